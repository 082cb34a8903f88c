/*
 * Shows one wave with its comments below it. setUpView builds a list whose header holds the
 * author, time, text, content view and likers, starts the first comment load through the
 * presenter, and fetches the wave from the server to store it. The presenter is created in
 * onCreate and registered with setControl. It calls back into setWave, setLikes, setComments,
 * setPullEnabled and the two completion methods to fill the screen. Taps on like, comment and
 * delete reach onClick, which calls the presenter or opens a dialog; the like tap does nothing
 * until setWave has run.
 */
package com.solvinia.circle.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.circle.api.FrameHelper;
import com.solvinia.circle.api.WaveApi;
import com.solvinia.circle.bean.ui.WaveComment;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.text.WaveBodyHelper;
import com.solvinia.circle.ui.adapter.CommentListAdapter;
import com.solvinia.circle.ui.wavecontent.WaveContent;
import com.solvinia.circle.ui.wavecontent.WaveContentFactory;
import com.solvinia.circle.ui.widget.CommentDialog;
import com.solvinia.circle.ui.widget.ScaleAnimator;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.wediget.ActionCallback;
import com.solvinia.common.wediget.ConfirmDialog;
import com.solvinia.common.wediget.pullableview.PullRefreshListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.circle.wave2.WaveManager;
import com.solvinia.db.provider.ProviderUris;
import com.solvinia.login.UserInfoApi;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import solvinia.protobuf.Frame;
import solvinia.protobuf.circle.Circle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One wave: its author, content, likers and comments. The user can like or unlike it, comment on
 * it, and delete it when it is their own; comments page in as the list is pulled up. The wave and
 * its author are fetched when the screen opens, as it may be opened from a notification before
 * they are stored.
 */
public class WaveDetailFragment extends BaseFragment2 implements View.OnClickListener {
	/**
	 * Both ids come from the arguments set in newInstance; authorId decides whether the delete
	 * button shows.
	 */
	private long waveId;
	private long authorId;
	/**
	 * A separate class with the same simple name, so it is written with its full package;
	 * setUpView, the pull listener and onClick all call it, which is why onCreate creates it
	 * first.
	 */
	private com.solvinia.circle.wave.WaveDetailFragment presenter;

	private PullListView commentList;
	private CommentListAdapter adapter;
	private ImageView avatar;
	private TextView authorName;
	private TextView timeText;
	private TextView contentText;
	/**
	 * Set once the missing author profile has been requested, so repeated setWave calls ask for it
	 * at most once.
	 */
	private boolean authorRequested;
	private ViewGroup contentContainer;
	private TextView likesText;
	private ImageView likeButton;
	/**
	 * The last wave passed to setWave; it stays null until then, and onClick checks it before
	 * handling a like.
	 */
	private WaveInfo wave;

	public static WaveDetailFragment newInstance(long waveId, long authorId) {
		WaveDetailFragment fragment = new WaveDetailFragment();
		Bundle args = new Bundle();
		args.putLong("wave_id", waveId);
		args.putLong("author_id", authorId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		waveId = getArguments().getLong("wave_id");
		authorId = getArguments().getLong("author_id");
		presenter = new com.solvinia.circle.wave.WaveDetailFragment();
		setControl(presenter);
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.circle_fragment_wave_detail;
	}

	@Override
	protected void setUpView(View view) {
		setBackButton(view.findViewById(R.id.id_back));
		((TextView) view.findViewById(R.id.id_title)).setText("详情");
		View deleteButton = view.findViewById(R.id.btn_delete_wave);
		// The delete button shows only when the author is the signed-in user.
		deleteButton.setVisibility(authorId == UserSession.getInstance().getUserId() ? View.VISIBLE : View.GONE);
		deleteButton.setOnClickListener(this);
		likeButton = (ImageView) view.findViewById(R.id.like_tag);
		// The tag holds the current liked state; it starts false and setWave sets it to the real
		// one.
		likeButton.setTag(Boolean.FALSE);
		view.findViewById(R.id.like_container).setOnClickListener(this);
		view.findViewById(R.id.make_comment_container).setOnClickListener(this);

		// Inflated without a parent and added as the list's header view, so it scrolls with the
		// comments.
		View header = LayoutInflater.from(getActivity()).inflate(R.layout.circle_view_wave_detail_header, null);
		avatar = (ImageView) header.findViewById(R.id.id_avatar);
		authorName = (TextView) header.findViewById(R.id.author_name);
		timeText = (TextView) header.findViewById(R.id.wave_time);
		contentText = (TextView) header.findViewById(R.id.text_content);
		contentContainer = (ViewGroup) header.findViewById(R.id.content_container);
		likesText = (TextView) header.findViewById(R.id.like_names);

		commentList = (PullListView) view.findViewById(R.id.lv_wave_detail);
		commentList.addHeaderView(header);
		adapter = new CommentListAdapter(new ArrayList<WaveComment>(), getActivity(), waveId);
		commentList.setAdapter(adapter);
		// Paging up stays off until the presenter turns it on through setPullEnabled.
		commentList.setPullUpEnabled(false);
		commentList.setOnRefreshLoadListener(new PullRefreshListener() {
			@Override
			public void onRefresh() {
				presenter.refreshComments();
			}

			@Override
			public void onLoadMore() {
				presenter.loadMoreComments();
			}
		});
		// Comments load through the presenter while the wave itself is fetched directly; the
		// fetched wave is written to the store rather than passed to setWave.
		presenter.refreshComments();
		WaveApi.fetchWaves(Collections.singletonList(waveId), new WaveFetchHandler());
	}

	private class WaveFetchHandler extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			Frame.PBFrame frame = FrameHelper.parseFrame(responseBody, Circle.fetchWavesResp);
			// An empty detail marks success; a frame that carries a detail text, or one that fails
			// to parse, is dropped.
			if (frame != null && TextUtils.isEmpty(frame.getDetail())) {
				List<Uri> uris = new ArrayList<Uri>();
				// Saving notifies the wave and wave-user uris, so whatever observes them can
				// reload.
				uris.add(ProviderUris.URI_WAVE);
				uris.add(ProviderUris.URI_WAVE_USERINFO);
				WaveManager.saveWaves(frame.getExtension(Circle.fetchWavesResp).getWavesList(), uris);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		}
	}

	public long getWaveId() {
		return waveId;
	}

	public void setPullEnabled(boolean enabled) {
		commentList.setPullUpEnabled(enabled);
	}

	public void onLoadMoreComplete() {
		commentList.finishLoadMore();
	}

	public void onRefreshComplete() {
		commentList.onRefreshComplete();
	}

	public void setComments(List<WaveComment> comments) {
		adapter.updateData(comments);
	}

	public void setLikes(List<WaveComment> likes) {
		StringBuilder names = new StringBuilder();
		for (WaveComment like : likes) {
			if (like.getUser() != null) {
				// Names are joined with a full-width comma and likes without a user are skipped:
				// likers A, one with no user, and B give "A，B".
				names.append(names.length() > 0 ? "，" : "").append(like.getUser().getDisplayName());
			}
		}
		likesText.setText(names);
		// With no named liker the line is hidden.
		likesText.setVisibility(names.length() > 0 ? View.VISIBLE : View.GONE);
	}

	public void setWave(WaveInfo wave) {
		this.wave = wave;
		// A system sender takes precedence over the user's profile; with neither, the name and
		// avatar keep what they showed before.
		if (wave.hasSystemSender()) {
			authorName.setText(wave.getDbWave().getWave().getSystemSender().getName());
			ImageOptionsManager.getInstance().getImageLoader().displayImage(
					wave.getDbWave().getWave().getSystemSender().getAvatarUrl(), avatar,
					ImageOptionsManager.getInstance().getAvatarOptions());
		} else if (wave.getUserInfo() != null) {
			authorName.setText(wave.getUserInfo().getDisplayName());
			ImageOptionsManager.getInstance().getImageLoader().displayImage(wave.getUserInfo().getAvatarUrl(),
					avatar, ImageOptionsManager.getInstance().getAvatarOptions());
			// A profile with neither a real name nor a nickname is fetched once from the server.
			if (!authorRequested && TextUtils.isEmpty(wave.getUserInfo().getRealName())
					&& TextUtils.isEmpty(wave.getUserInfo().getNickName())) {
				authorRequested = true;
				UserInfoApi.fetchUserInfo(wave.getDbWave().getWave().getSenderPassportId());
			}
		}
		// A wave without a body gets empty text, which hides the text view.
		CharSequence text = wave.getDbWave().getWave().getBody() != null
				? WaveBodyHelper.buildSpannable(wave.getDbWave().getWave().getBody().getItemsList()) : "";
		contentText.setText(text);
		contentText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		timeText.setText(DateUtil.formatTime(wave.getDbWave().getWave().getCreatedAt()));
		// Cleared first so that a second setWave replaces the content view instead of adding
		// another.
		contentContainer.removeAllViews();
		WaveContent content = WaveContentFactory.create(wave, getActivity());
		// The factory may give no content view, leaving the container empty.
		if (content != null) {
			contentContainer.addView(content.createView());
		}
		// The liked state for the signed-in user is kept both in the tag and in the icon.
		boolean liked = wave.hasYouLikeComment(UserSession.getInstance().getUserId());
		likeButton.setTag(Boolean.valueOf(liked));
		likeButton.setImageResource(liked ? R.drawable.ic_liked_count_tag : R.drawable.ic_like_hollow_tag);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.like_container:
			if (wave != null) {
				// The icon pops to 1.5 times its size and back, while the like itself is handled
				// by the presenter.
				new ScaleAnimator(1.0f, 1.5f, likeButton).start();
				presenter.removeYouLikeComment();
			}
			break;
		case R.id.make_comment_container:
			// A null passport id makes this a comment on the wave itself, not a reply.
			new CommentDialog(getActivity(), waveId, null).show();
			break;
		case R.id.btn_delete_wave:
			// The wave is deleted only from the confirm callback, after the user agrees.
			new ConfirmDialog(getActivity(), new ActionCallback() {
				@Override
				public void onAction() {
					presenter.deleteWave();
				}
			}, "是否删除该条动态", null, "取消", "删除", false).show();
			break;
		default:
			break;
		}
	}
}
