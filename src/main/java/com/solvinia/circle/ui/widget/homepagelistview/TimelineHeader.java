/*
 * Builds the timeline header from its layout and lets the owning list fill it. A person's page
 * shows the avatar and name; a system sender's page shows two description lines after
 * showDescription. Both can show the unread badge. reset returns to the person form with no
 * avatar, name or badge, so the same header can be filled for another owner.
 */
package com.solvinia.circle.ui.widget.homepagelistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.common.image.ImageOptionsManager;

/**
 * Header of a timeline: the owner's avatar and name (or a sender's two description lines), the
 * unread notification badge and the park event view.
 */
public class TimelineHeader extends LinearLayout {
	private final ImageView avatar;
	private final TextView name;
	private final TextView unreadCount;
	private final View eventView;
	private final View descriptions;
	private final TextView firstDesc;
	private final TextView secondDesc;

	public TimelineHeader(Context context) {
		super(context);
		// Inflated into this layout itself, so the views below are found on this view.
		LayoutInflater.from(context).inflate(R.layout.circle_view_timeline_header, this, true);
		avatar = (ImageView) findViewById(R.id.iv_header_avatar);
		name = (TextView) findViewById(R.id.tv_header_name);
		unreadCount = (TextView) findViewById(R.id.tv_header_unread);
		eventView = findViewById(R.id.iv_header_event);
		descriptions = findViewById(R.id.ll_header_desc);
		firstDesc = (TextView) findViewById(R.id.tv_header_first_desc);
		secondDesc = (TextView) findViewById(R.id.tv_header_second_desc);
	}

	public void setAvatar(String url) {
		ImageOptionsManager.getInstance().getImageLoader()
				.displayImage(url, avatar, ImageOptionsManager.getInstance().getAvatarOptions());
	}

	/**
	 * Same as setAvatar.
	 */
	public void setAvatarUrl(String url) {
		setAvatar(url);
	}

	public void setName(String text) {
		name.setText(text);
	}

	/**
	 * Same as setName.
	 */
	public void setUserName(String text) {
		name.setText(text);
	}

	/** Tapping the avatar or the name. */
	public void setOnHeaderClickListener(View.OnClickListener listener) {
		avatar.setOnClickListener(listener);
		name.setOnClickListener(listener);
	}

	/**
	 * Any count, zero included, is shown; the caller hides the badge with hideUnreadCount.
	 */
	public void showUnreadCount(int count) {
		unreadCount.setText(String.valueOf(count));
		unreadCount.setVisibility(View.VISIBLE);
	}

	public void hideUnreadCount() {
		unreadCount.setVisibility(View.GONE);
	}

	/**
	 * Returned so that the caller can bind the event view itself.
	 */
	public View getEventView() {
		return eventView;
	}

	/** Shows the two description lines in place of the owner's name (a system sender's page). */
	public void showDescription() {
		descriptions.setVisibility(View.VISIBLE);
		name.setVisibility(View.GONE);
	}

	public void setFirstDesc(String text) {
		firstDesc.setText(text);
	}

	public void setSecondDesc(String text) {
		secondDesc.setText(text);
	}

	/**
	 * Undoes showDescription and clears what the setters filled.
	 */
	public void reset() {
		avatar.setImageDrawable(null);
		name.setText("");
		name.setVisibility(View.VISIBLE);
		descriptions.setVisibility(View.GONE);
		hideUnreadCount();
	}
}
