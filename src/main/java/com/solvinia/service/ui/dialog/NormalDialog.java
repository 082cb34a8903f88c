/*
 * Provides a reusable two-button dialog. init inflates the layout and caches the message, confirm,
 * cancel and divider views, and it sends both button clicks to onClick. onClick notifies the
 * optional OnDialogClickListener and then dismisses. Callers or subclasses can set the message,
 * button texts, button visibility and listener after construction. With no listener, either button
 * only dismisses.
 */
package com.solvinia.service.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dornelio.R;

public class NormalDialog extends Dialog implements View.OnClickListener {

	private OnDialogClickListener listener;

	private TextView messageView;

	private TextView confirmView;

	private TextView cancelView;

	private View divider;

	public NormalDialog(Context context, String message, OnDialogClickListener listener) {
		super(context, R.style.common_dialog);
		// init must run before messageView is used, because init is what assigns it.
		init();
		messageView.setText(message);
		this.listener = listener;
	}

	public NormalDialog(Context context) {
		super(context, R.style.common_dialog);
		init();
	}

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
		// Dismissal comes after the listener call, so the listener runs while the dialog is still
		// showing.
		switch (v.getId()) {
		case R.id.cancel:
			if (listener != null) {
				listener.onCancelClick();
			}
			dismiss();
			break;
		case R.id.confirm:
			if (listener != null) {
				listener.onConfirmClick();
			}
			dismiss();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void show() {
		// Showing is skipped when there is no context, and any exception from the window is
		// ignored.
		if(getContext() != null){
			try {
				super.show();
			} catch(Exception e) {
				
			}
		}
	}

	public void setMessage(String message) {
		// Only this setter checks for null. The button and divider methods below assume init found
		// their views.
		if (messageView != null) {
			messageView.setText(message);
		}
	}

	public void setConfirmButtonText(String text) {
		confirmView.setText(text);
	}

	public void setCancelButtonText(String text) {
		cancelView.setText(text);
	}

	public void showCancelButton() {
		cancelView.setVisibility(View.VISIBLE);
		// Every visibility method hides the divider, whether the button is being shown or hidden.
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

	public void setDialogListener(OnDialogClickListener listener) {
		this.listener = listener;
	}

	public interface OnDialogClickListener {

		public void onCancelClick();

		public void onConfirmClick();
	}

}
