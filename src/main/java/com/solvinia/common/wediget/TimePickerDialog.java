/*
 * Builds, entirely in code, a dialog with a date wheel and a time wheel side by side over a
 * Cancel/Confirm row. Each wheel reports through its own listener into this dialog's fields. The
 * date callback stores year, month and day, and turns the time wheel's immediate mode on only when
 * that date is today's calendar date. The time callback stores the chosen text. A click dismisses
 * the dialog first and then tells the listener either cancel or the choice, built from whatever
 * the wheels last reported.
 */
package com.solvinia.common.wediget;

import java.util.Calendar;
import java.util.Locale;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solvinia.common.wediget.timepick.DatePicker;
import com.solvinia.common.wediget.timepick.TimePicker;

/**
 * Picks a delivery day and time between the given times of day (as DateUtil.parseTime gives
 * them). On today the first choice is "立即送达" and past times are left out. The choice is
 * reported as "立即送达" or as "yyyy年MM月dd日 HH:mm".
 */
public class TimePickerDialog extends Dialog implements View.OnClickListener {

	public interface OnTimeSelectListener {
		void selectTime(String time);

		void cancel();
	}

	private final long startTime;
	private final long endTime;
	private final OnTimeSelectListener listener;
	/**
	 * Stay 0 until the date wheel reports. The month is 1-based, because it is compared with
	 * Calendar.MONTH + 1.
	 */
	private int year, month, day;
	/**
	 * Null until the time wheel reports; onClick treats null the same as the immediate choice.
	 */
	private String time;
	private Button confirmButton;

	public TimePickerDialog(Context context, long startTime, long endTime, OnTimeSelectListener listener) {
		super(context);
		this.startTime = startTime;
		this.endTime = endTime;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this runs before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Context context = getContext();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout wheels = new LinearLayout(context);
		final DatePicker datePicker = new DatePicker(context);
		final TimePicker timePicker = new TimePicker(context);
		timePicker.setTimeRange(startTime, endTime, context);
		wheels.addView(datePicker);
		wheels.addView(timePicker);
		root.addView(wheels);
		timePicker.setListener(new TimePicker.OnTimeSelectListener() {
			@Override
			public void onTimeSelected(String selected) {
				time = selected;
			}
		});
		datePicker.setDateListener(new DatePicker.DateSelectListener() {
			@Override
			public void onDateSelected(int y, int m, int d, int week) {
				year = y;
				month = m;
				day = d;
				Calendar today = Calendar.getInstance();
				// Calendar.MONTH counts from 0 while the wheel's month counts from 1, hence the +
				// 1 before comparing.
				timePicker.setImmediateMode(today.get(Calendar.YEAR) == y && today.get(Calendar.MONTH) + 1 == m
						&& today.get(Calendar.DAY_OF_MONTH) == d);
			}
		});
		LinearLayout buttons = new LinearLayout(context);
		Button cancelButton = new Button(context);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(this);
		confirmButton = new Button(context);
		confirmButton.setText("确定");
		confirmButton.setOnClickListener(this);
		// A width of 0 with weight 1 splits the row evenly. The confirm button gets a copy so the
		// two buttons do not share one params object.
		LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		buttons.addView(cancelButton, half);
		buttons.addView(confirmButton, new LinearLayout.LayoutParams(half));
		root.addView(buttons);
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the listener runs, on both the cancel and the confirm
		// path.
		dismiss();
		// Any view other than the confirm button, which here means the cancel button, counts as a
		// cancel.
		if (v != confirmButton) {
			listener.cancel();
		} else if (time == null || time.contains("立即送达")) {
			listener.selectTime("立即送达");
		} else {
			// %02d pads the month and day, so month 3 prints as "03". The time text follows a
			// space unchanged.
			listener.selectTime(String.format(Locale.CHINA, "%d年%02d月%02d日 %s", year, month, day, time));
		}
	}
}
