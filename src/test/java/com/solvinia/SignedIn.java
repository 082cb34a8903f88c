package com.solvinia;

import com.dornelio.standin.BackendServer;
import com.dornelio.standin.Store;
import com.solvinia.android.account.UserSession;

import java.io.IOException;

/** The stand-in backend with a seed user signed in as the login path leaves the session. */
public final class SignedIn {

	private SignedIn() {
	}

	/** User uid (token "token-" + uid) signed in; the stand-in's store. */
	public static Store as(long uid) throws IOException {
		Store store = BackendServer.start().store();
		UserSession session = UserSession.getInstance();
		session.setUserId(uid);
		session.setAccessToken("token-" + uid);
		session.setLoginPass(true);
		return store;
	}

	/** What the meet-up and park news tests share: user 10001 with the account, in park 1. */
	public static Store user10001() throws IOException {
		Store store = as(10001L);
		UserSession session = UserSession.getInstance();
		session.setAccount("13800000001", "secret123");
		session.setCurrentPark(1L, "North Gate Science Park", 1, false);
		return store;
	}
}
