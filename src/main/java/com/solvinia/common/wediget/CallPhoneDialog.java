package com.solvinia.common.wediget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Asks whether to call the number, and on confirm opens the dialer with it. */
public class CallPhoneDialog extends ConfirmDialog {

	public CallPhoneDialog(final Context context, final String phone) {
		super(context, new ActionCallback() {
			@Override
			public void onAction() {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
			}
		}, "拨打电话", phone, "取消", "呼叫", true);
	}
}
