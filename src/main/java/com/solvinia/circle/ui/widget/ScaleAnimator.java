package com.solvinia.circle.ui.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Pops a view (a like or follow icon) from one scale to another about its centre and back.
 */
public class ScaleAnimator {
	private static final int DURATION = 150;
	private final float from;
	private final float to;
	private final View view;

	public ScaleAnimator(float from, float to, View view) {
		this.from = from;
		this.to = to;
		this.view = view;
	}

	public void start() {
		ScaleAnimation animation = new ScaleAnimation(from, to, from, to,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(DURATION);
		animation.setRepeatCount(1);
		animation.setRepeatMode(Animation.REVERSE);
		view.startAnimation(animation);
	}
}
