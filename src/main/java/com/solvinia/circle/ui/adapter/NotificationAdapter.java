/*
 * Renders each notification row of a list: the commenter's name and avatar, either a like icon or
 * the comment's formatted body, the comment time, and a preview of the wave the comment belongs
 * to. getView reuses recycled rows through the view holder stored as the view tag. It fills the
 * comment part itself and hands the wave preview to bindWaveContent. Tapping a row opens the
 * wave's detail screen, passing the wave id and the sender's passport id as extras.
 */
package com.solvinia.circle.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.circle.api.WaveClient;
import com.solvinia.circle.bean.ui.WaveItem;
import com.solvinia.circle.text.WaveBodyHelper;
import com.solvinia.circle.ui.activity.ActSolviniaWaveDetail;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.util.image.DefaultImageListener;
import com.solvinia.common.util.image.ImageLoadListener2;
import com.solvinia.common.wediget.load.LoadableUserAvatar;

import solvinia.protobuf.circle.Circle;

import java.util.List;

public class NotificationAdapter extends BaseListAdapter2<WaveItem> {

	public NotificationAdapter(List<WaveItem> dataList, Context context) {
		super(dataList, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is held final so the click listener below reads this row's wave, not whatever a
		// later bind of the recycled view shows.
		final WaveItem waveItem = getItem(position);
		ViewHolder viewHolder = null;
		// Only a fresh inflation looks up the child views; recycled rows get them back from the
		// holder tag, which avoids repeated findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.circle_view_notification_item, null);
			viewHolder = new ViewHolder();
			viewHolder.authorName = (TextView) convertView.findViewById(R.id.author_name);
			viewHolder.textContent = (TextView) convertView.findViewById(R.id.text_content);
			viewHolder.notiDate = (TextView) convertView.findViewById(R.id.noti_date);
			viewHolder.avatar = (LoadableUserAvatar) convertView.findViewById(R.id.avatar);
			viewHolder.waveTextContent = (TextView) convertView.findViewById(R.id.wave_text_content);
			viewHolder.waveImageContent = (ImageView) convertView.findViewById(R.id.wave_image_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.authorName.setText(waveItem.getComment().getUser().getDisplayName());
		ImageOptionsManager.getInstance().getImageLoader().displayImage(waveItem.getComment().getUser().getAvatarUrl(), viewHolder.avatar, ImageOptionsManager.getInstance().getAvatarOptions(), new DefaultImageListener());
		// A like has no body to show, so the row shows the liked icon with empty text. The else
		// branch must clear the icon, because a recycled row may still carry it from an earlier
		// like.
		if (waveItem.getComment().getComment().getType() == Circle.PBWaveComment.Type.Type_Like) {
			viewHolder.textContent.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.ic_liked_count_tag), null, null, null);
			viewHolder.textContent.setText("");
		} else {
			viewHolder.textContent.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			SpannableStringBuilder spannableStringBuilder = WaveBodyHelper.buildSpannable(waveItem.getComment().getComment().getBody().getItemsList());
			viewHolder.textContent.setText(spannableStringBuilder);
		}
		// The comment's creation time is formatted by DateUtil.formatTime for the date line.
		viewHolder.notiDate.setText(DateUtil.formatTime(waveItem.getComment().getComment().getCreatedAt()));

		this.bindWaveContent(viewHolder, waveItem);

		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Circle.PBWave wave = waveItem.getWave();
				if (wave != null) {
					Intent intent = new Intent(getContext(), ActSolviniaWaveDetail.class);
					intent.putExtra("wave_id", wave.getId());
					intent.putExtra("author_id", wave.getSenderPassportId());
					getContext().startActivity(intent);
				}
			}
		});

		return convertView;
	}

	/**
	 * Walks the wave body items in order. The first item with a picture URL shows that picture's
	 * thumbnail (download base, then the picture URL, then "_thumbnail") and ends the loop. Each
	 * item before it writes its text, so with no picture the last item's text is what stays. For
	 * activity, news, notice and link waves the text is the link title instead of the item text.
	 * When the wave is null or has no items, visibility and text stay as the recycled row left
	 * them.
	 */
	private void bindWaveContent(ViewHolder viewHolder, WaveItem waveItem) {
		Circle.PBWave wave = waveItem.getWave();
		if (wave != null) {
			for (Circle.PBWaveBody.Item item : wave.getBody().getItemsList()) {
				if (!TextUtils.isEmpty(item.getPictureUrl())) {
					viewHolder.waveTextContent.setVisibility(View.GONE);
					viewHolder.waveImageContent.setVisibility(View.VISIBLE);
					ImageOptionsManager.getInstance().getImageLoader().displayImage(WaveClient.downloadUrl + item.getPictureUrl() + "_thumbnail", viewHolder.waveImageContent, ImageOptionsManager.getInstance()
							.getDownloadOptions(), new ImageLoadListener2());
					break;
				} else {
					viewHolder.waveTextContent.setVisibility(View.VISIBLE);
					viewHolder.waveImageContent.setVisibility(View.GONE);
					if (wave.getType() == Circle.PBWave.Type.Type_Activity ||
							wave.getType() == Circle.PBWave.Type.Type_News ||
							wave.getType() == Circle.PBWave.Type.Type_Notice ||
							wave.getType() == Circle.PBWave.Type.Type_Link
					) {
						if (item.getLink() != null) {
							viewHolder.waveTextContent.setText(item.getLink().getTitle());
						}
					} else {
						viewHolder.waveTextContent.setText(item.getText());
					}
				}
			}
		}
	}

	/**
	 * Child views looked up once per inflated row and kept as that row's tag.
	 */
	private class ViewHolder {
		TextView authorName;
		LoadableUserAvatar avatar;
		TextView textContent;
		TextView notiDate;
		TextView waveTextContent;
		ImageView waveImageContent;
	}
}
