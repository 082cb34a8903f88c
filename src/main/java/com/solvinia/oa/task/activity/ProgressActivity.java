/*
 * Lets the charger set a task's progress from 0 to 100 on a seek bar with a live percent label,
 * then posts it through TaskApi.updateProgress. FinishOnSuccess, which FeedbackActivity also uses,
 * shows a progress dialog while a task write runs. It parses the reply as AllResult, then either
 * closes the calling screen with RESULT_OK or toasts the server's message.
 */
package com.solvinia.oa.task.activity;

import java.io.IOException;

import org.apache.http.Header;
import org.codehaus.jackson.map.ObjectMapper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.common.http.ActivityResponseHandler;
import com.solvinia.common.session.AppSession;
import com.solvinia.oa.task.api.TaskApi;
import com.solvinia.oa.task.bean.AllResult;

/** The charger sets the progress of task "taskId" (percent). */
public class ProgressActivity extends ActSolviniaFragmentBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final int taskId = getIntent().getIntExtra("taskId", 0);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final TextView percent = new TextView(this);
		// The bar starts at 0, and this text matches it until the first change.
		percent.setText("0%");
		final SeekBar seekBar = new SeekBar(this);
		seekBar.setMax(100);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// This also fires for changes made in code, so the label follows the bar whatever
				// moved it.
				percent.setText(progress + "%");
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		Button sure = new Button(this);
		sure.setText("确定");
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a corp in the session, nothing is sent and the screen stays open.
				if (AppSession.corp != null) {
					TaskApi.updateProgress(ProgressActivity.this, AppSession.token, AppSession.corp.getCorpId(),
							taskId, seekBar.getProgress(), new FinishOnSuccess(ProgressActivity.this));
				}
			}
		});
		layout.addView(percent);
		layout.addView(seekBar);
		layout.addView(sure);
		setContentView(layout);
	}

	/** Closes the screen with RESULT_OK when the task write answers result "1"; shows the message otherwise. */
	static class FinishOnSuccess extends ActivityResponseHandler<Activity> {

		FinishOnSuccess(Activity activity) {
			super(activity);
		}

		@Override
		public void onStart() {
			super.onStart();
			showProgressDialog("提交中...");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			AllResult result = null;
			try {
				// A reply that does not parse as AllResult leaves result null, which leads to the
				// generic retry toast below.
				result = new ObjectMapper().readValue(new String(responseBody), AllResult.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (result != null && "1".equals(result.result)) {
				getActivity().setResult(RESULT_OK);
				getActivity().finish();
			} else {
				// String.valueOf keeps a null message from throwing here.
				Toast.makeText(getActivity(), result != null ? String.valueOf(result.message) : "出错啦，请重试",
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onFinish() {
			// onFinish runs after both success and failure, so dismissing the dialog here keeps a
			// failed request from leaving it on screen.
			dismissProgressDialog();
			super.onFinish();
		}
	}
}
