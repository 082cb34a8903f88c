/*
 * Shared behaviour for feed rows: commenting, liking and unliking, each of which requires a login.
 * A like updates the heart icon and plays a scale animation before the request goes out. A like is
 * sent as a comment and saved through `SendCommentHandler`; an unlike deletes the stored like
 * comment through `DeleteCommentHandler`. If a request fails, a change notification on the wave
 * URI redraws the rows from the database, which puts the icon back to its stored state.
 */
package com.solvinia.circle.ui.adapter.waveitem;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.Logger;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.wave2.CommentManager;
import com.solvinia.circle.wave2.WaveManager;
import com.solvinia.circle.api.FrameHelper;
import com.solvinia.circle.api.WaveApi;
import com.solvinia.circle.ui.widget.CommentDialog;
import com.solvinia.circle.ui.widget.ScaleAnimator;
import com.solvinia.db.provider.ProviderUris;
import com.solvinia.login.UserInfoApi;
import com.solvinia.login.ui.ActSolviniaLogin;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Frame;
import solvinia.protobuf.circle.Circle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public abstract class BaseWaveItem extends AbstractWaveItem {

	/**
	 * Number of row layouts for subclasses that use this base class.
	 */
	public static int VIEW_TYPE_COUNT = 3;

	public BaseWaveItem(WaveInfo info, Context context) {
		super(info, context);
	}

	protected void onCommentClick(WaveInfo info) {
		showCommentDialog(info);

	}

	protected void showCommentDialog(final WaveInfo info) {
		if (!UserSession.getInstance().isLoginPass()) {
			Intent intent = new Intent(context, ActSolviniaLogin.class);
			context.startActivity(intent);
		} else {
			if (info != null && info.getDbWave() != null && info.getDbWave().getWaveAbstract() != null) {
				long waveId = info.getDbWave().getWaveAbstract().getWaveId();
				// A null reply target makes the dialog post a plain comment on the wave.
				CommentDialog commentDialog = new CommentDialog(context, waveId, null);
				commentDialog.show();
			}
		}
	}

	protected void onLikeClick(final WaveInfo info, final ImageView likeBtn) {
		if (!UserSession.getInstance().isLoginPass()) {
			Intent intent = new Intent(context, ActSolviniaLogin.class);
			context.startActivity(intent);
		} else {
			// The like button's tag must hold a Boolean set when the row is bound; it records the
			// state currently shown.
			boolean liked = (Boolean) likeBtn.getTag();
			if (!liked) {
				// The icon and tag are flipped right away, before the server answers; the failure
				// handlers restore the icon if the request fails.
				likeBtn.setImageResource(R.drawable.ic_liked_count_tag);
			} else {
				likeBtn.setImageResource(R.drawable.ic_like_hollow_tag);
			}
			likeBtn.setTag(!liked);
			ScaleAnimator likeAnimator = new ScaleAnimator(1.0f, 1.5f, likeBtn);
			likeAnimator.start();
			// Like or unlike is decided from the wave's stored like comments for this user, not
			// from the button tag.
			if (!info.hasYouLikeComment(UserSession.getInstance().getUserId())) {
				WaveApi.likeWave(info.getDbWave().getWave().getId(), new SendCommentHandler());
			} else {
				// An unlike needs a stored like-comment id greater than zero; without one, no
				// request is sent, although the icon has already been toggled.
				if ((info.getDbWave() != null) && (info.getDbWave().getWaveAbstract() != null)
						&& (info.getDbWave().getWaveAbstract().getYouLikeCommentId() > 0)) {
					long commentId = info.getDbWave().getWaveAbstract().getYouLikeCommentId();
					List<Long> commentIds = new ArrayList<Long>();
					commentIds.add(commentId);
					WaveApi.deleteComments(commentIds,
							new DeleteCommentHandler(info.getDbWave().getWaveAbstract().getWaveId()));
				}
			}
		}
	};

	protected void loadUserInfo(long passportId) {
		UserInfoApi.fetchUserInfo(passportId);
	}

	/**
	 * The like is stored as a returned comment: it is saved to the comment table and then applied
	 * to the wave, both notifying the wave URIs.
	 */
	protected class SendCommentHandler extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			Frame.PBFrame frame = FrameHelper.parseFrame(responseBody, Circle.sendWaveCommentResp);
			// An empty detail string means success; a non-empty detail is shown to the user as a
			// toast.
			if (frame != null && TextUtils.isEmpty(frame.getDetail())) {
				Circle.PBSendWaveCommentResp resp = frame.getExtension(Circle.sendWaveCommentResp);
				if (resp != null && resp.getComment() != null) {
					List<Circle.PBWaveComment> comments = new ArrayList<Circle.PBWaveComment>();
					comments.add(resp.getComment());
					List<Uri> notifyUris = new ArrayList<Uri>();
					notifyUris.add(ProviderUris.URI_WAVE_USERINFO);
					notifyUris.add(ProviderUris.URI_WAVE);
					CommentManager.saveComments(comments, notifyUris);
					WaveManager.applyCommentToWave(resp.getComment(), notifyUris);
				}
			} else if (frame != null && !TextUtils.isEmpty(frame.getDetail())) {
				Toast.makeText(context, frame.getDetail(), Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// Nothing was stored, so the rows are redrawn from the database, which puts the icon back.
			context.getContentResolver().notifyChange(ProviderUris.URI_WAVE_USERINFO, null);
		}
	}

	/**
	 * Keeps the wave id so the like can be removed from that wave once the server confirms the
	 * delete.
	 */
	protected class DeleteCommentHandler extends AsyncHttpResponseHandler {
		private long waveId;

		public DeleteCommentHandler(long waveId) {
			this.waveId = waveId;
		}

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
					CommentManager.deleteComments(deletedWaveCommentIds, notifyUris);
					// The wave's like state is cleared only after the comment rows are deleted.
					WaveManager.removeLikeFromWave(waveId, notifyUris);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// Failures are logged, and the rows are redrawn from the database to put the icon back.
			if (error != null) {
				Logger.error("Kim CircleTimeLineFragment", error.getMessage());
			}
			context.getContentResolver().notifyChange(ProviderUris.URI_WAVE_USERINFO, null);

		}
	}

}
