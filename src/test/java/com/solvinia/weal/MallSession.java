package com.solvinia.weal;

import static org.junit.Assert.assertTrue;

import com.dornelio.standin.BackendServer;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solvinia.Idle;
import com.solvinia.SignedIn;
import com.solvinia.android.account.UserSession;
import com.solvinia.weal.manager.AreaManager;

import org.apache.http.Header;

import java.io.IOException;
import java.util.function.Consumer;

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

	/** The body of the reply to a request of the app's own client (empty when it failed). */
	public static byte[] reply(Consumer<AsyncHttpResponseHandler> request) throws InterruptedException {
		byte[][] body = new byte[1][];
		request.accept(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, byte[] bytes) {
				body[0] = bytes;
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] bytes, Throwable error) {
				body[0] = new byte[0];
			}
		});
		assertTrue(Idle.until(() -> body[0] != null));
		return body[0];
	}
}
