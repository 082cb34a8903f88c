/*
 * Inflates one single-text row per subtask and appends it to the container inside the constructor,
 * so creating the object is what fills the layout.
 */
package com.solvinia.oa.task.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.oa.task.bean.SubTask;

/** Fills the container with one row per subtask: its title, charger and progress. */
public class SubTaskAdapter {

	public SubTaskAdapter(Context context, int unused, LinearLayout container, List<SubTask> subTasks) {
		LayoutInflater inflater = LayoutInflater.from(context);
		for (SubTask subTask : subTasks) {
			TextView row = (TextView) inflater.inflate(R.layout.oa_view_task_row, container, false);
			// Two spaces separate the fields: a subtask titled Draft, with charger A at 40, shows
			// "Draft  A  40%".
			row.setText(subTask.title + "  " + subTask.chargerName + "  " + subTask.progress + "%");
			container.addView(row);
		}
	}
}
