package com.solvinia.circle.event.ui;

import com.dornelio.standin.BackendServer;
import com.dornelio.standin.Store;
import com.solvinia.android.account.UserSession;

/** What the meet-up and park news tests share: the stand-in, with user 10001 signed in as the login path leaves it, in park 1. */
public final class SignedIn {

	private SignedIn() {
	}

	public static Store user10001() throws Exception {
		Store store = BackendServer.start().store();
		UserSession session = UserSession.getInstance();
		session.setUserId(10001L);
		session.setAccessToken("token-10001");
		session.setLoginPass(true);
		session.setAccount("13800000001", "secret123");
		session.setCurrentPark(1L, "North Gate Science Park", 1, false);
		return store;
	}
}
