/*
 * NormalDialog whose confirm button places a phone call to the given number using the CALL intent
 * action.
 */
package com.solvinia.opendoor.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class MakePhoneCallDialog extends NormalDialog {

	public MakePhoneCallDialog(Context context, String message,
			final String phoneNumber) {
		super(context);
		setMessage(message);
		setDialogListener(new OnDialogClickListener() {

			@Override
			public void onConfirmClick() {
				if (!TextUtils.isEmpty(phoneNumber)) {
					// A number that already contains "tel:" is parsed as is; otherwise it is
					// prefixed, so "123" becomes "tel:123". An empty number does nothing, but
					// NormalDialog still dismisses the dialog.
					if (phoneNumber.contains("tel:")) {
						Intent intent = new Intent("android.intent.action.CALL",
								Uri.parse(phoneNumber));
						getContext().startActivity(intent);
					} else {
						Intent intent = new Intent("android.intent.action.CALL",
								Uri.parse("tel:" + phoneNumber));
						getContext().startActivity(intent);
					}
				}
			}

			@Override
			public void onCancelClick() {

			}
		});
	}

	@Override
	public void show() {
		// Any exception thrown while showing is caught and dropped, so callers go on without the
		// dialog.
		try {
			super.show();
		} catch (Exception e) {

		}
	}
}
