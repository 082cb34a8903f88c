/*
 * Lets the host fragment pick an event date and time through two system dialogs, then hands it the
 * combined text. showDateTimePicker builds the date dialog, and building it also builds and shows
 * the time dialog before the date dialog itself is shown. Each listener dismisses its own dialog.
 * The date listener only stores the formatted date in a field. The time listener formats the time
 * and calls the host's setDate with the date followed by the time.
 */
package com.solvinia.circle.wave;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.solvinia.android.ui.presenter.BasePresenter;
import com.solvinia.circle.event.ui.EventEditFragment;
import com.solvinia.common.util.DateUtil;

import java.util.Calendar;

public class DatePickerController extends BasePresenter<EventEditFragment> {
    private String date;
    private String time;
    private DatePickerDialog dateDialog;
    private TimePickerDialog timeDialog;

    public void showDateTimePicker() {
        createDatePicker().show();
    }

    // Also shows the time picker, so the date dialog ends up on top of it
    private DatePickerDialog createDatePicker() {
        // Both pickers open at the current date and time, with the month index zero-based as
        // Calendar returns it.
        Calendar calendar = Calendar.getInstance();
        dateDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                dateDialog.dismiss();
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The date is only stored here. The host receives it once a time is set. Until
                // this runs, date is null, and setting a time passes nothing to the host.
                date = DateUtil.formatDate(c.getTimeInMillis(), "yyyy年MM月dd日");
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dateDialog.setTitle("选择活动日期");
        createTimePicker().show();
        return dateDialog;
    }

    private TimePickerDialog createTimePicker() {
        Calendar calendar = Calendar.getInstance();
        timeDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                timeDialog.dismiss();
                Calendar c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                c.set(Calendar.MINUTE, minute);
                // Only the minute is padded to two digits, so 9 hours 5 minutes gives "9:05" and
                // 14 hours 30 minutes gives "14:30"; the hour is never padded.
                if (minute >= 0 && minute < 10) {
                    time = hourOfDay + ":" + "0" + minute;
                } else {
                    time = hourOfDay + ":" + minute;
                }
                if (date != null) {
                    // The two strings are joined directly, with nothing between the date text and
                    // the time text.
                    getHost().setDate(date + time);
                }
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timeDialog.setTitle("选择活动时间");
        return timeDialog;
    }
}
