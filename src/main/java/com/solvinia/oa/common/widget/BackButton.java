package com.solvinia.oa.common.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/** A button that closes its screen, unless the screen gives it another click listener. */
public class BackButton extends Button implements View.OnClickListener {

	public BackButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (getContext() instanceof Activity) {
			((Activity) getContext()).finish();
		}
	}
}
