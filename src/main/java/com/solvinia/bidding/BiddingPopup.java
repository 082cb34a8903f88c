/*
 * Shows a content view over an activity in two ways. The first adds the view straight into the
 * window's decor view, with slide-in and slide-out animations. The second shows it inside a
 * full-window dialog that is anchored bottom-left and closes on back or on an outside touch. The
 * constructor sets up both ways at once, so the same content view is first handed to the dialog.
 * slideIn later detaches it from whatever parent holds it before moving it into the decor view.
 */
package com.solvinia.bidding;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.dornelio.R;

public class BiddingPopup {

	private Activity activity;
	private View contentView;
	private ViewGroup rootView;
	private LinearLayout parentLayout;

	private Dialog dialog;

	public BiddingPopup(final Activity activity, View contentView) {
		this.activity = activity;
		this.contentView = contentView;
		// The decor view is the window's top-level container, so views added to it are drawn above
		// the activity's own layout.
		rootView = (ViewGroup) activity.getWindow().getDecorView();

		parentLayout = new LinearLayout(activity);
		parentLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		parentLayout.setBackgroundResource(android.R.color.transparent);
		// A transparent full-size layout is placed into the decor view as soon as the popup is
		// constructed, before anything is shown.
		rootView.addView(parentLayout);

		dialog = new Dialog(activity, R.style.Dialog);
		// Setting the content here gives the view a parent inside the dialog, which slideIn must
		// undo before it can add the view elsewhere.
		dialog.setContentView(contentView);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams windowParams = window.getAttributes();
		window.setWindowAnimations(R.style.PopAnimTop);
		window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		// Width and height are set to MATCH_PARENT and alpha to 1.0, so the dialog window covers
		// the screen and is fully opaque.
		windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		windowParams.alpha = 1.0f;
		window.setAttributes(windowParams);

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * 显示内容视图
	 */
	public void slideIn() {
		// A view that already has a parent cannot be added again.
		if (contentView.getParent() != null) {
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}

		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		contentView.setLayoutParams(p);
		// The view is appended last, so it is drawn on top of every existing child of the decor
		// view.
		rootView.addView(contentView);

		Animation animation = AnimationUtils.loadAnimation(activity,
				R.anim.popwind_top_in2);
		contentView.startAnimation(animation);
	}

	/**
	 * 隐藏内容视图
	 */
	public void slideOut() {
		// The view leaves the hierarchy first, and the exit animation is then started on it.
		rootView.removeView(contentView);
		Animation animation = AnimationUtils.loadAnimation(activity,
				R.anim.popwindow_top_out);
		contentView.startAnimation(animation);

	}

	public void showDialog() {
		dialog.show();
	}

	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
