/*
 * Shows a bottom-anchored action sheet with close-sign-up, cancel-event and cancel buttons, and
 * forwards each button's click to one listener before dismissing. The constructor does all the
 * work in order: it inflates the layout, hides buttons according to the two flags, wires the
 * clicks, sets the content, then styles the window. Back presses and touches outside the sheet
 * dismiss it without calling any listener method, because no cancel listener is attached.
 */
package com.solvinia.circle.event.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import com.dornelio.R;

/**
 * 活动详情的更多自定义Dialog
 */
public class EventMoreDialog extends Dialog {
	private EventMoreListener listener;

	public interface EventMoreListener {
		public void onCancel();

		public void onCancelEvent();

		public void onCloseSignUp();
	}

	public EventMoreDialog(Context context, EventMoreListener listener, boolean hideCloseSignUp,
			boolean hideCancelEvent) {
		super(context, R.style.Dialog);

		this.listener = listener;

		View dialogView = LayoutInflater.from(context).inflate(R.layout.circle_view_event_detail_more, null);

		Button closeSignUpButton = (Button) dialogView.findViewById(R.id.close_sign_up);
		Button cancelEventButton = (Button) dialogView.findViewById(R.id.cancel_event);
		Button cancelButton = (Button) dialogView.findViewById(R.id.cancel);

		// GONE rather than INVISIBLE so a hidden button takes no space and the sheet shrinks
		// around the buttons that remain.
		if (hideCloseSignUp) {
			closeSignUpButton.setVisibility(View.GONE);
		}

		if (hideCancelEvent) {
			cancelEventButton.setVisibility(View.GONE);
		}

		closeSignUpButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener must be non-null, since every click handler calls it without a
				// check.
				EventMoreDialog.this.listener.onCloseSignUp();
				EventMoreDialog.this.dismiss();
			}
		});

		cancelEventButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventMoreDialog.this.listener.onCancelEvent();
				EventMoreDialog.this.dismiss();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventMoreDialog.this.listener.onCancel();
				EventMoreDialog.this.dismiss();
			}
		});

		setContentView(dialogView);

		Window dialogWindow = getWindow();
		LayoutParams winParams = dialogWindow.getAttributes();
		dialogWindow.setWindowAnimations(R.style.AnimBottom);
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		// MATCH_PARENT width with LEFT|BOTTOM gravity stretches the sheet along the bottom edge of
		// the screen, and WRAP_CONTENT lets its height follow how many buttons are visible.
		winParams.width = LayoutParams.MATCH_PARENT;
		winParams.height = LayoutParams.WRAP_CONTENT;
		winParams.alpha = 1f;
		dialogWindow.setAttributes(winParams);

		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
}
