/*
 * Receives calls from an approval page's JavaScript and replays each one through webView.post, so
 * the screen's listener runs on the WebView's UI thread rather than the bridge thread. Each entry
 * point reads its listener inside the posted task, so the listener set at that moment gets the
 * call, and a call with no listener set is dropped without error. Worker ids arrive as one
 * comma-separated string and are split into an array before the pick listener sees them.
 */
package com.solvinia.oa.approve.util;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * The bridge an approval form page calls (as "pickPersonManager"): it hands the page's requests to
 * the screen on the main thread. Worker ids come as one comma-separated string.
 */
public class JSCallBack {

	public interface OnSubmitSuccessListener {
		/** 1 the form was sent, 2 it was saved as a draft. */
		void finishWithAction(int action);
	}

	public interface OnPickPersonListener {
		void pickSingleWorker(String[] workers, String callBackName);

		void pickMultiWorkers(String[] workers, String callBackName);
	}

	public interface OnUploadFileListener {
		void showPhotoPopup();
	}

	private final WebView webView;
	private OnSubmitSuccessListener submitListener;
	private OnPickPersonListener pickListener;
	private OnUploadFileListener uploadListener;

	public JSCallBack(WebView webView, Context context) {
		this.webView = webView;
	}

	public void setOnSubmitSuccessListener(OnSubmitSuccessListener listener) {
		this.submitListener = listener;
	}

	public void setOnPickPersonListener(OnPickPersonListener listener) {
		this.pickListener = listener;
	}

	public void setOnUploadFile(OnUploadFileListener listener) {
		this.uploadListener = listener;
	}

	/**
	 * Null or empty input gives an empty array rather than one empty id; "12,34" gives
	 * {"12","34"}. Empty pieces between commas are kept ("12,,34" gives three entries), while
	 * trailing empty pieces are dropped by String.split.
	 */
	private static String[] split(String workers) {
		return workers == null || workers.length() == 0 ? new String[0] : workers.split(",");
	}

	@JavascriptInterface
	public void pickSingleWorker(final String workers, final String callBackName) {
		// JavascriptInterface methods are called off the UI thread, so the listener call is posted
		// to the view; workers and callBackName are captured as final for the task.
		webView.post(new Runnable() {
			@Override
			public void run() {
				if (pickListener != null) {
					pickListener.pickSingleWorker(split(workers), callBackName);
				}
			}
		});
	}

	@JavascriptInterface
	public void pickMultiWorkers(final String workers, final String callBackName) {
		webView.post(new Runnable() {
			@Override
			public void run() {
				if (pickListener != null) {
					pickListener.pickMultiWorkers(split(workers), callBackName);
				}
			}
		});
	}

	/**
	 * The action value is passed through unchecked; the listener interface gives 1 for sent and 2
	 * for saved as a draft.
	 */
	@JavascriptInterface
	public void finishWithAction(final int action) {
		webView.post(new Runnable() {
			@Override
			public void run() {
				if (submitListener != null) {
					submitListener.finishWithAction(action);
				}
			}
		});
	}

	@JavascriptInterface
	public void showPhotoPopup() {
		webView.post(new Runnable() {
			@Override
			public void run() {
				if (uploadListener != null) {
					uploadListener.showPhotoPopup();
				}
			}
		});
	}
}
