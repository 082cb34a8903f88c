package com.solvinia.circle.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dornelio.R;

/**
 * Asks for a name: a prompt, an input and one button. A non-empty input goes to the callback; the
 * caller closes the dialog once the name is saved.
 */
public class NicknameInputDialog {
	private final Dialog dialog;
	private final EditText input;

	public NicknameInputDialog(Activity activity, final InputCallback callback, String prompt, String buttonText,
			boolean cancelable) {
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.circle_dialog_name_input);
		dialog.setCancelable(cancelable);
		((TextView) dialog.findViewById(R.id.tv_name_prompt)).setText(prompt);
		input = (EditText) dialog.findViewById(R.id.et_name);
		Button button = (Button) dialog.findViewById(R.id.btn_name_submit);
		button.setText(buttonText);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = input.getText().toString().trim();
				if (!TextUtils.isEmpty(name)) {
					callback.onInput(name);
				}
			}
		});
	}

	public void showInput() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
