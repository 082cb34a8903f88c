package com.dornelio.standin;

import static org.junit.Assert.assertTrue;

import com.solvinia.Idle;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import java.util.function.Consumer;

/** Waits for the reply to one request made through the app's own API: its body, or empty on a failure. */
public final class Replies {

	private Replies() {
	}

	public static byte[] of(Consumer<AsyncHttpResponseHandler> api) throws InterruptedException {
		byte[][] reply = new byte[1][];
		api.accept(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				reply[0] = body == null ? new byte[0] : body;
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
				reply[0] = new byte[0];
			}
		});
		assertTrue(Idle.until(() -> reply[0] != null));
		return reply[0];
	}
}
