/*
 * Collects free-text appeal content in a dialog. Cancel only dismisses. Confirm rejects empty text
 * with a toast; otherwise it passes the text to the optional listener and dismisses.
 */
package com.solvinia.service.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.R;

public class ServiceAppealDialog extends Dialog {

	private OnAppealDialogClickListener listener;

	private EditText messageView;

	private TextView confirmView;

	private TextView cancelView;

	private View divider;

	public ServiceAppealDialog(Context context, OnAppealDialogClickListener listener) {
		super(context, R.style.common_dialog);
		this.listener = listener;
		init();
	}

	private void init() {
		setContentView(R.layout.service_view_appeal_dialog);
		messageView = (EditText) findViewById(R.id.message);
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an empty string is rejected. Whitespace-only text passes this check and is
				// sent exactly as typed.
				if (TextUtils.isEmpty(messageView.getText().toString())) {
					// The dialog stays open after the toast, so the user can type and confirm
					// again.
					Toast.makeText(getContext(), "请填写申诉内容", Toast.LENGTH_SHORT).show();
				} else {
					if (listener != null) {
						listener.onAppeal(messageView.getText().toString());
					}
					dismiss();
				}
			}
		});
	}

	public interface OnAppealDialogClickListener {
		public void onAppeal(String msg);
	}

}
