// Stand-in for the barcode library com.barcodescaner (a zxing Android port, not served by any registry): closes
// the scanning activity after five minutes without a scan while it is in front.
package com.barcodescaner.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InactivityTimer {

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finish;

	public InactivityTimer(final Activity activity) {
		finish = new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		};
		onActivity();
	}

	public void onActivity() {
		handler.removeCallbacks(finish);
		handler.postDelayed(finish, INACTIVITY_DELAY_MS);
	}

	public void onResume() {
		onActivity();
	}

	public void onPause() {
		handler.removeCallbacks(finish);
	}

	public void shutdown() {
		handler.removeCallbacks(finish);
	}
}
