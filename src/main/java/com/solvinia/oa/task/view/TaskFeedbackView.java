/*
 * Inflates one feedback row per entry into the container inside the constructor and fills in the
 * name, time and content. Each entry's workerId is compared with createUser to pick out the
 * creator's rows.
 */
package com.solvinia.oa.task.view;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.common.util.DateUtil;
import com.solvinia.oa.task.bean.DetailExtendObject.Feedback;

/**
 * Adds one row per feedback of a task to the container: who, when, what. The task creator's
 * feedback shows its name in green.
 */
public class TaskFeedbackView {

	public TaskFeedbackView(Context context, long createUser, LinearLayout container, List<Feedback> feedbacks) {
		LayoutInflater inflater = LayoutInflater.from(context);
		for (Feedback feedback : feedbacks) {
			View row = inflater.inflate(R.layout.oa_view_task_feedback_item, container, false);
			TextView name = (TextView) row.findViewById(R.id.feedback_name);
			name.setText(feedback.workerName);
			if (feedback.workerId == createUser) {
				name.setTextColor(context.getResources().getColor(R.color.common_text_green_1));
			}
			// createTime is seconds stored as text, so it is multiplied by 1000 for DateUtil:
			// "1425807000" becomes 1425807000000 ms. A null or empty value leaves the time view as
			// inflated. Non-numeric text makes parseLong throw.
			if (feedback.createTime != null && feedback.createTime.length() > 0) {
				((TextView) row.findViewById(R.id.feedback_time)).setText(
						DateUtil.formatTime(Long.parseLong(feedback.createTime) * 1000));
			}
			((TextView) row.findViewById(R.id.feedback_content)).setText(feedback.content);
			container.addView(row);
		}
	}
}
