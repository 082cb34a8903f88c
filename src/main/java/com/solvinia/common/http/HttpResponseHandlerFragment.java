package com.solvinia.common.http;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.solvinia.android.ui.dialog.LoadingDialogFactory;

/**
 * A response handler that belongs to a fragment: the reply is handed to the fragment through
 * {@link #getFragment()}, and the loading dialog is shown over the fragment's activity.
 */
public class HttpResponseHandlerFragment<F extends Fragment> extends LogResponseHandler {

	/** Whether a list request replaces the list (refresh) or appends a page (load more). */
	public enum LOAD_ACTION {
		ONREFRESH, LOADERMORE
	}

	private final F fragment;

	public HttpResponseHandlerFragment(F fragment) {
		this.fragment = fragment;
	}

	public F getFragment() {
		return fragment;
	}

	/** Shows the given dialog, building it with the message when there is none yet, and returns it. */
	public Dialog showProgressDialog(String message, Dialog dialog) {
		FragmentActivity activity = fragment.getActivity();
		if (activity == null || activity.isFinishing()) {
			return dialog;
		}
		if (dialog == null) {
			dialog = LoadingDialogFactory.create(activity, message);
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
		return dialog;
	}

	public void dismissProgressDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
