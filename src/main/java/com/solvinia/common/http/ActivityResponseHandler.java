package com.solvinia.common.http;

import android.app.Activity;
import android.app.Dialog;

import com.solvinia.android.ui.dialog.LoadingDialogFactory;

/**
 * A response handler that belongs to an activity: the reply is handed to the activity through
 * {@link #getActivity()}, and the handler keeps its own loading dialog over it.
 */
public class ActivityResponseHandler<A extends Activity> extends LogResponseHandler {

	private final A activity;
	private Dialog progressDialog;

	public ActivityResponseHandler(A activity) {
		this.activity = activity;
	}

	public A getActivity() {
		return activity;
	}

	public void showProgressDialog(String message) {
		if (activity.isFinishing()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = LoadingDialogFactory.create(activity, message);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
