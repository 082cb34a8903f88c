/*
 * Lets a worker type feedback for a task and submits it through TaskApi.addFeedback with the
 * session token and corp id. ProgressActivity.FinishOnSuccess closes the screen with RESULT_OK
 * when the server answers result "1".
 */
package com.solvinia.oa.task.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.common.session.AppSession;
import com.solvinia.oa.task.api.TaskApi;

/** A worker writes feedback on task "taskId". */
public class FeedbackActivity extends ActSolviniaFragmentBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing "taskId" extra gives 0, and 0 is still sent as the task id.
		final int taskId = getIntent().getIntExtra("taskId", 0);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText content = new EditText(this);
		content.setHint("任务反馈");
		content.setMinLines(4);
		Button sure = new Button(this);
		sure.setText("确定");
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = content.getText().toString().trim();
				// The input is trimmed first, so whitespace alone counts as empty and shows the
				// toast instead of sending a request.
				if (TextUtils.isEmpty(text)) {
					Toast.makeText(FeedbackActivity.this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
				} else if (AppSession.corp != null) {
					TaskApi.addFeedback(FeedbackActivity.this, AppSession.token, AppSession.corp.getCorpId(), taskId,
							text, new ProgressActivity.FinishOnSuccess(FeedbackActivity.this));
				}
			}
		});
		layout.addView(content);
		layout.addView(sure);
		setContentView(layout);
	}
}
