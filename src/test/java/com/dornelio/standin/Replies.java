package com.dornelio.standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import java.util.function.Consumer;

/** Waits for the reply to one request made through the app's own API: its body, or empty on a failure. */
final class Replies {

	private Replies() {
	}

	static byte[] of(Consumer<AsyncHttpResponseHandler> api) throws InterruptedException {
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
		long deadline = System.currentTimeMillis() + 20000;
		while (reply[0] == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return reply[0];
	}
}
