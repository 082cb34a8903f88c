// Stand-in for the barcode library com.barcodescaner (a zxing Android port, not served by any registry): closes
// the activity when its dialog is answered or cancelled.
package com.barcodescaner.core;

import android.app.Activity;
import android.content.DialogInterface;

public class FinishListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

	private final Activity activity;

	public FinishListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
