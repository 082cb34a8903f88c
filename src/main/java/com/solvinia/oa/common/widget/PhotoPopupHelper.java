package com.solvinia.oa.common.widget;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.solvinia.oa.task.widget.AttachPopupWindow;

/** The photo menu (take, pick, cancel): the same window as the attachment menu. */
public class PhotoPopupHelper {

	public static PopupWindow create(Activity activity, View.OnClickListener listener) {
		return new AttachPopupWindow(activity, listener);
	}
}
