package com.solvinia.oa.task.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dornelio.R;

/**
 * The menu for adding a picture: take a photo (R.id.takephoto), pick one (R.id.localpic) or cancel
 * (R.id.handle_cancel); each goes to the listener, which dismisses the window.
 */
public class AttachPopupWindow extends PopupWindow {

	public AttachPopupWindow(Activity activity, View.OnClickListener listener) {
		super(activity.getLayoutInflater().inflate(R.layout.oa_view_photo_popup, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		View view = getContentView();
		view.findViewById(R.id.takephoto).setOnClickListener(listener);
		view.findViewById(R.id.localpic).setOnClickListener(listener);
		view.findViewById(R.id.handle_cancel).setOnClickListener(listener);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}
}
