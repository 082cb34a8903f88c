/*
 * Counts down an hours, minutes and seconds display by reposting itself on the view's message
 * queue every 100 ms. Callers set the total with setRemainingMillis and then call start with the
 * display values. Every tenth call takes one second off both the total and the display. When the
 * total reaches zero, the listener fires and the loop stops.
 */
package com.solvinia.bidding.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BiddingLeftTimeTextView extends TextView implements Runnable {

	private long startTime;
	private long hours;
	private long minutes;
	private long seconds;
	private long lastTickTime;
	private OnCountdownFinishListener listener;

	public BiddingLeftTimeTextView(Context context) {
		super(context);
	}

	public BiddingLeftTimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BiddingLeftTimeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setRemainingMillis(long remainingMillis) {
		this.remainingMillis = remainingMillis;
	}

	/**
	 * Must be set before start, because start does not change it; this value, not the display
	 * fields, decides when onFinish fires.
	 */
	private long remainingMillis;

	public void start(long hours, long minutes, long seconds, OnCountdownFinishListener listener) {
		startTime = System.currentTimeMillis();
		lastTickTime = startTime;
		this.hours = hours;
		this.minutes = minutes;
		this.seconds = seconds;
		this.listener = listener;
		// Clears any pending repost so that calling start again does not run two loops at once.
		removeCallbacks(this);
		finished = false;
		run();
	}

	private boolean finished = false;

	@Override
	public void run() {
		if (!finished) {
			tick();
		}
		setText(String.format("%02d", hours) + "时" + String.format("%02d", minutes) + "分" + String.format("%02d", seconds) + "秒");
		if (!finished) {
			postDelayed(this, 100);
		}
	}

	// Advances by one 100 ms step; every full second lowers the remaining time and the shown seconds.
	private void tick() {
		// Counts calls, not wall time: ten calls, including the one start makes right away, add up
		// to one second.
		lastTickTime += 100;
		if (lastTickTime - startTime >= 1000) {
			startTime += 1000;
			lastTickTime = startTime;
			remainingMillis -= 1000;
			if (remainingMillis <= 0 && listener != null) {
				listener.onFinish();
				finished = true;
				return;
			}
			seconds--;
		}
		// Example: from 0h 1m 0s, the first elapsed second borrows a minute and the display shows
		// 00时00分59秒.
		if (seconds < 0) {
			minutes--;
			seconds = 59;
			if (minutes < 0) {
				minutes = 59;
				hours--;
			}
		}
	}

	public void stop() {
		finished = true;
	}

	/**
	 * Clears only the display fields; the remaining time and any running loop are left as they
	 * are.
	 */
	public void reset() {
		hours = 0;
		minutes = 0;
		seconds = 0;
	}

	public interface OnCountdownFinishListener {
		void onFinish();
	}

}
