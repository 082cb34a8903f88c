/*
 * Shows one diary entry as three switchable child screens (details, attachments, replies) and
 * provides a reply box that posts a reply through DiaryApi. The child screens run under this
 * group's local activity manager, and each one's window is placed into one content area. onCreate
 * must run initViews before bindListeners and initData, because both use the view fields. initData
 * keeps the launch intent, and that same intent is retargeted for every child. currentTab records
 * which child is shown, so ReplyHandler can refresh the reply list only while it is visible. The
 * back key closes an open reply box before it does anything else.
 */
package com.solvinia.oa.diary.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.common.session.AppSession;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.common.util.KeyboardUtils;
import com.solvinia.common.http.ActivityResponseHandler;
import com.solvinia.oa.common.OfficeSession;
import com.solvinia.oa.diary.api.DiaryApi;
import com.solvinia.oa.diary.bean.OpReplyResult;

import org.apache.http.Header;

public class DiaryTabContainer extends ActivityGroup {
	
	private LinearLayout contentContainer;
	private Button leftTabButton;
	private Button middleTabButton;
	private Button rightTabButton;
	private Button singleTabButton;
	private LinearLayout opinionLayout;
	private LinearLayout bottomLayout;
	private EditText replyEdit;
	private Button sendButton;
	private int currentTab = 0;// 0--详情 1--附件 2--评论
	/**
	 * The launch intent, shared by every tab switch; setClass and addFlags change this one object
	 * each time, so each child gets all the launch extras.
	 */
	private Intent intent;
	/**
	 * Launch extras: "hasAttach" feeds the attachment tab label, and "id" is the target of posted
	 * replies.
	 */
	private Bundle  extras;
	String contentId;
	String workId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_view_joint_buttomtab);
		OfficeSession.enter(this);
		initViews();
		bindListeners();
		initData();
		// The child is started with the cid and wid read in initData, so the detail screen gets
		// the same ids this container was opened with.
		intent.putExtra("cid",contentId);
		intent.putExtra("wid",workId);
		contentContainer.removeAllViews();
		// The "detail" id names the child in the local activity manager; with
		// FLAG_ACTIVITY_CLEAR_TOP, a running child under that id is rebuilt rather than reused,
		// and its decor view replaces whatever the container held.
		contentContainer.addView(
				getLocalActivityManager().startActivity(
						"detail",
						intent.setClass(this, AppDiaryDetail.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
						.getDecorView());
		// The shown tab is disabled and white, and the other two stay enabled and green; the same
		// pattern is used on every switch.
		updateTabs(false, true, true);
	}
	
	private void initData() {
		intent = getIntent();
		contentId= intent.getStringExtra("cid");
		workId= intent.getStringExtra("wid");
		extras = intent.getExtras();
		// getInt returns 0 when "hasAttach" is absent, so the label reads "(0)"; with hasAttach 3
		// it reads "(3)".
		middleTabButton.setText("附件("+extras.getInt("hasAttach")+")");
	}
	
	/**
	 * One listener serves the three tabs, the reply-box toggle and the send button, and it
	 * dispatches on the clicked view's id.
	 */
	private View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.joint_left) {// 日志详情
				intent.putExtra("cid",contentId);
				intent.putExtra("wid",workId);
				contentContainer.removeAllViews();
				contentContainer.addView(
						getLocalActivityManager().startActivity(
								"detail",
								intent.setClass(DiaryTabContainer.this, AppDiaryDetail.class)
										.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
								.getDecorView());
				currentTab = 0;
				updateTabs(false, true, true);
			} else if (id == R.id.joint_middle) {//日志附件
				// No cid/wid is put here; the attachment child still sees them because earlier
				// puts left them on the shared intent.
				contentContainer.removeAllViews();
				contentContainer.addView(
						getLocalActivityManager().startActivity(
								"attach",
								intent.setClass(DiaryTabContainer.this, AppDiaryAttach.class)
										.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
								.getDecorView());
				currentTab = 1;
				updateTabs(true, false, true);

			} else if (id == R.id.joint_right) {// 日志评论
				intent.putExtra("cid",contentId);
				intent.putExtra("wid",workId);
				contentContainer.removeAllViews();
				contentContainer.addView(
						getLocalActivityManager().startActivity(
								"reply",
								intent.setClass(DiaryTabContainer.this, AppDiaryReplys.class)
										.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
								.getDecorView());
				currentTab = 2;
				updateTabs(true, true, false);

			} else if(id == R.id.joint_single){//显示评论输入框
				// The box opens only while it is hidden, and it takes the place of the bottom tab
				// bar until a reply succeeds, IME "done" is pressed or back is pressed.
				if(opinionLayout.getVisibility() == View.GONE){
					opinionLayout.setVisibility(View.VISIBLE);
					bottomLayout.setVisibility(View.GONE);
					replyEdit.requestFocus();
					KeyboardUtils.showKeyboard(DiaryTabContainer.this, replyEdit);
				}
			} else if(id == R.id.iB_jointReply_send){//发表评论
				KeyboardUtils.hideKeyboard(DiaryTabContainer.this);
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Only an exactly empty text is rejected here; text made only of spaces is posted
				// as typed.
				if(replyEdit.getText().toString() != null && (replyEdit.getText().toString()).equals("")){
					Toast.makeText(DiaryTabContainer.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
				}else{
					// The reply targets extras "id", not contentId, and the corp id and worker id
					// from AppSession are sent as strings.
					DiaryApi.addReply(DiaryTabContainer.this, new ReplyHandler(DiaryTabContainer.this), extras.getString("id"), replyEdit.getText().toString(),String.valueOf(AppSession.corp.getCorpId()),String.valueOf(AppSession.workerId));
				}
			}

		}
	};
	/**
	 * Reaches the container only through getActivity(), which gives access to its private fields
	 * for the UI updates after a reply.
	 */
	private static class ReplyHandler extends
	ActivityResponseHandler<DiaryTabContainer> {

		public ReplyHandler(DiaryTabContainer context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			String json = new String(responseBody);
			OpReplyResult result = JsonUtil.fromJson(json, OpReplyResult.class);
			if (result != null) {
				// The "result" string is read as an integer, and a negative value counts as
				// failure: "-1" shows the failure toast, while "0" or "3" take the success path. A
				// null parse result shows nothing.
				if (Integer.valueOf(result.getResult()) < 0) {
					Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
				} else {
					// The broadcast is sent only when the reply list is the visible child; on the
					// other tabs, the list is built fresh when that tab is next opened.
					if (getActivity().currentTab == 2) {// 如果是在评论列表，发送广播更新评论列表
						getActivity().sendBroadcast(new Intent("refresh_diary_reply"));
					}
					Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
					// Success clears the text and swaps the reply box back for the tab bar.
					getActivity().replyEdit.setText("");
					getActivity().opinionLayout.setVisibility(View.GONE);
					getActivity().bottomLayout.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyProcessed = false;
		// Only the first back press (repeat count 0) is intercepted, and only while the reply box
		// is open; the press is then consumed so the screen stays.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (opinionLayout.getVisibility() == View.VISIBLE) {
				opinionLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.VISIBLE);
				KeyboardUtils.hideKeyboard(DiaryTabContainer.this);
				isKeyProcessed = true;
			} else {
				isKeyProcessed = super.onKeyDown(keyCode, event);
			}
		} else {
		    isKeyProcessed = super.onKeyDown(keyCode, event);
		}
		
		return isKeyProcessed;
	}

	private void bindListeners() {
		leftTabButton.setOnClickListener(tabClickListener);
		middleTabButton.setOnClickListener(tabClickListener);
		rightTabButton.setOnClickListener(tabClickListener);
		singleTabButton.setOnClickListener(tabClickListener);
		replyEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME "done" only closes the box and keeps the typed text; sending happens only
				// via the send button. Returning false leaves the default editor handling in
				// place.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					KeyboardUtils.hideKeyboard(DiaryTabContainer.this);
					opinionLayout.setVisibility(View.GONE);
					bottomLayout.setVisibility(View.VISIBLE);
				}
				return false;
			}
			
		});
		sendButton.setOnClickListener(tabClickListener);
	}

	private void initViews() {
		// The child host container, a different view from opinionLayout (ll_joint_opinion), which
		// holds the reply box.
		contentContainer = (LinearLayout) findViewById(R.id._ll_joint_opinion);
		leftTabButton = (Button) findViewById(R.id.joint_left);
		middleTabButton = (Button) findViewById(R.id.joint_middle);
		rightTabButton = (Button) findViewById(R.id.joint_right);
		singleTabButton = (Button) findViewById(R.id.joint_single);
		opinionLayout = (LinearLayout) findViewById(R.id.ll_joint_opinion);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_joint);
		replyEdit = (EditText) findViewById(R.id.eT_Joint_editText);
		sendButton = (Button) findViewById(R.id.iB_jointReply_send);

	}

	/**
	 * Each flag means "clickable": true gives an enabled green tab, and false marks the tab as the
	 * current one, so it is disabled and white and tapping it again does not restart its child.
	 */
	private void updateTabs(boolean leftTabEnabled, boolean middleTabEnabled,
			boolean rightTabEnabled) {
		leftTabButton.setEnabled(leftTabEnabled);
		if (leftTabEnabled) {
			leftTabButton.setTextColor(getResources().getColor(
					R.color.common_text_green_1));
		} else {
			leftTabButton.setTextColor(Color.WHITE);
		}
		middleTabButton.setEnabled(middleTabEnabled);
		if (middleTabEnabled) {
			middleTabButton.setTextColor(getResources().getColor(
					R.color.common_text_green_1));
		} else {
			middleTabButton.setTextColor(Color.WHITE);
		}
		rightTabButton.setEnabled(rightTabEnabled);
		if (rightTabEnabled) {
			rightTabButton.setTextColor(getResources().getColor(
					R.color.common_text_green_1));
		} else {
			rightTabButton.setTextColor(Color.WHITE);
		}
	}

}
