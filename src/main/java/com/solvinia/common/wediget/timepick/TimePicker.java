/*
 * Offers a cyclic wheel of send times read from a string resource and limited to a range the
 * caller gives. setTimeRange stores the range and builds the wheel, which loadTimes fills.
 * setImmediateMode swaps between two lists. Every scroll, mode change or listener registration
 * ends in notifyListener, which reports the string at the wheel's current index from the list the
 * mode selects. setTimeRange must come before setImmediateMode or setListener, since both read the
 * wheel it creates.
 */
package com.solvinia.common.wediget.timepick;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dornelio.R;
import com.solvinia.android.util.Logger;
import com.solvinia.common.util.DateUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TimePicker extends LinearLayout {

	private String[] sendTimes; // 设置的发送时间
	private long startTime; // 起始时间
	private long endTime; // 结束时间
	private String[] filteredTimes;

	public TimeWheelView wheel;

	private OnTimeSelectListener listener;

	public int leftMargin = 60;

	/**
	 * Starts true to match initWheel, which installs sendTimes.
	 */
	boolean immediateMode = true;

	public TimePicker(Context context) {
		super(context);
	}

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initWheel(Context context) {
		loadTimes();
		wheel = new TimeWheelView(context);
		LayoutParams layoutParams = new LayoutParams(400,
				LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = leftMargin;
		wheel.setLayoutParams(layoutParams);
		wheel.setAdapter(new StringWheelAdapter(sendTimes));
		wheel.setCyclic(true);
		wheel.setVisibleItems(3);
		wheel.setCurrentItem(0);
		wheel.addChangingListener(wheelListener);
		addView(wheel);
	}

	/**
	 * Builds both lists. Example: resource times 09:00, 10:00 and 11:00, a range of 09:00 to 10:00
	 * and a current time of 09:30 give filteredTimes 09:00 and 10:00, and sendTimes as the
	 * immediate label followed by 10:00.
	 */
	public void loadTimes() {
		String[] ts = getResources().getStringArray(R.array.time_pick);
		List<Long> times = new ArrayList<Long>();
		for (int i = 0; i < ts.length; i++) {
			times.add(DateUtil.parseTime(ts[i], "HH:mm"));
		}
		Logger.e("TW", "time222:" + startTime + ":" + endTime + "  :"+ DateUtil.formatTime(startTime, "HH:mm") + " : " + DateUtil.formatTime(endTime, "HH:mm"));
		Iterator<Long> timesIter = times.iterator();
		long time;
		while (timesIter.hasNext()) {
			time = timesIter.next();
			// Both bounds are inclusive. startTime and endTime are compared directly with the
			// parsed resource values, so they must be on the same basis.
			if (time >= startTime && endTime >= time) {
				continue;
			}
			timesIter.remove();
		}
		filteredTimes = new String[times.size()]; // 可显示的时间（不会包含“立即送达”）
		for (int i = 0; i < times.size(); i++) {
			filteredTimes[i] = DateUtil.formatTime(times.get(i), "HH:mm");
		}
		
		List<Long> currentTimes = new ArrayList<Long>();
		
		currentTimes.addAll(times);
		
		// Passes the clock through HH:mm so it is on the same basis as the resource times and cut
		// to the minute. A slot equal to the current minute is kept.
		long currentLongTime = DateUtil.parseTime(
				DateUtil.formatTime(System.currentTimeMillis(), "HH:mm"), "HH:mm");

		Iterator<Long> currentTimesIter = currentTimes.iterator();

		long t;
		while (currentTimesIter.hasNext()) {
			t = currentTimesIter.next();
			if (currentLongTime > t) {
				currentTimesIter.remove();
			}
		}

		// Index 0 is kept for immediate delivery, so this list always has at least one entry, even
		// when no time slot remains.
		sendTimes = new String[currentTimes.size() + 1]; // 加上“立即送达”
		sendTimes[0] = "立即送达";
		for (int i = 1; i < currentTimes.size() + 1; i++) {
			sendTimes[i] = DateUtil.formatTime(currentTimes.get(i - 1), "HH:mm");
		}
	}

	public void setTimeRange(long startTime, long endTime, Context context) {
		this.startTime = startTime;
		this.endTime = endTime;
		initWheel(context);
	}

	public void setImmediateMode(boolean immediateMode) {
		if (this.immediateMode != immediateMode) {
			if (!immediateMode) {
				// Resets to index 0 because the two lists can differ in length, and the old index
				// may not exist in the new one.
				wheel.setAdapter(new StringWheelAdapter(filteredTimes));
				wheel.setCurrentItem(0);
			} else {
				wheel.setAdapter(new StringWheelAdapter(sendTimes));
				wheel.setCurrentItem(0);
			}
			this.immediateMode = immediateMode;
			notifyListener();
		}
	}

	public void setListener(OnTimeSelectListener listener) {
		this.listener = listener;
		notifyListener();
	}

	private void notifyListener() {
		if (listener != null) {
			Logger.e("TW", "11111111111111111" + immediateMode);
			if (immediateMode) {
				listener.onTimeSelected(sendTimes[wheel.getCurrentItem()]);
			} else if (filteredTimes.length > 0) {
				listener.onTimeSelected(filteredTimes[wheel.getCurrentItem()]);
			}
		}
	}

	private WheelScrollListener wheelListener = new WheelScrollListener() {

		@Override
		public void onChanged(TimeWheelView wheelView, int oldValue, int newValue) {
			notifyListener();
		}
	};

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public interface OnTimeSelectListener {
		public void onTimeSelected(String time);
	}

}
