/*
 * Lets the user write a new diary entry with an optional title of at most 25 characters and
 * required content, and sends it through DiaryApi.createDiary along with the cid and wid extras
 * from the launching intent. A TextWatcher keeps a remaining-character counter in step with the
 * title and rolls the title back whenever an edit would pass the limit. CreateCallback builds a
 * loading dialog when the request starts and dismisses it when the request finishes. On a result
 * of 1 it returns RESULT_OK with a refresh action to the caller and closes the screen.
 */
package com.solvinia.oa.diary.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.android.ui.dialog.LoadingDialogFactory;
import com.solvinia.common.constants.ActResultAction;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.common.util.StringUtils;
import com.solvinia.common.http.ActivityResponseHandler;
import com.solvinia.oa.common.OfficeSession;
import com.solvinia.oa.diary.api.DiaryApi;
import com.solvinia.oa.diary.bean.OpReplyResult;

import org.apache.http.Header;

public class AppDiaryCreate extends ActSolviniaFragmentBase {
	
	/**
	 * Read from the launching intent's extras and passed unchanged to createDiary.
	 */
	private String cid;
	private String wid;
	private EditText titleEdit;
	private EditText contentEdit;
	private ImageButton confirmButton;
	private TextView lengthView;
	
	/**
	 * Title length limit; the counter shows maxLength minus the current length, so a 7-character
	 * title shows 18.
	 */
	private int maxLength = 25;
	/**
	 * Shared with the static CreateCallback, which creates it in onStart and dismisses it in
	 * onFinish.
	 */
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_frag_diary_create);
		OfficeSession.enter(this);
		Intent intent=getIntent();
		cid = intent.getStringExtra("cid");
		wid = intent.getStringExtra("wid");
		titleEdit = (EditText) findViewById(R.id.diary_new_title);
		contentEdit = (EditText) findViewById(R.id.diary_new_content);
		lengthView =  (TextView) findViewById(R.id.title_length_textView);
		confirmButton = (ImageButton) findViewById(R.id.id_confirm);
		setBackButton(findViewById(R.id.id_back));
		
		/**
		 * 在有滚动条的情况下，如果在EditText中触摸滚动效果，会将滚动事件传递给上层控件
		 * 故屏蔽父层事件即可解决该问题
		 */
		contentEdit.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (view.getId() == R.id.diary_new_content) {
					view.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						view.getParent()
								.requestDisallowInterceptTouchEvent(false);
						break;
					}
				}
				// Returning false leaves the event unconsumed, so the EditText still does its own
				// cursor placement and scrolling.
				return false;
			}
		});
		
		// Sets the counter before any typing, showing 25 for an empty title.
		lengthView.setText( (maxLength - titleEdit.getText().toString().length()) + "");
		titleEdit.addTextChangedListener(new TextWatcher() {
			
			 // Snapshot of the title taken in beforeTextChanged, restored when an edit goes over
			 // the limit.
			 private String previousText;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				int length = titleEdit.getText().toString().length();
			
				// Pasting 30 characters gives length 30 > 25, so the earlier text is restored;
				// that setText fires this watcher again with the old length, which is within the
				// limit and refreshes the counter.
				if (length <= maxLength) {
					lengthView.setText( (maxLength - length) + "");
				} else {
					titleEdit.setText(previousText);
					Toast.makeText(AppDiaryCreate.this, "达到输入上限", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				previousText = titleEdit.getText().toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String title = titleEdit.getText().toString();
				String content = contentEdit.getText().toString();
				// Only the content is required; an empty title is still accepted.
				if (StringUtils.isEmpty(content)) {
					Toast.makeText(AppDiaryCreate.this, "日志内容不能为空", Toast.LENGTH_LONG).show();
				} else {
					String diaryTitle = TextUtils.isEmpty(title) ? "" : title;
					DiaryApi.createDiary(AppDiaryCreate.this, new CreateCallback(AppDiaryCreate.this), diaryTitle, content, cid, wid);
				}
			}
		});
		
	}
	
	
	/**
	 * Static, so it holds no implicit reference to the outer activity and reaches it only through
	 * getActivity().
	 */
	private static class CreateCallback extends ActivityResponseHandler<AppDiaryCreate>{
		
		public CreateCallback(AppDiaryCreate target) {
			super(target);
		}
		
		@Override
		public void onStart() {
			super.onStart();
			getActivity().progressDialog = LoadingDialogFactory.create(getActivity(), "");
			// Stops a tap outside the dialog from closing it while the request is running.
			getActivity().progressDialog.setCanceledOnTouchOutside(false);
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			// Checks for null before dismissing, because onStart stores the dialog only when the
			// request has started.
			if (getActivity().progressDialog != null && getActivity().progressDialog.isShowing()) {
				getActivity().progressDialog.dismiss();
			}
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] body) {
			super.onSuccess(statusCode, headers, body);
			String jsonStr = new String(body);
			OpReplyResult oResult = JsonUtil.fromJson(jsonStr, OpReplyResult.class);
			if (oResult != null) {
				// The reply's result string is parsed as an integer, and only 1 counts as success;
				// if the parse returns null, no message is shown.
				int result = Integer.valueOf(oResult.getResult());
				if (result == 1) {
					Toast.makeText(getActivity(), "" + "", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					// The refresh action tells the activity that started this screen for a result
					// that it should reload.
					intent.putExtra("action", ActResultAction.refresh);
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();
				} else {
					Toast.makeText(getActivity(), "" + "", Toast.LENGTH_SHORT).show();
				}
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
			super.onFailure(statusCode, headers, body, error);
			Toast.makeText(getActivity(), "" + "", Toast.LENGTH_SHORT).show();
		};
		
	}

}
