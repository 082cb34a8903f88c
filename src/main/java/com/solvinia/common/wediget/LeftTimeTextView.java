package com.solvinia.common.wediget;

import java.util.Locale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the time left as "HH:mm:ss" (with "N天 " in front while whole days remain) and counts it
 * down every step seconds; at zero it stops and tells the listener once.
 */
public class LeftTimeTextView extends TextView implements Runnable {

	public interface CountdownFinishListener {
		void onFinish();
	}

	private long secondsLeft;
	private int step = 1;
	private CountdownFinishListener listener;
	private boolean running;

	public LeftTimeTextView(Context context) {
		super(context);
	}

	public LeftTimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startCountdown(long hours, long minutes, long seconds, CountdownFinishListener listener, int step) {
		startCountdown(0, hours, minutes, seconds, listener, step);
	}

	/** Counts down from the given days, hours, minutes and seconds; step is the tick in seconds. */
	public void startCountdown(long days, long hours, long minutes, long seconds, CountdownFinishListener listener,
			int step) {
		stop();
		this.secondsLeft = ((days * 24 + hours) * 60 + minutes) * 60 + seconds;
		this.listener = listener;
		this.step = Math.max(step, 1);
		this.running = true;
		showLeft();
		if (secondsLeft <= 0) {
			finish();
		} else {
			postDelayed(this, this.step * 1000L);
		}
	}

	/** Counts down hours (not split into days). */
	public void startHourCountdown(long hours, long minutes, long seconds, CountdownFinishListener listener, int step) {
		startCountdown(0, hours, minutes, seconds, listener, step);
	}

	@Override
	public void run() {
		if (!running) {
			return;
		}
		secondsLeft = Math.max(secondsLeft - step, 0);
		showLeft();
		if (secondsLeft == 0) {
			finish();
		} else {
			postDelayed(this, step * 1000L);
		}
	}

	private void finish() {
		running = false;
		if (listener != null) {
			listener.onFinish();
		}
	}

	private void showLeft() {
		long days = secondsLeft / 86400;
		long rest = secondsLeft % 86400;
		String time = String.format(Locale.US, "%02d:%02d:%02d", rest / 3600, rest % 3600 / 60, rest % 60);
		setText(days > 0 ? days + "天 " + time : time);
	}

	public void stop() {
		running = false;
		removeCallbacks(this);
	}

	public void stopCountdown() {
		stop();
	}

	/** Stops and clears the text. */
	public void reset() {
		stop();
		setText("");
	}
}
