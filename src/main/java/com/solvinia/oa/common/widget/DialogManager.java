package com.solvinia.oa.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.dornelio.R;

/** Dialogs of the office screens. */
public class DialogManager {

	public interface OnCommentSubmitListener {
		/** The text typed, as it is; the listener checks it. */
		void submitComment(String content);
	}

	/** A comment box along the bottom of the screen; its send button hands the text to the listener. */
	public static Dialog createCommentDialog(Activity activity, final OnCommentSubmitListener listener) {
		Dialog dialog = new Dialog(activity, R.style.Dialog);
		View layout = activity.getLayoutInflater().inflate(R.layout.oa_view_commment, null);
		Button sendBtn = (Button) layout.findViewById(R.id.sendBtn);
		final EditText editText = (EditText) layout.findViewById(R.id.editText);
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.submitComment(editText.getText().toString());
			}
		});
		dialog.setContentView(layout);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		editText.requestFocus();
		return dialog;
	}
}
