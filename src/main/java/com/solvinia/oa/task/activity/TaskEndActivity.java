/*
 * Lets the user end a task: choose an end status, choose a rating, type a remark and submit.
 * onCreate reads taskId, binds views and listeners, then installs dialog listeners on the two
 * choice rows. Those dialogs set selectedStatus and selectedEvaluate, which the submit button
 * sends 1-based through TaskApi.endTask. EndTaskResponseHandler parses the reply into result and
 * dismisses the progress dialog. On result code 1 it returns action "remove" with the task id and
 * closes the page.
 */
package com.solvinia.oa.task.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.common.session.AppSession;
import com.solvinia.common.http.ActivityResponseHandler;
import com.solvinia.oa.task.api.TaskApi;
import com.solvinia.oa.task.bean.AllResult;

import java.io.IOException;

import org.apache.http.Header;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 任务结束
 */
public class TaskEndActivity extends ActSolviniaFragmentBase implements
		View.OnClickListener {

	public static final int REQUEST_COMMENT = 11;
	public static final int REQUEST_END_TASK = 1;
	Bundle bundle;
	Intent intent;
	// 任务id
	private int taskId;
	// 返回键
	private Button backButton;
	// 确认键
	private Button sureButton;
	// 签名
	private EditText signEditText;
	// 重复布局1
	private LinearLayout statusLayout;
	// 说明重复布局1
	private TextView statusText;
	// 重复布局2
	private LinearLayout evaluateLayout;
	// 说明重复布局2
	private TextView evaluateText;

	private ProgressDialog progressDialog;

	// 对话框选项
	private String[] statusOptions = { "完成任务", "中途终止" };
	private String[] evaluateOptions = { "一般", "满意", "优秀" };
	/**
	 * Indexes into statusOptions and evaluateOptions, starting at the first entry, so by default
	 * 完成任务 and 一般 are sent.
	 */
	private int selectedStatus = 0;
	private int selectedEvaluate = 0;
	// 结束任务的返回结果
	AllResult result;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_act_task_end);
		intent = getIntent();
		bundle = intent.getExtras();
		// getInt yields 0 if the key is absent, and null extras throw here because this onCreate
		// has no catch.
		taskId = bundle.getInt("taskId");
		bindViews();
		bindListeners();
		// 设置进度状态对话框
		if (selectedStatus == 0) {
			evaluateLayout.setVisibility(View.VISIBLE);
		}
		// A View holds one click listener, so these anonymous listeners replace the ones
		// bindListeners set on the two rows and handle their taps.
		statusLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final int shownStatus = selectedStatus;
				new AlertDialog.Builder(TaskEndActivity.this)
						.setTitle("结束状态")
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setSingleChoiceItems(statusOptions, selectedStatus,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The index changes on tap, before "确定"; "取消" puts back
										// the one the dialog opened with.
										selectedStatus = which;
									}
								})
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										statusText
												.setText(statusOptions[selectedStatus]);
										// Only 完成任务 keeps the rating row and asks for 评语; 中途终止
										// hides it and asks for 终止事由, but selectedEvaluate is
										// still sent as it stands.
										if (selectedStatus == 0) {
											evaluateLayout
													.setVisibility(View.VISIBLE);
											signEditText.setHint("评语");
										} else {
											evaluateLayout
													.setVisibility(View.GONE);
											signEditText.setHint("终止事由");
										}
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										selectedStatus = shownStatus;
									}
								}).create().show();
			}
		});

		evaluateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same snapshot-and-restore scheme as the status dialog, applied to the rating.
				final int shownEvaluate = selectedEvaluate;
				new AlertDialog.Builder(TaskEndActivity.this)
						.setTitle("评价")
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setSingleChoiceItems(evaluateOptions,
								selectedEvaluate,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										selectedEvaluate = which;
									}
								})
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										evaluateText
												.setText(evaluateOptions[selectedEvaluate]);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										selectedEvaluate = shownEvaluate;
									}
								}).create().show();
			}
		});

	}

	/**
	 * 绑定视图
	 */
	private void bindViews() {
		backButton = (Button) findViewById(R.id.task_progress_back);
		sureButton = (Button) findViewById(R.id.task_progress_sure);
		signEditText = (EditText) findViewById(R.id.task_sign);
		statusLayout = (LinearLayout) findViewById(R.id.repeatLayout);
		statusText = (TextView) findViewById(R.id.task_prencent);
		evaluateLayout = (LinearLayout) findViewById(R.id.repeatLayout2);
		evaluateText = (TextView) findViewById(R.id.task_prencent2);
	}

	/**
	 * 绑定监听事件
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		statusLayout.setOnClickListener(this);
		evaluateLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.task_progress_back:
			finish();
			break;
		// 确定按钮
		case R.id.task_progress_sure:
			// 显示提交中的进度框
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("提交中...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();

			// Indexes go out 1-based: 中途终止 (index 1) with 优秀 (index 2) sends status 2 and evaluate
			// 3; the remark is sent as typed, even if empty.
			TaskApi.endTask(this, AppSession.token, AppSession.corp
					.getCorpId(), taskId, selectedStatus + 1,
					selectedEvaluate + 1, signEditText.getText().toString(),
					new EndTaskResponseHandler(this));
			break;
		}
	}

	/**
	 * 结束任务响应函数类
	 * 
	 */
	private static class EndTaskResponseHandler extends
			ActivityResponseHandler<TaskEndActivity> {

		/**
		 * ActivityResponseHandler keeps the page, which every callback below reaches through
		 * getActivity().
		 */
		public EndTaskResponseHandler(TaskEndActivity page) {
			super(page);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);

			// 使用Jackson框架，将json数据，转换为实体对象
			ObjectMapper mapper = new ObjectMapper();
			try {
				getActivity().result = mapper.readValue(
						new String(responseBody), AllResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (getActivity().result != null) {
				// The string code is parsed as an int: 1 means success, 0 shows the server
				// message, and any other number leaves the progress dialog up; a non-numeric code
				// throws NumberFormatException.
				int resultInt = Integer
						.parseInt(getActivity().result.result);
				if (resultInt == 1) {
					Toast.makeText(getActivity(), "结束任务成功",
							Toast.LENGTH_LONG).show();
					if (getActivity().progressDialog.isShowing()) {
						getActivity().progressDialog.dismiss();
					}
					Intent intentRsult = new Intent();
					// The caller gets action "remove" and the task id as a string.
					intentRsult.putExtra("action", "remove");
					intentRsult.putExtra("taskId", String.valueOf(getActivity().taskId));
					getActivity().setResult(RESULT_OK, intentRsult);
					getActivity().finish();
				} else if (resultInt == 0) {
					Toast.makeText(getActivity(), String.valueOf(getActivity().result.message),
							Toast.LENGTH_LONG).show();
					if (getActivity().progressDialog.isShowing()) {
						getActivity().progressDialog.dismiss();
					}
				}
			} else {
				Toast.makeText(getActivity(), "出错啦，请重试",
						Toast.LENGTH_LONG).show();
				if (getActivity().progressDialog.isShowing()) {
					getActivity().progressDialog.dismiss();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			// result is set only in onSuccess, so a server message appears here only if an earlier
			// submission from this page was parsed; otherwise the fixed 结束任务失败 text shows.
			if (getActivity().result != null) {
				Toast.makeText(getActivity(), String.valueOf(getActivity().result.message),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getActivity(), "结束任务失败",
						Toast.LENGTH_LONG).show();
			}
			// Dismissed on every failure so the user can submit again.
			if (getActivity().progressDialog.isShowing()) {
				getActivity().progressDialog.dismiss();
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

	}
}
