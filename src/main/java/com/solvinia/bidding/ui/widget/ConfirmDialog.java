/*
 * Asks the user to confirm an action in a centered dialog with a title, a message and confirm and
 * cancel buttons. The five-argument constructor stores the texts and the listener. onCreate runs
 * on first show and copies them into the layout, and onClick handles both buttons.
 */
package com.solvinia.bidding.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dornelio.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

	/**
	 * Called when the confirm button is pressed, before the dialog closes.
	 */
	public interface OnConfirmListener {
		
		public void onConfirm();
	}

	private String title;
	private String content;
	private String confirmText;
	private TextView contentView;
	private Button confirmButton;
	private Button cancelButton;
	private TextView titleView;
	private OnConfirmListener listener;

	public ConfirmDialog(Context context) {
		super(context, R.style.MessageBox);
	}

	public ConfirmDialog(Context context, OnConfirmListener listener, String title, String content, String confirmText) {
		this(context);
		this.listener = listener;
		this.title = title;
		this.content = content;
		this.confirmText = confirmText;
	}

	/**
	 * Centers the window with its own animation and a transparent background, leaving its width
	 * and height as they are.
	 */
	public void showCentered() {
		this.getWindow().setWindowAnimations(R.style.centerDialogWindowAnim);
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		this.getWindow().setAttributes(params);
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.common_view_judge_dialog);
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_dialog_title);
		contentView = (TextView) findViewById(R.id.tv_dialog_content);
		confirmButton = (Button) findViewById(R.id.id_confirm);
		cancelButton = (Button) findViewById(R.id.id_cancel);

		// With the one-argument constructor these fields are null, so the views show no text.
		titleView.setText(title);
		contentView.setText(content);
		confirmButton.setText(confirmText);

		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == confirmButton) {
			if (listener != null) {
				listener.onConfirm();
			}
		} else if (v == cancelButton) {
		}
		// Either button closes the dialog; only confirm notifies the listener, and it does so
		// before dismissing.
		dismiss();
	}
}
