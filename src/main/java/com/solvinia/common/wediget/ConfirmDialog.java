/*
 * Builds a titled dialog from the layout common_view_judge_dialog, filling in the title, message
 * and button texts kept by the constructor, then routes button taps in onClick. The two-callback
 * constructors feed confirmCallback and cancelCallback; the notice constructor sets
 * confirmListener instead and passes no cancel text, which hides the cancel button.
 */
package com.solvinia.common.wediget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dornelio.R;

/**
 * A question with a cancel and a confirm button; either button closes it, and confirm runs the
 * callback. The message line shows only when there is a message.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

	public interface OnConfirmListener {
		void onConfirm();
	}

	private ActionCallback confirmCallback;
	private ActionCallback cancelCallback;
	/**
	 * Set only by the notice constructor; onClick runs it after confirmCallback when both are
	 * present.
	 */
	private OnConfirmListener confirmListener;
	private final String title;
	private final String message;
	private final String cancelText;
	private final String confirmText;

	public ConfirmDialog(Context context, ActionCallback confirmCallback, String title, String message,
			String cancelText, String confirmText, boolean cancelable) {
		this(context, confirmCallback, title, message, null, cancelText, confirmText, cancelable);
	}

	/** cancelCallback (may be null) runs when the cancel button is pressed. */
	public ConfirmDialog(Context context, ActionCallback confirmCallback, String title, String message,
			ActionCallback cancelCallback, String cancelText, String confirmText, boolean cancelable) {
		super(context);
		this.confirmCallback = confirmCallback;
		this.cancelCallback = cancelCallback;
		this.title = title;
		this.message = message;
		this.cancelText = cancelText;
		this.confirmText = confirmText;
		// When cancelable, the back key closes the dialog through cancel rather than onClick, so
		// neither callback runs.
		setCancelable(cancelable);
	}

	/** A notice with only the confirm button. */
	public ConfirmDialog(Context context, OnConfirmListener listener, String title, String confirmText) {
		this(context, null, title, null, null, null, confirmText, true);
		this.confirmListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before content is set, so it comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_view_judge_dialog);
		((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
		TextView messageView = (TextView) findViewById(R.id.tv_dialog_content);
		messageView.setText(message);
		messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
		Button confirmButton = (Button) findViewById(R.id.id_confirm);
		confirmButton.setText(confirmText);
		confirmButton.setOnClickListener(this);
		Button cancelButton = (Button) findViewById(R.id.id_cancel);
		cancelButton.setText(cancelText);
		// Only a null cancel text hides the button; an empty one still shows a blank button.
		cancelButton.setVisibility(cancelText == null ? View.GONE : View.VISIBLE);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The dialog closes before either callback runs, and any view other than the confirm
		// button counts as cancel.
		dismiss();
		if (v.getId() == R.id.id_confirm) {
			if (confirmCallback != null) {
				confirmCallback.onAction();
			}
			if (confirmListener != null) {
				confirmListener.onConfirm();
			}
		} else if (cancelCallback != null) {
			cancelCallback.onAction();
		}
	}
}
