package com.solvinia.weal;

import com.dornelio.standin.BackendServer;
import com.solvinia.SignedIn;
import com.solvinia.android.account.UserSession;
import com.solvinia.weal.manager.AreaManager;

import java.io.IOException;

/** The mall tests' start: the stand-in backend on its seed and a session as the login path leaves it. */
public final class MallSession {

	private MallSession() {
	}

	/** User uid (0: a guest) at park 1, delivered to in Shanghai. */
	public static void start(long uid) throws IOException {
		BackendServer.stop(); // what earlier tests wrote is gone
		BackendServer.start();
		AreaManager.getInstance().clear();
		UserSession session = UserSession.getInstance();
		if (uid != 0) {
			SignedIn.as(uid);
		}
		session.setCurrentPark(1L, "North Gate Science Park", 0, true);
		session.setCity(310100L, "Shanghai");
	}
}
