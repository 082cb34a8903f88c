/*
 * Binds events into list cards that show a picture, title, scheduled time, creator avatar and a
 * cancelled marker. The constructor computes one picture size from the screen width, and every new
 * row gets that same LayoutParams object, so all card pictures match. Tapping a card starts the
 * detail screen through the owning fragment with request code 2, so the result is delivered to
 * that fragment.
 */
package com.solvinia.circle.event.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.util.AppContext;
import com.solvinia.circle.event.ui.ActCircleEventDetail;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.util.DensityUtil;
import com.solvinia.common.util.image.DefaultImageListener;
import com.solvinia.common.util.image.ImageLoadListener;

import solvinia.protobuf.circle.event.PhpEvents;

import java.util.List;

public class EventCardAdapter extends BaseListAdapter2<PhpEvents.Event> {

	/**
	 * Built once in the constructor and shared by every row's picture view.
	 */
	private RelativeLayout.LayoutParams imageLayoutParams = null;
	/**
	 * Used to start the detail screen so that the fragment, not the adapter's context, receives
	 * the result.
	 */
	private Fragment fragment; 
	
	public EventCardAdapter(List<PhpEvents.Event> list, Context context, Fragment fragment) {
		super(list, context);
		
		// Width is the screen width less 20 dp, and height is width divided by 1.5. For example,
		// on a 1080 px screen where 20 dp converts to 60 px, the picture is 1020 by 680 px.
		int screenWidth = DensityUtil.getScreenSize(AppContext.getContext()) [0] - DensityUtil.dip2px(20.0F, AppContext.getContext());
		int imageWidth = screenWidth;
		imageLayoutParams = new RelativeLayout.LayoutParams(imageWidth, (int)(imageWidth / (1.5)));
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final PhpEvents.Event event = getItem(position);
		EventCardViewHolder viewHolder = null;
		
		if (convertView == null) {
			viewHolder = new EventCardViewHolder();
			 
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.circle_dating_list_item, null);
			
			viewHolder.pictureView = (ImageView) convertView.findViewById(R.id.iv_activities);
			viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.id_avatar);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.iv_activities_title);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.iv_activities_time);
			
			viewHolder.cancelIcon = (ImageView) convertView.findViewById(R.id.event_cancel_icon);
			viewHolder.pictureView.setLayoutParams(imageLayoutParams);
			
			// The holder is stored under a keyed tag, and recycled rows must read it back with
			// that same key.
			convertView.setTag(R.id.id_views_holder, viewHolder);
		} else {
			viewHolder = (EventCardViewHolder) convertView.getTag(R.id.id_views_holder);
		}
		
		 ImageOptionsManager.getInstance().getImageLoader().displayImage(
				 event.getPictureUrl(), viewHolder.pictureView,
		    			ImageOptionsManager.getInstance().getPacketOptions(), new ImageLoadListener());
		
		if (event.getSubject() != null) {
			viewHolder.titleView.setText(event.getSubject());
		}
		
		String timeStr = DateUtil.formatDate(event.getScheduledAt(), "yyyy年MM月dd日 HH:mm");
		viewHolder.timeView.setText(timeStr);
		
		// INVISIBLE rather than GONE keeps the icon's space, so the card layout stays the same for
		// cancelled and active events.
		if (event.getIsCancelled()) {
			viewHolder.cancelIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.cancelIcon.setVisibility(View.INVISIBLE);
		}
		
		PhpEvents.Member creatorInfo = event.getCreator();
		// With no creator the avatar load is skipped entirely.
		if (creatorInfo != null) {
			ImageOptionsManager.getInstance().getImageLoader().displayImage(
					creatorInfo.getAvatar(), viewHolder.avatarView,
					ImageOptionsManager.getInstance().getPacketOptions(), new DefaultImageListener());
		}
		
		// A new listener on every bind ties a recycled row to the event now at this position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent (getContext(), ActCircleEventDetail.class);
					intent.putExtra("event_id", event.getId());
				fragment.startActivityForResult(intent, 2);
			}
		});
		return convertView;
	}


	
	class EventCardViewHolder {
		ImageView cancelIcon;
		ImageView pictureView;
		ImageView avatarView;
		TextView titleView;
		TextView timeView;
	}
	
	/**
	 * Loads any url into any view with the card picture options; getView does not call it.
	 */
	public void loadImage(String url, ImageView view){
	 	ImageOptionsManager.getInstance().getImageLoader().displayImage(url, view,
				ImageOptionsManager.getInstance().getPacketOptions(), new ImageLoadListener());
	}

}
