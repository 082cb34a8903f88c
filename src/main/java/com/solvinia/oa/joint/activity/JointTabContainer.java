/*
 * An ActivityGroup that runs three child activities (AppJointDetails, AppJointAttach and
 * AppJointReplys) through its LocalActivityManager and shows one child's decor view at a time in a
 * single LinearLayout. It reuses the launching intent for every child, changing only the class and
 * flags, so each child sees the same extras, including "id", "hasAttach", wid and cid. The single
 * tab swaps the bottom bar for a reply input bar; sending posts the reply. On success
 * ReplyResultHandler broadcasts "refresh_joint_reply" so a resumed AppJointReplys reloads, clears
 * the text and restores the bottom bar.
 */
package com.solvinia.oa.joint.activity;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.common.util.KeyboardUtils;
import com.solvinia.common.http.ActivityResponseHandler;
import com.solvinia.oa.joint.api.JointApi;
import com.solvinia.oa.joint.bean.opreplyresult;

import org.apache.http.Header;

public class JointTabContainer extends ActivityGroup {

	private Button leftTab;
	private Button middleTab;
	private Button rightTab;
	private Button singleTab;

	/**
	 * Index of the child shown: 0 for detail, 1 for attach, 2 for reply.
	 */
	private int currentTab = 0;
	private LinearLayout tabContainer;
	/**
	 * The launching intent, changed in place and passed to every child start.
	 */
	private Intent intent;
	private String wid;
	private String cid;
	private Bundle extras;
	private Button sendButton;
	private EditText editText;
	private LinearLayout opinionLayout;
	private LinearLayout bottomLayout;

	/**
	 * Shared by the three content tabs, the single tab and the send button, which are told apart
	 * by view id.
	 */
	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.joint_left:
				// wid and cid were already put into the shared intent in onCreate; they are
				// written again before the detail and reply children start.
				intent.putExtra("wid", wid);
				intent.putExtra("cid", cid);
				// Old views are removed first so the container holds only the newly selected
				// child's view.
				tabContainer.removeAllViews();
				// The ids "detail", "attach" and "reply" name the children in the
				// LocalActivityManager; detail and attach start with CLEAR_TOP, reply with
				// SINGLE_TOP.
				tabContainer.addView(getLocalActivityManager().startActivity(
						"detail",
						intent.setClass(JointTabContainer.this,
								AppJointDetails.class).addFlags(
								Intent.FLAG_ACTIVITY_CLEAR_TOP))
						.getDecorView());
				currentTab = 0;
				updateTabColors(false, true, true);
				break;
			case R.id.joint_middle:
				tabContainer.removeAllViews();
				tabContainer.addView(getLocalActivityManager().startActivity(
						"attach",
						intent.setClass(JointTabContainer.this,
								AppJointAttach.class).addFlags(
								Intent.FLAG_ACTIVITY_CLEAR_TOP))
						.getDecorView());
				currentTab = 1;
				updateTabColors(true, false, true);
				break;
			case R.id.joint_right:
				intent.putExtra("cid", cid);
				intent.putExtra("wid", wid);
				tabContainer.removeAllViews();
				tabContainer.addView(getLocalActivityManager().startActivity(
						"reply",
						intent.setClass(JointTabContainer.this,
								AppJointReplys.class).addFlags(
								Intent.FLAG_ACTIVITY_SINGLE_TOP))
						.getDecorView());
				currentTab = 2;
				updateTabColors(true, true, false);
				break;
			case R.id.joint_single:
				// Acts only while the input bar is hidden, so repeated taps do nothing more.
				if (opinionLayout.getVisibility() == View.GONE) {
					opinionLayout.setVisibility(View.VISIBLE);
					bottomLayout.setVisibility(View.GONE);
					editText.requestFocus();
					KeyboardUtils.showKeyboard(JointTabContainer.this, editText);
				}
				break;
			case R.id.iB_jointReply_send:
				// The keyboard is hidden and the click thread pauses 300 ms before the text is
				// checked.
				KeyboardUtils.hideKeyboard(JointTabContainer.this);
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if(KeyboardUtils.isEmpty(editText)) {
					Toast.makeText(JointTabContainer.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
				} else {
					// The item id comes from the launch extras, and cid and wid from the launching
					// intent.
					String itemId = extras.getString("id");
					JointApi.postReply(JointTabContainer.this, new ReplyResultHandler(
							JointTabContainer.this), itemId,
							cid, wid, editText.getText().toString());
				}
				break;
			default:
				break;
			}
		}

	};
	
	static class ReplyResultHandler extends ActivityResponseHandler<JointTabContainer> {
		public ReplyResultHandler(JointTabContainer activity) {
			super(activity);
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			String jsonStr = new String(responseBody);
			opreplyresult replyResult =  JsonUtil.fromJson(jsonStr, opreplyresult.class);
			if ( replyResult == null) {
				Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
			} else if (Integer.valueOf(replyResult.result) < 0) {
				Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
			} else {
				// On success the refresh broadcast reaches AppJointReplys' receiver if that child
				// is resumed; the text is cleared and the bottom bar comes back.
				getActivity().sendBroadcast(new Intent("refresh_joint_reply"));
				Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
				getActivity().editText.setText("");
				getActivity().opinionLayout.setVisibility(View.GONE);
				getActivity().bottomLayout.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_view_joint_buttomtab);
		// findViews must run first because bindListeners and readIntent both use the view fields,
		// for example middleTab's label.
		findViews();
		bindListeners();
		readIntent();

		tabContainer.removeAllViews();

		// Writes wid and cid into the shared intent that every child start reuses.
		intent.putExtra("wid", wid);
		intent.putExtra("cid", cid);
		tabContainer
				.addView(getLocalActivityManager().startActivity(
						"detail",
						intent.setClass(JointTabContainer.this,
								AppJointDetails.class).addFlags(
								Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
		// The detail tab starts selected, matching the detail child just added.
		updateTabColors(false, true, true);
	}

	private void readIntent() {
		intent = getIntent();
		wid = intent.getStringExtra("wid");
		Log.i("joint",wid);
		cid = intent.getStringExtra("cid");
		extras = intent.getExtras();
		// Bundle.getInt returns 0 for a missing "hasAttach", so the label then reads "附件(0)".
		middleTab.setText("附件(" + extras.getInt("hasAttach") + ")");
	}

	private void bindListeners() {
		leftTab.setOnClickListener(tabClickListener);
		middleTab.setOnClickListener(tabClickListener);
		rightTab.setOnClickListener(tabClickListener);
		singleTab.setOnClickListener(tabClickListener);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The Done action closes the input bar; returning false leaves the editor's
				// default handling in place.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					KeyboardUtils.hideKeyboard(JointTabContainer.this);
					opinionLayout.setVisibility(View.GONE);
					bottomLayout.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});
		sendButton.setOnClickListener(tabClickListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("-------------------", "----------------");
		// Only the first back press is handled here (repeat count 0); when the input bar is open
		// it is closed and the event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (opinionLayout.getVisibility() == View.VISIBLE) {
				opinionLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.VISIBLE);
				KeyboardUtils.hideKeyboard(JointTabContainer.this);
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void findViews() {
		// The child container uses _ll_joint_opinion, which is a different id from the
		// ll_joint_opinion input bar below.
		tabContainer = (LinearLayout) findViewById(R.id._ll_joint_opinion);
		leftTab = (Button) findViewById(R.id.joint_left);
		middleTab = (Button) findViewById(R.id.joint_middle);
		rightTab = (Button) findViewById(R.id.joint_right);
		singleTab = (Button) findViewById(R.id.joint_single);
		opinionLayout = (LinearLayout) findViewById(R.id.ll_joint_opinion);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_joint);
		editText = (EditText) findViewById(R.id.eT_Joint_editText);
		sendButton = (Button) findViewById(R.id.iB_jointReply_send);
	}

	private void updateTabColors(boolean leftEnabled, boolean middleEnabled, boolean rightEnabled) {
		leftTab.setEnabled(leftEnabled);
		if (leftEnabled) {
			leftTab.setTextColor(getResources().getColor(
					R.color.common_text_green_1));
		} else {
			leftTab.setTextColor(Color.WHITE);
		}

		middleTab.setEnabled(middleEnabled);
		if (middleEnabled) {
			middleTab.setTextColor(getResources().getColor(
					R.color.common_text_green_1));
		} else {
			middleTab.setTextColor(Color.WHITE);
		}

		rightTab.setEnabled(rightEnabled);
		if (rightEnabled) {
			rightTab.setTextColor(getResources().getColor(
					R.color.common_text_green_1));
		} else {
			rightTab.setTextColor(Color.WHITE);
		}
	}
	
	/**
	 * super is not called; AppJoint is started with CLEAR_TOP instead, the same as on the reply
	 * screen.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, AppJoint.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
