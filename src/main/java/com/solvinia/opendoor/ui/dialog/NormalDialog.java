/*
 * Two-button message dialog. init inflates the layout and sends clicks on both buttons to onClick,
 * which calls the listener's matching method and then dismisses. The full constructor sets the
 * texts and listener at once, while the short one leaves them to the setters. Each show or hide
 * method also sets the divider to GONE.
 */
package com.solvinia.opendoor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dornelio.R;

public class NormalDialog extends Dialog implements View.OnClickListener {
	private TextView messageView;
	private TextView confirmView;
	private TextView cancelView;
	private View divider;
	private OnDialogClickListener listener;

	public NormalDialog(Context context, String message, String confirm,
			String cancel, OnDialogClickListener listener) {
		super(context, R.style.common_dialog);
		init();
		messageView.setText(message);
		confirmView.setText(confirm);
		cancelView.setText(cancel);
		this.listener = listener;
	}

	public NormalDialog(Context context) {
		super(context, R.style.common_dialog);
		init();
	}

	/**
	 * Both constructors call this before any setter, so the view fields are filled before the text
	 * and visibility methods use them.
	 */
	private void init() {
		setContentView(R.layout.common_dialog_normal_dialog);
		messageView = (TextView) findViewById(R.id.message);
		confirmView = (TextView) findViewById(R.id.confirm);
		cancelView = (TextView) findViewById(R.id.cancel);
		divider = findViewById(R.id.divider);
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The listener runs before dismiss; with no listener set, either button just dismisses.
		switch (v.getId()) {
		case R.id.cancel:
			if (null != listener) {
				listener.onCancelClick();
			}
			this.dismiss();
			break;

		case R.id.confirm:
			if (null != listener) {
				listener.onConfirmClick();
			}
			this.dismiss();
			break;
		}
	}

	@Override
	public void show() {
		// Skips showing when there is no context, and drops any exception from the platform show
		// call.
		if (getContext() != null) {
			try {
				super.show();
			} catch (Exception e) {
			}
		}
	}

	public void setMessage(String msg) {
		if (null != messageView) {
			messageView.setText(msg);
		}
	}

	public void setConfirmButtonText(String confirm) {
		confirmView.setText(confirm);
	}

	public void setCancelButtonText(String cancel) {
		cancelView.setText(cancel);
	}

	public void showCancelButton() {
		cancelView.setVisibility(View.VISIBLE);
		divider.setVisibility(View.GONE);
	}

	public void hideCancelButton() {
		cancelView.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
	}

	public void showConfirmButton() {
		confirmView.setVisibility(View.VISIBLE);
		divider.setVisibility(View.GONE);
	}

	public void hideConfirmButton() {
		confirmView.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
	}

	/**
	 * Replaces any listener given to the constructor; null leaves both buttons as plain dismiss
	 * buttons.
	 */
	public void setDialogListener(OnDialogClickListener l) {
		listener = l;
	}

	public interface OnDialogClickListener {
		public void onConfirmClick();

		public void onCancelClick();
	}
}
