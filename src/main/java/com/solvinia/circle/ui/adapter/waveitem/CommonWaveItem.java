/*
 * Binds one circle wave into a row view that can be recycled. getView inflates the layout once and
 * caches its children in a Holder stored in a view tag. It then resets the parts an earlier wave
 * may have set before filling in the text, pictures and an optional link card. When full is true
 * it also binds the author, time, like and comment counts and a comment preview; the click
 * handlers open the author's home page or call onLikeClick and onCommentClick.
 */
package com.solvinia.circle.ui.adapter.waveitem;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.circle.bean.ui.WaveComment;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.text.WaveBodyHelper;
import com.solvinia.circle.ui.activity.ActSolviniaPersonalHomePage;
import com.solvinia.circle.ui.wavecontent.WaveShareContent;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.DateUtil;
import com.solvinia.login.ui.ActSolviniaLogin;

import solvinia.protobuf.circle.Circle;

import java.util.List;

/**
 * Row for a text, picture or shared link wave. In the feed it also shows the author, the time, like
 * and comment counts and the first comments; in a timeline only the text, pictures and link card.
 */
public class CommonWaveItem extends BaseWaveItem {
	/**
	 * Set at construction. It decides whether the author bar and action bar are shown and whether
	 * the feed-only bindings run.
	 */
	private final boolean full;

	/**
	 * Caches the findViewById results so a reused row skips the lookups.
	 */
	private static class Holder {
		View authorBar;
		ImageView avatar;
		TextView authorName;
		TextView timeText;
		TextView contentText;
		WaveImagesDisplayer images;
		ViewGroup linkContainer;
		View actions;
		View likeContainer;
		ImageView likeIcon;
		TextView likeCount;
		View commentContainer;
		TextView commentCount;
		TextView comments;
	}

	public CommonWaveItem(WaveInfo info, Context context, boolean full) {
		super(info, context);
		this.full = full;
	}

	@Override
	public View getView(View convertView) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.circle_view_wave_item, null);
			holder = new Holder();
			holder.authorBar = convertView.findViewById(R.id.author_bar);
			holder.avatar = (ImageView) convertView.findViewById(R.id.id_avatar);
			holder.authorName = (TextView) convertView.findViewById(R.id.author_name);
			holder.timeText = (TextView) convertView.findViewById(R.id.wave_time);
			holder.contentText = (TextView) convertView.findViewById(R.id.text_content);
			holder.images = (WaveImagesDisplayer) convertView.findViewById(R.id.image_displayer);
			holder.linkContainer = (ViewGroup) convertView.findViewById(R.id.link_container);
			holder.actions = convertView.findViewById(R.id.action_bar);
			holder.likeContainer = convertView.findViewById(R.id.like_container);
			holder.likeIcon = (ImageView) convertView.findViewById(R.id.like_tag);
			holder.likeCount = (TextView) convertView.findViewById(R.id.like_count);
			holder.commentContainer = convertView.findViewById(R.id.make_comment_container);
			holder.commentCount = (TextView) convertView.findViewById(R.id.comment_count);
			holder.comments = (TextView) convertView.findViewById(R.id.comment_listview);
			convertView.setTag(R.id.id_view_holder, holder);
		} else {
			holder = (Holder) convertView.getTag(R.id.id_view_holder);
		}
		// A recycled row can still carry another wave's bar visibility, comment preview and link
		// card. These are reset before binding so they do not show through.
		holder.authorBar.setVisibility(full ? View.VISIBLE : View.GONE);
		holder.actions.setVisibility(full ? View.VISIBLE : View.GONE);
		holder.comments.setVisibility(View.GONE);
		holder.linkContainer.removeAllViews();

		// A wave with no stored data gets empty text and no pictures, and then returns early.
		if (waveInfo == null || waveInfo.getDbWave() == null || waveInfo.getDbWave().getWave() == null) {
			holder.contentText.setText("");
			holder.images.setImages(null, null);
			return convertView;
		}
		Circle.PBWave wave = waveInfo.getDbWave().getWave();
		holder.contentText.setText(wave.getBody() != null ? WaveBodyHelper.buildSpannable(wave.getBody().getItemsList()) : "");
		// The text view collapses when the body gives no text, such as a picture-only wave.
		holder.contentText.setVisibility(TextUtils.isEmpty(holder.contentText.getText()) ? View.GONE : View.VISIBLE);
		holder.images.setImages(waveInfo.getThumbnailUrls(), waveInfo.getPictureUrls());
		// The card is added only when the body contains a link item. The removeAllViews call above
		// stops reused rows from stacking cards.
		if (wave.getBody() != null && WaveBodyHelper.findLink(wave.getBody().getItemsList()) != null) {
			holder.linkContainer.addView(new WaveShareContent(waveInfo, context).createView());
		}
		if (full) {
			holder.timeText.setText(DateUtil.formatTime(wave.getCreatedAt()));
			bindAuthor(holder);
			// Counts and the comment preview are bound only when the wave abstract is present.
			if (waveInfo.getDbWave().getWaveAbstract() != null) {
				bindCounts(holder, waveInfo.getDbWave().getWaveAbstract());
				bindComments(holder, waveInfo.getComments());
			}
		}
		return convertView;
	}

	private void bindAuthor(Holder holder) {
		String avatarUrl = null;
		String name = null;
		// A system sender takes priority over user info. With neither available, the name stays
		// empty, the avatar URL stays null, and loadUserInfo is called with the sender's passport
		// id.
		if (waveInfo.hasSystemSender()) {
			avatarUrl = waveInfo.getDbWave().getWave().getSystemSender().getAvatarUrl();
			name = waveInfo.getDbWave().getWave().getSystemSender().getName();
		} else if (waveInfo.getUserInfo() != null && !TextUtils.isEmpty(waveInfo.getUserInfo().getDisplayName())) {
			avatarUrl = waveInfo.getUserInfo().getAvatarUrl();
			name = waveInfo.getUserInfo().getDisplayName();
		} else {
			loadUserInfo(waveInfo.getDbWave().getWave().getSenderPassportId());
		}
		holder.authorName.setText(name == null ? "" : name);
		ImageOptionsManager.getInstance().getImageLoader()
				.displayImage(avatarUrl, holder.avatar, ImageOptionsManager.getInstance().getAvatarOptions());
		View.OnClickListener openHome = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openHomePage();
			}
		};
		holder.avatar.setOnClickListener(openHome);
		holder.authorName.setOnClickListener(openHome);
	}

	private void openHomePage() {
		Intent intent;
		// A user who is not signed in goes to the login screen instead of a home page.
		if (!UserSession.getInstance().isLoginPass()) {
			intent = new Intent(context, ActSolviniaLogin.class);
		} else if (waveInfo.hasSystemSender()) {
			Circle.PBSystemSender sender = waveInfo.getDbWave().getWave().getSystemSender();
			intent = new Intent(context, ActSolviniaPersonalHomePage.class);
			intent.putExtra("author_id", sender.getId());
			intent.putExtra("system_avatar", sender.getAvatarUrl());
			intent.putExtra("system_name", sender.getName());
			intent.putExtra("type", ActSolviniaPersonalHomePage.TYPE_SYSTEM);
		} else {
			intent = new Intent(context, ActSolviniaPersonalHomePage.class);
			intent.putExtra("author_id", waveInfo.getDbWave().getWave().getSenderPassportId());
			intent.putExtra("type", ActSolviniaPersonalHomePage.TYPE_NORMAL);
		}
		context.startActivity(intent);
	}

	private void bindCounts(final Holder holder, Circle.PBWaveAbstract waveAbstract) {
		// Whether the current user liked the wave is looked up from the wave's like comments using
		// this user id.
		boolean liked = waveInfo.hasYouLikeComment(UserSession.getInstance().getUserId());
		// A zero count shows the label "赞" instead of 0. The comment count below shows "评" the
		// same way.
		holder.likeCount.setText(waveAbstract.getLikeCommentCount() > 0 ? String.valueOf(waveAbstract.getLikeCommentCount()) : "赞");
		// The liked state is kept in the icon's tag as well as its image, and the icon is passed
		// to onLikeClick.
		holder.likeIcon.setTag(Boolean.valueOf(liked));
		holder.likeIcon.setImageResource(liked ? R.drawable.ic_liked_count_tag : R.drawable.ic_like_hollow_tag);
		holder.commentCount.setText(waveAbstract.getTextCommentCount() > 0 ? String.valueOf(waveAbstract.getTextCommentCount()) : "评");
		holder.likeContainer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onLikeClick(waveInfo, holder.likeIcon);
			}
		});
		holder.commentContainer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onCommentClick(waveInfo);
			}
		});
	}

	private void bindComments(Holder holder, List<WaveComment> comments) {
		if (comments == null || comments.isEmpty()) {
			return;
		}
		android.text.SpannableStringBuilder text = new android.text.SpannableStringBuilder();
		// At most MAX_PREVIEW_COMMENTS are shown, so 5 comments show the first 3. A comment with
		// null text is skipped but still uses one of the slots.
		for (int i = 0; i < comments.size() && i < MAX_PREVIEW_COMMENTS; i++) {
			if (comments.get(i).getText() != null) {
				// A newline goes between comments and never before the first one.
				if (text.length() > 0) {
					text.append('\n');
				}
				text.append(comments.get(i).getText());
			}
		}
		holder.comments.setText(text, TextView.BufferType.SPANNABLE);
		// LinkMovementMethod lets clickable spans in the comment text respond to taps.
		holder.comments.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
		// If every previewed comment had null text, the view stays hidden.
		holder.comments.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
