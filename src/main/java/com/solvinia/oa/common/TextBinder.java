package com.solvinia.oa.common;

import android.app.Activity;
import android.widget.TextView;

/** Puts a text into a screen's TextView by id; a missing view or a null text changes nothing. */
public class TextBinder {

	public static void setText(Activity activity, int id, String text) {
		TextView view = (TextView) activity.findViewById(id);
		if (view != null && text != null) {
			view.setText(text);
		}
	}

	public static void bindText(Activity activity, int id, String text) {
		setText(activity, id, text);
	}

	/** For the labels of buttons and title bars. */
	public static void bindLabel(Activity activity, int id, String text) {
		setText(activity, id, text);
	}
}
