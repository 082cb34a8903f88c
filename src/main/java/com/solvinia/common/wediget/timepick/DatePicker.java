/*
 * Shows a one-column wheel holding the next weekday date. The wheel is built once at construction
 * and swallows touches, so it only displays that day. The scroll listener and setDateListener both
 * go through notifyListener, which reports the year, month, day and week of the DayItem at the
 * wheel's current index. getWeekText is a static helper that turns a Calendar day-of-week constant
 * into a bracketed label.
 */
package com.solvinia.common.wediget.timepick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;

public class DatePicker extends LinearLayout {

	public TimeWheelView wheel;

	private Calendar calendar = Calendar.getInstance();

	/**
	 * Backs the wheel's adapter; the wheel's current index is used directly as an index into this
	 * list.
	 */
	private ArrayList<DayItem> dates;

	private DayItem currentDate;

	private DateSelectListener dateListener;

	private final int visibleCount = 2;

	public DatePicker(Context context) {
		super(context);
		initView(context);
	}

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public int getSelectedIndex() {
		return wheel.getCurrentItem();
	}

	private void initView(Context context) {
		int year = calendar.get(Calendar.YEAR);
		// Calendar months are zero-based, so one is added to give 1 to 12.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int week = calendar.get(Calendar.DAY_OF_WEEK);

		//去掉周六周日
		dates = new ArrayList<DayItem>();
		// Tries today and the next four days and skips any day whose display text has the Saturday
		// or Sunday label. The loop stops once one date is kept, so the list holds at most one
		// entry: the first non-weekend day found.
		for (int i = 0; i < 5; i++) {
			currentDate = new DayItem(year, month, day + i, week + i);
			if (currentDate.getDisplayText().contains("周六")
					|| currentDate.getDisplayText().contains("周日")) {
				continue;
			}
			if(dates.size() >= 1){
				break;
			}
			dates.add(currentDate);
		}

		wheel = new TimeWheelView(context);

		// the wheel swallows all touches, so the date cannot be changed by the user
		wheel.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		wheel.setCurrentItem(0);
		
		LinearLayout.LayoutParams layoutParams = new LayoutParams(500,
				LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 2, 0);
		wheel.setLayoutParams(layoutParams);
		// The adapter gets the list and its size, so with one entry the wheel shows a single row.
		wheel.setAdapter(new DayAdapter(dates,dates.size()));
		wheel.setVisibleItems(3);
		wheel.setCyclic(false);
		wheel.addChangingListener(wheelListener);
		addView(wheel);
	}

	public void setDateListener(DateSelectListener listener) {
		this.dateListener = listener;
		notifyListener();
	}

	private void notifyListener() {
		if (dateListener != null) {
			dateListener.onDateSelected(dates.get(wheel.getCurrentItem()).getYear(),
					dates.get(wheel.getCurrentItem()).getMonth(), dates.get(wheel.getCurrentItem()).getDay(),
					dates.get(wheel.getCurrentItem()).getWeek());
		}
	}

	private WheelScrollListener wheelListener = new WheelScrollListener() {

		@Override
		public void onChanged(TimeWheelView wheelView, int oldValue, int newValue) {
			// Sets the calendar's day of month from the wheel index, so index 0 becomes day 1.
			calendar.set(Calendar.DATE, newValue + 1);
			notifyListener();
		}
	};

	/**
	 * Returns null for any value outside Calendar.SUNDAY through Calendar.SATURDAY.
	 */
	public static String getWeekText(int week) {
		String wtext = null;
		switch (week) {
		case Calendar.SUNDAY:
			wtext = "(周日)";
			break;
		case Calendar.MONDAY:
			wtext = "(周一)";
			break;
		case Calendar.TUESDAY:
			wtext = "(周二)";
			break;
		case Calendar.WEDNESDAY:
			wtext = "(周三)";
			break;
		case Calendar.THURSDAY:
			wtext = "(周四)";
			break;
		case Calendar.FRIDAY:
			wtext = "(周五)";
			break;
		case Calendar.SATURDAY:
			wtext = "(周六)";
			break;
		}
		return wtext;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public interface DateSelectListener {
		public void onDateSelected(int year, int month, int day, int week);
	}

}
