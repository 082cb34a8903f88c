/*
 * Shows a date picker and a 24-hour time picker seeded from the "times" extra, and on confirm
 * returns the chosen moment to the caller with RESULT_OK. The millisecond value and its display
 * text are both built from the pickers at tap time, so they describe the same minute.
 */
package com.solvinia.oa.task.activity;

import java.util.Calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.solvinia.android.ui.ActSolviniaFragmentBase;

/**
 * Picks a task's deadline, starting from "times" (milliseconds; now when 0). Returns "times" and
 * "timeTotal", the text shown for it ("2015年3月8日 17:30").
 */
public class PickDate extends ActSolviniaFragmentBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Calendar calendar = Calendar.getInstance();
		long times = getIntent().getLongExtra("times", 0);
		// Zero or a negative value keeps the Calendar at the current time.
		if (times > 0) {
			calendar.setTimeInMillis(times);
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final DatePicker datePicker = new DatePicker(this);
		// Calendar.MONTH is 0-based, as DatePicker expects, so no shift is needed here.
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		final TimePicker timePicker = new TimePicker(this);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		Button sure = new Button(this);
		sure.setText("确定");
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
						timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
				Intent data = new Intent();
				data.putExtra("times", calendar.getTimeInMillis());
				// Only the displayed month is shifted to 1-12. For 8 March at 17:05, getMonth is 2
				// and the text reads "2015年3月8日 17:05"; %02d pads the minute 5 to 05.
				data.putExtra("timeTotal", String.format("%d年%d月%d日 %02d:%02d", datePicker.getYear(),
						datePicker.getMonth() + 1, datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
						timePicker.getCurrentMinute()));
				setResult(RESULT_OK, data);
				finish();
			}
		});
		layout.addView(datePicker);
		layout.addView(timePicker);
		layout.addView(sure);
		setContentView(layout);
	}
}
