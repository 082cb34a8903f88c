/*
 * Builds a reminder screen in code: a date picker, a 24-hour time picker, a note field and a
 * confirm button stacked vertically. The optional "scheduleDate" string list presets the date and
 * the note. On confirm, the picked date and time fill a Calendar, which goes to the calendar app's
 * insert-event screen with the note as the title. The screen closes once that screen starts, and
 * it stays open with a toast when no app takes the intent.
 */
package com.solvinia.oa.pwp.activity;

import java.util.ArrayList;
import java.util.Calendar;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import com.solvinia.android.ui.ActSolviniaFragmentBase;

/**
 * Sets a reminder: a day (from "scheduleDate": year, month 1-12, day, note), a time and a note,
 * handed to the device's calendar as a new event.
 */
public class ScheduleView extends ActSolviniaFragmentBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Calendar calendar = Calendar.getInstance();
		ArrayList<String> date = getIntent().getStringArrayListExtra("scheduleDate");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final DatePicker datePicker = new DatePicker(this);
		final TimePicker timePicker = new TimePicker(this);
		timePicker.setIs24HourView(true);
		final EditText note = new EditText(this);
		note.setHint("提醒内容");
		// At least three entries are needed, for year, month and day; with fewer the picker stays
		// on today. The entries must be decimal integers, because parseInt rejects anything else.
		if (date != null && date.size() >= 3) {
			// The extra's month runs from 1 to 12, while DatePicker counts from 0, so "3" becomes
			// 2, which is March.
			datePicker.updateDate(Integer.parseInt(date.get(0)), Integer.parseInt(date.get(1)) - 1,
					Integer.parseInt(date.get(2)));
			if (date.size() > 3) {
				note.setText(date.get(3));
			}
		}
		Button sure = new Button(this);
		sure.setText("确定");
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Seconds are set to 0, so the event begins on the picked minute.
				calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
						timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
				Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
						.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendar.getTimeInMillis())
						.putExtra(CalendarContract.Events.TITLE, note.getText().toString());
				// finish runs only after startActivity returns. When no activity handles
				// ACTION_INSERT, startActivity throws first and the screen stays open.
				try {
					startActivity(intent);
					finish();
				} catch (ActivityNotFoundException e) {
					Toast.makeText(ScheduleView.this, "没有日历应用", Toast.LENGTH_SHORT).show();
				}
			}
		});
		layout.addView(datePicker);
		layout.addView(timePicker);
		layout.addView(note);
		layout.addView(sure);
		setContentView(layout);
	}
}
