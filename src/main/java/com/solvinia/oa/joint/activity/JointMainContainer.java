/*
 * Shows one joint item: a header with avatar, title, author, time and department, and a single
 * container that switches among detail, attachment and comment fragments. The launch intent must
 * carry "detail" (opjointdetails), "type" (1 for opinjoint, 2 for opoutjoint) and "item".
 * parseIntent copies the header fields out of whichever item type it finds, and onCreate finishes
 * the screen if an extra is missing or type has any other value. Comments are written in a dialog
 * from DialogManager, which calls back submitComment. On success CommentResultHandler broadcasts
 * "refresh_joint_reply", reloads the comments fragment and sets commentPosted, and
 * finishWithResult then reports the item back to the caller.
 */
package com.solvinia.oa.joint.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.common.session.AppSession;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.constants.ActResultAction;
import com.solvinia.common.util.DateUtil;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.common.util.image.DefaultImageListener;
import com.solvinia.common.http.ActivityResponseHandler;
import com.solvinia.oa.common.widget.DialogManager;
import com.solvinia.oa.joint.api.JointApi;
import com.solvinia.oa.joint.bean.opinjoint;
import com.solvinia.oa.joint.bean.opjointdetails;
import com.solvinia.oa.joint.bean.opoutjoint;
import com.solvinia.oa.joint.bean.opreplyresult;

import org.apache.http.Header;

public class JointMainContainer extends ActSolviniaFragmentBase implements
		View.OnClickListener, DialogManager.OnCommentSubmitListener {
	/**
	 * 1 means the item extra is an opinjoint, 2 an opoutjoint; other values make parseIntent fail.
	 */
	private int type;
	private opjointdetails detail;
	private Button detailButton;
	private Button attachButton;
	private Button commentsButton;
	private Button postCommentButton;
	private TextView titleView;
	private TextView authorView;
	private TextView dateView;
	private TextView deptView;
	private ImageView avatarView;
	/**
	 * The three fragments are created lazily on the first click of their tab and reused on later
	 * switches.
	 */
	private JointDetailFragment detailFragment;
	private JointAttachFragment attachFragment;
	private JointCommentsFragment commentsFragment;
	private String itemId;
	/**
	 * Holds the dialog from the most recent post-comments click so CommentResultHandler can
	 * dismiss it after a successful post.
	 */
	private Dialog commentDialog;
	/**
	 * Set only after a successful post; it decides whether finishWithResult sends a result back.
	 */
	private boolean commentPosted = false;

	private String avatarUrl;
	private String title;
	private String workerName;
	private String createTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_act_joint_container);
		// parseIntent must succeed before initViews, which reads detail and the header fields it
		// fills.
		if (!parseIntent()) {
			finish();
			return;
		}
		initViews();
	}

	private boolean parseIntent() {
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return false;
		}
		if (!intent.hasExtra("detail")) {
			return false;
		}
		if (!intent.hasExtra("type")) {
			return false;
		}
		if (!intent.hasExtra("item")) {
			return false;
		}
		detail = (opjointdetails) intent.getSerializableExtra("detail");
		// A missing or unexpected type falls through to the final else and makes parsing fail.
		type = intent.getIntExtra("type", 0);
		if (type == 1) {
			opinjoint in = (opinjoint) intent.getSerializableExtra("item");
			avatarUrl = in.cot_worker_avatar;
			title = in.cot_title;
			workerName = in.cot_worker_name;
			// The two item types store their creation time in different fields: task_create_time
			// for opinjoint, cot_create_time for opoutjoint.
			createTime = in.task_create_time;
			// itemId keys the comments fragment, the reply post and the result sent back on close.
			itemId = String.valueOf(in.cot_id);
		} else if (type == 2) {
			opoutjoint out = (opoutjoint) intent.getSerializableExtra("item");
			avatarUrl = out.cot_worker_avatar;
			title = out.cot_title;
			workerName = out.cot_worker_name;
			createTime = out.cot_create_time;
			itemId = String.valueOf(out.cot_id);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * A static nested handler; it reaches the activity only through getActivity from
	 * ActivityResponseHandler.
	 */
	static class CommentResultHandler extends
			ActivityResponseHandler<JointMainContainer> {
		public CommentResultHandler(JointMainContainer activity) {
			super(activity);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			String jsonStr = new String(responseBody);
			opreplyresult replyResult = JsonUtil.fromJson(jsonStr,
					opreplyresult.class);

			if (replyResult == null) {
				Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
			} else if (Integer.valueOf(replyResult.result) < 0) {
				Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
			} else {
				// The broadcast lets an AppJointReplys screen that is currently resumed reload its
				// list.
				getActivity().sendBroadcast(
						new Intent("refresh_joint_reply"));
				getActivity().commentPosted = true;
				Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
				// commentDialog was set by the post-comments click that opened the dialog the
				// comment was sent from.
				getActivity().commentDialog.dismiss();
				// The comments fragment exists only if its tab has been opened at least once.
				if (getActivity().commentsFragment != null) {
					getActivity().commentsFragment.reload();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void initViews() {
		findViewById(R.id.id_back).setOnClickListener(this);
		((TextView) findViewById(R.id.id_title)).setText("协同详情");
		detailButton = (Button) findViewById(R.id.detail);
		attachButton = (Button) findViewById(R.id.attach);
		commentsButton = (Button) findViewById(R.id.commments);
		postCommentButton = (Button) findViewById(R.id.post_comments);

		titleView = (TextView) findViewById(R.id.title_textview);
		authorView = (TextView) findViewById(R.id.diary_author_textview);
		dateView = (TextView) findViewById(R.id.date_textview);
		deptView = (TextView) findViewById(R.id.diary_dept_textview);
		avatarView = (ImageView) findViewById(R.id.avatar_imageview);
		if (!TextUtils.isEmpty(avatarUrl)) {
			ImageOptionsManager.getInstance().getImageLoader().displayImage(avatarUrl, avatarView,
					ImageOptionsManager.getInstance().getDefaultOptions(), new DefaultImageListener());
		}

		if (!TextUtils.isEmpty(title))
			titleView.setText(title);
		if (!TextUtils.isEmpty(workerName))
			authorView.setText(workerName);
		// Uses the same yyyy-MM-dd HH:mm:ss pattern as the reply screen before reformatting.
		if (!TextUtils.isEmpty(createTime))
			dateView.setText(DateUtil.formatTime(DateUtil.parseDate(createTime,
					"yyyy-MM-dd HH:mm:ss")));
		// detail is dereferenced without a null check; parseIntent only checks that the extra
		// exists.
		if (!TextUtils.isEmpty(detail.cot_worker_deptname))
			deptView.setText(detail.cot_worker_deptname);
		// The label shows the attachment count, for example three attachments give "附件(3)".
		if (detail.cot_attaches != null)
			attachButton.setText("附件(" + detail.cot_attaches.size() + ")");
		detailButton.setOnClickListener(this);
		attachButton.setOnClickListener(this);
		commentsButton.setOnClickListener(this);
		postCommentButton.setOnClickListener(this);

		// The detail tab is opened at start through the same path as a user click.
		onClick(detailButton);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail:
			// The selected tab's button is disabled and shown in white, the others are enabled and
			// green, so the current tab cannot be clicked again.
			updateTabs(false, true, true);
			if (detailFragment == null) {
				detailFragment = JointDetailFragment.newInstance(detail);
			}
			// replace swaps out whatever fragment is in frag_container, and the kept field means
			// returning to a tab shows the same instance.
			getSupportFragmentManager().beginTransaction().replace(R.id.frag_container,
					detailFragment).commit();
			break;
		case R.id.attach:
			updateTabs(true, false, true);
			if (attachFragment == null) {
				attachFragment = JointAttachFragment.newInstance(detail);
			}
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frag_container, attachFragment).commit();
			break;
		case R.id.commments:
			updateTabs(true, true, false);
			if (commentsFragment == null) {
				commentsFragment = JointCommentsFragment.newInstance(itemId);
			}
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frag_container, commentsFragment).commit();
			break;
		case R.id.post_comments:
			// A new dialog is built on each click; the field keeps only the latest one.
			commentDialog = DialogManager.createCommentDialog(JointMainContainer.this, this);
			commentDialog.show();
			// Forces the soft keyboard open as soon as the dialog is shown.
			commentDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			break;
		case R.id.id_back:
			finishWithResult();
			break;
		}
	}

	private void showCommentDialog() {
		final Dialog commentDialog = new Dialog(this,
				R.style.Dialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View diaLayout = inflater.inflate(R.layout.oa_view_commment, null);
		Button sendBtn = (Button) diaLayout.findViewById(R.id.sendBtn);
		final EditText editText = (EditText) diaLayout
				.findViewById(R.id.editText);
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitComment(editText.getText().toString());
			}
		});

		commentDialog.setContentView(diaLayout);
		Window dialogWindow = commentDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.alpha = 1.0f;
		dialogWindow.setAttributes(lp);
		editText.requestFocus();
	}

	/**
	 * Each flag sets both the enabled state and the text colour of one button: green when enabled,
	 * white when disabled.
	 */
	private void updateTabs(boolean detailEnabled, boolean attachEnabled, boolean commentsEnabled) {
		detailButton.setEnabled(detailEnabled);
		if (detailEnabled) {
			detailButton.setTextColor(getResources().getColor(
					R.color.common_text_green_1));
		} else {
			detailButton.setTextColor(Color.WHITE);
		}

		attachButton.setEnabled(attachEnabled);
		if (attachEnabled) {
			attachButton.setTextColor(getResources().getColor(
					R.color.common_text_green_1));
		} else {
			attachButton.setTextColor(Color.WHITE);
		}
		commentsButton.setEnabled(commentsEnabled);
		if (commentsEnabled) {
			commentsButton.setTextColor(getResources().getColor(
					R.color.common_text_green_1));
		} else {
			commentsButton.setTextColor(Color.WHITE);
		}
	}
	
	@Override
	public void submitComment(String content) {
		// Null or empty text is rejected with a toast and no request is sent.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(JointMainContainer.this, "评论内容不能为空",
					Toast.LENGTH_SHORT).show();
		} else {
			// The corp id and user id from AppSession go in the slots where JointTabContainer
			// passes cid and wid.
			JointApi.postReply(this, new CommentResultHandler(this),
					itemId,
					String.valueOf(AppSession.corp.getCorpId()),
					String.valueOf(AppSession.userId),
					content);
		}
	}

	@Override
	public void onBackPressed() {
		// The back key takes the same path as the back button, so a posted comment is reported
		// back to the caller.
		finishWithResult();
	}

	private void finishWithResult() {
		if (commentPosted) {
			Intent result = new Intent();
			// The caller gets ActResultAction.remove with the item id, and RESULT_OK only when a
			// comment was posted.
			result.putExtra("action", ActResultAction.remove);
			result.putExtra("item", itemId);
			setResult(RESULT_OK, result);
			finish();
		} else {
			finish();
		}
	}
}
