/*
 * A container screen for one diary entry, passed as a serializable OpDiary under the extra item;
 * without that extra the screen finishes at once. The header shows the avatar, title, author and
 * date, and three tab buttons swap the detail, attachment and comment fragments into
 * frag_container. Each fragment is created on first use and reused afterwards. The post button
 * opens a comment dialog from DialogManager, whose submitComment callback sends the text through
 * DiaryApi.postComment; on a non-negative result the dialog closes and the comment fragment, if
 * one exists, refreshes. updateAttachments stores the attachment list, updates the tab label and
 * passes the list to the attachment fragment when one exists.
 */
package com.solvinia.oa.diary.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.common.session.AppSession;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.DateUtil;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.common.util.image.DefaultImageListener;
import com.solvinia.common.http.ActivityResponseHandler;
import com.solvinia.oa.common.widget.DialogManager;
import com.solvinia.oa.common.OfficeSession;
import com.solvinia.oa.diary.api.DiaryApi;
import com.solvinia.oa.diary.bean.OpDiary;
import com.solvinia.oa.diary.bean.OpDiaryAttach;
import com.solvinia.oa.diary.bean.OpReplyResult;

import java.util.List;

import org.apache.http.Header;

public class DiaryMainContainer extends ActSolviniaFragmentBase implements View.OnClickListener, DialogManager.OnCommentSubmitListener{
	private Button detailTab;
	private Button attachTab;
	private Button commentTab;
	
	private Button postCommentButton;
	
	private ImageView backButton;

	private TextView titleView;
	private TextView authorView;
	private TextView dateView;
    private ImageView avatarView;
    
	/**
	 * Required by initViews and the tab handlers; onCreate stops before initViews when it is
	 * missing.
	 */
	private OpDiary diary;
	
	private DiaryDetailFragment detailFragment;
	private DiaryAttachFragment attachFragment;
	private DiaryCommentFragment commentFragment;
	
	/**
	 * Holds the last list given to updateAttachments and is returned by getAttachments; it stays
	 * null until then.
	 */
	private List<OpDiaryAttach> attachments;
	
	/**
	 * Replaced on each post-comments tap and dismissed by CommentCallback after a successful post.
	 */
	private Dialog commentDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_layout_dairydetail_container);
		OfficeSession.enter(this);
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("item")) {
			diary = (OpDiary) intent.getSerializableExtra("item");
		} else {
			finish();
			// The return keeps initViews from running and dereferencing a null diary.
			return;
		}
		initViews();
	}
	
	private void initViews() {
		detailTab = (Button) findViewById(R.id.detail);
		attachTab = (Button) findViewById(R.id.attach);
		commentTab = (Button) findViewById(R.id.commments);
		
		postCommentButton = (Button) findViewById(R.id.post_comments);
		
		
		backButton = (ImageView) findViewById(R.id.back);
		
		titleView = (TextView) findViewById(R.id.title_textview);
		authorView = (TextView) findViewById(R.id.diary_author_textview);
		dateView = (TextView) findViewById(R.id.date_textview);
	    avatarView = (ImageView) findViewById(R.id.avatar_imageview);
	    
		// Each header field is set only when its value is non-empty; otherwise the layout's
		// default text stays.
		if (!TextUtils.isEmpty(diary.headpic_url)) {
			ImageOptionsManager
					.getInstance()
					.getImageLoader()
					.displayImage(diary.headpic_url, avatarView,
							ImageOptionsManager.getInstance().getDisplayOptions(),
							new DefaultImageListener());
		}
		if (!TextUtils.isEmpty(diary.log_title)) {
			titleView.setText(diary.log_title);
		}
		if (!TextUtils.isEmpty(diary.worker_name)) {
			authorView.setText(diary.worker_name);
		}
		if (!TextUtils.isEmpty(diary.log_time)) {
			dateView.setText(formatDate(diary.created));
		}
		
		detailTab.setOnClickListener(this);
		attachTab.setOnClickListener(this);
		commentTab.setOnClickListener(this);
		postCommentButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		// Calling the click handler directly selects the detail tab at startup through the same
		// path as a tap.
		onClick(detailTab);
	}
	
	public List<OpDiaryAttach> getAttachments() {
		return this.attachments;
	}
	
	@SuppressLint("SimpleDateFormat")
	private String formatDate(String text) {
		return DateUtil.format(DateUtil.parse(text,  "yyyy-MM-dd HH:mm:ss"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.detail:
				setTabsEnabled(false, true, true);
				if (detailFragment == null) {
					// Created on first selection and then reused; replace swaps out whichever
					// fragment is currently shown.
					detailFragment = DiaryDetailFragment.newInstance(diary);
				}
				getSupportFragmentManager().beginTransaction().replace(R.id.frag_container, detailFragment).commit();
				break;
			case R.id.attach:
				setTabsEnabled(true, false, true);
				if (attachFragment == null) {
					attachFragment = DiaryAttachFragment.newInstance(diary);
				}
				getSupportFragmentManager().beginTransaction().replace(R.id.frag_container, attachFragment).commit();
				break;
			case R.id.commments:
				setTabsEnabled(true, true, false);
				if (commentFragment == null) {
					commentFragment = DiaryCommentFragment.newInstance(diary);
				}
				getSupportFragmentManager().beginTransaction().replace(R.id.frag_container, commentFragment).commit();
				break;
			case R.id.post_comments:
				// A new dialog is built on each tap, with this activity as both the context and
				// the submit listener.
				commentDialog = DialogManager.createCommentDialog(this, this);
				commentDialog.show();
				// Applied after show() so the keyboard opens together with the dialog.
				commentDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				break;
			case R.id.back:
				finish();
				break;
			default:
				break;
		}
	}
	
	public void updateAttachments(List<OpDiaryAttach> attachments) {
		this.attachments = attachments;
		if (attachments != null) {
			// The label is the count followed by ")", so four attachments show "4)"; a null list
			// is stored but the label is left unchanged.
			attachTab.setText("" + attachments.size() + ")");
		}
		if (attachFragment != null) {
			attachFragment.setAttachments(attachments);
		}
	}

	@Override
	public void submitComment(String text) {
		// Empty text is rejected locally, without any request.
		if (TextUtils.isEmpty(text)) {
			Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// Sends the entry's log_id with the corp id and user id from AppSession, each
			// converted to a string.
			DiaryApi.postComment(this, new CommentCallback(this),
					String.valueOf(diary.log_id),
					text,
					String.valueOf(AppSession.corp.getCorpId()),
					String.valueOf(AppSession.userId));
		}
	}
	
	/**
	 * The selected tab is disabled so it cannot be tapped again and is shown in white (opaque ARGB
	 * 0xffffffff); the other tabs stay enabled and green.
	 */
	private void setTabsEnabled(boolean detailEnabled, boolean attachEnabled, boolean commentEnabled) {
		detailTab.setEnabled(detailEnabled);
		if (detailEnabled) {
			detailTab.setTextColor(getResources().getColor(R.color.common_text_green_1));
		} else {
			detailTab.setTextColor(0xffffffff);
		}
		attachTab.setEnabled(attachEnabled);
		if (attachEnabled) {
			attachTab.setTextColor(getResources().getColor(R.color.common_text_green_1));
		} else {
			attachTab.setTextColor(0xffffffff);
		}
		commentTab.setEnabled(commentEnabled);
		if (commentEnabled) {
			commentTab.setTextColor(getResources().getColor(R.color.common_text_green_1));
		} else {
			commentTab.setTextColor(0xffffffff);
		}
	}
	
	private static class CommentCallback extends ActivityResponseHandler<DiaryMainContainer>{

		public CommentCallback(DiaryMainContainer target) {
			super(target);
		}
		
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] body) {
			super.onSuccess(statusCode, headers, body);
			String jsonStr = new String(body);
			OpReplyResult oResult = JsonUtil.fromJson(jsonStr, OpReplyResult.class);
			if (oResult != null) {
				int resultId = Integer.valueOf(oResult.getResult());
				// A negative result means the post failed; zero or above counts as success.
				if (resultId < 0) {
					Toast.makeText(getActivity(), "" + "", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "" + "", Toast.LENGTH_SHORT).show();
					// commentDialog is set here, because submitComment is reached only from that
					// dialog.
					getActivity().commentDialog.dismiss();
					// The comment fragment is null if the comments tab was never opened, so no
					// refresh happens in that case.
					if (getActivity().commentFragment != null) {
						getActivity().commentFragment.refresh();
					}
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
