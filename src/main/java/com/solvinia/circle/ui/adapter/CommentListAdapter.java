/*
 * Binds one wave's comments into list rows and handles taps on those rows. Each row shows the
 * sender's name (plus " @ " and the target's name for a reply), the formatted time and the
 * rich-text body, with names read from the local user table. Tapping your own comment asks to
 * delete it; tapping anyone else's opens a reply dialog aimed at that sender. A confirmed delete
 * goes to the server, and `DeleteCommentHandler` then updates the stored wave and comment rows
 * using the adapter's current data and the `waveId` passed to the constructor.
 */
package com.solvinia.circle.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.Logger;
import com.solvinia.circle.bean.db.UserInfoWithAllName;
import com.solvinia.circle.bean.ui.WaveComment;
import com.solvinia.circle.wave2.CommentManager;
import com.solvinia.circle.wave2.WaveManager;
import com.solvinia.circle.api.FrameHelper;
import com.solvinia.circle.api.WaveApi;
import com.solvinia.circle.ui.widget.CommentDialog;
import com.solvinia.circle.text.WaveBodyHelper;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.util.image.ImageLoadListener2;
import com.solvinia.common.wediget.ActionCallback;
import com.solvinia.common.wediget.ConfirmDialog;
import com.solvinia.common.wediget.load.LoadableUserAvatar;
import com.solvinia.db.UserInfoDao;
import com.solvinia.db.provider.ProviderUris;
import com.solvinia.login.UserInfoApi;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Frame;
import solvinia.protobuf.circle.Circle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CommentListAdapter extends BaseListAdapter2<WaveComment> {
	/**
	 * Replaced by a new dialog on every tap of someone else's comment; only the last one created
	 * is kept.
	 */
	private CommentDialog commentDialog;
	private long waveId;//创建波波的id

	public CommentListAdapter(List<WaveComment> mData, Context context, long waveId) {
		super(mData, context);
		this.waveId = waveId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final WaveComment waveComment = getItem(position);
		final Circle.PBWaveComment comment = waveComment.getComment();
		ViewHolder holder = null;
		// Standard holder recycling: inflate and cache the child views once, then reuse them
		// through the tag for recycled rows.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.circle_view_comment_item, null);
			holder = new ViewHolder();
			holder.authorName = (TextView) convertView.findViewById(R.id.author_name);
			holder.createTime = (TextView) convertView.findViewById(R.id.create_time);
			holder.commentContent = (TextView) convertView.findViewById(R.id.comment_content);
			holder.avatar = (LoadableUserAvatar) convertView.findViewById(R.id.id_avatar);
			holder.tagView = convertView.findViewById(R.id.text_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 只在第一项显示tag
		if (position == 0) {
			// Rows are recycled, so both branches are needed to reset the tag state left by an
			// earlier position.
			holder.tagView.setVisibility(View.VISIBLE);
		} else {
			holder.tagView.setVisibility(View.INVISIBLE);
		}

		final LoadableUserAvatar avatar = holder.avatar;
		// The sender is looked up locally only. On a miss the avatar is cleared for this bind.
		final UserInfoWithAllName sender = UserInfoDao.getUserInfoWithAllName(comment.getFromPassportId());
		ImageOptionsManager.getInstance().getImageLoader().displayImage(sender != null ? sender.getAvatarUrl() : null, avatar,
				ImageOptionsManager.getInstance().getAvatarOptions(), new ImageLoadListener2());
		String authorName = "";
		// Names are built only from ids greater than zero. If both users are cached, the text is
		// "A @ B"; if only the target is cached, it is " @ B".
		if (comment.getFromPassportId() > 0) {
			if (sender != null) {
				authorName += sender.getDisplayName();
			} else {
				// On a cache miss, the user info is requested and this bind shows no name for that
				// user.
				UserInfoApi.fetchUserInfo(comment.getFromPassportId());
			}
		}
		if (comment.getToPassportId() > 0) {
			final UserInfoWithAllName to = UserInfoDao.getUserInfoWithAllName(comment.getToPassportId());
			if (to != null) {
				authorName += " @ " + to.getDisplayName();
			} else {
				UserInfoApi.fetchUserInfo(comment.getToPassportId());
			}
		}
		holder.authorName.setText(authorName);
		holder.createTime.setText(DateUtil.format(comment.getCreatedAt()));
		// The body is stored as a list of items, which WaveBodyHelper turns into styled text.
		SpannableStringBuilder spannableBuilder = WaveBodyHelper.buildSpannable(comment.getBody().getItemsList());
		holder.commentContent.setText(spannableBuilder);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only comments sent by the logged-in user are offered for deletion.
				if (comment.getFromPassportId() == UserSession.getInstance().getUserId()) {
					ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), new ActionCallback() {
						@Override
						public void onAction() {
							List<Long> commentIds = new ArrayList<Long>();
							commentIds.add(comment.getId());
							// Sends a single-id list, but the handler applies whatever ids the
							// server reports as deleted.
							WaveApi.deleteComments(commentIds, new DeleteCommentHandler());
						}
					}, "是否删除该条评论", null, "取消", "删除", false);
					confirmDialog.show();
				} else {
					// The reply dialog targets the wave and the comment's sender, so the new
					// comment becomes a reply to that user.
					commentDialog = new CommentDialog(getContext(), waveComment.getComment().getWaveId(), waveComment
							.getComment().getFromPassportId());
					UserInfoWithAllName sender = UserInfoDao.getUserInfoWithAllName(comment.getFromPassportId());
					if (sender != null) {
						commentDialog.setReplyHint("回复:" + sender.getDisplayName());
					}
					commentDialog.show();
				}
			}
		});
		return convertView;
	}

	/**
	 * Handles the delete response and updates the wave and comment rows through the managers; the
	 * notify URIs let observers refresh.
	 */
	private class DeleteCommentHandler extends AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			Frame.PBFrame frame = FrameHelper.parseFrame(responseBody, Circle.deleteWaveCommentResp);
			if (frame != null) {
				Circle.PBDeleteWaveCommentResp deleteWaveCommentResp = frame
						.getExtension(Circle.deleteWaveCommentResp);
				List<Long> deletedWaveCommentIds = deleteWaveCommentResp.getDeletedWaveCommentIdsList();
				if (deletedWaveCommentIds != null) {
					List<Uri> notifyUris = new ArrayList<Uri>();
					notifyUris.add(ProviderUris.URI_COMMENT);
					notifyUris.add(ProviderUris.URI_COMMENT_USERINFO);
					notifyUris.add(ProviderUris.URI_WAVE);
					notifyUris.add(ProviderUris.URI_WAVE_USERINFO);
					List<Long> commentIds = new ArrayList<Long>();
					// Works out which comments remain on the wave. For example, adapter ids
					// [1,2,3] with server-deleted [2] give [1,3], which are passed to WaveManager
					// along with the deleted ids.
					for (WaveComment wc : getmData()) {
						if (wc.getComment() != null) {
							commentIds.add(wc.getComment().getId());
						}
					}
					commentIds.removeAll(deletedWaveCommentIds);
					WaveManager.updateWaveComments(deletedWaveCommentIds, waveId, commentIds, notifyUris);
					CommentManager.deleteComments(deletedWaveCommentIds, notifyUris);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// A failure is only logged, and the adapter data is left as it was.
			if (error != null) {
				Logger.error("Kim CircleTimeLineFragment", error.getMessage());
			}

		}

	}

	private class ViewHolder {
		TextView authorName;
		TextView createTime;
		TextView commentContent;
		LoadableUserAvatar avatar;
		View tagView;
	}
}
