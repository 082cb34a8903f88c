/*
 * Adapts events into compact rows with picture, title, address and a cancelled marker, recycling
 * rows through a holder kept in the view's default tag. Each bind rewrites every field and
 * reattaches a click listener. That listener starts the detail screen from the adapter's context,
 * passing the event id.
 */
package com.solvinia.circle.event.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.circle.event.ui.ActCircleEventDetail;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.image.ImageLoadListener;

import solvinia.protobuf.circle.event.PhpEvents;

import java.util.List;

public class FilteredEventAdapter extends BaseListAdapter2<PhpEvents.Event> {

	public FilteredEventAdapter(List<PhpEvents.Event> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final PhpEvents.Event event = getItem(position);
		
		FilteredEventViewHolder holder = null;
		if (convertView == null) {
			holder = new FilteredEventViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.circle_view_myrelevant_filted_list_item, null);
			// Looked up once per new row; recycled rows reach the same views through the holder.
			holder.cancelledIcon = (ImageView) convertView.findViewById(R.id.event_cancelled_icon);
			holder.pictureView = (ImageView) convertView.findViewById(R.id.event_pic);
			holder.titleView = (TextView) convertView.findViewById(R.id.event_title);
			holder.addressView = (TextView) convertView.findViewById(R.id.event_address);
			convertView.setTag(holder);
		} else {
			holder = (FilteredEventViewHolder) convertView.getTag();
		}
		
		ImageOptionsManager optionManager = ImageOptionsManager.getInstance();
		optionManager.getImageLoader().displayImage(
				event.getPictureUrl(), holder.pictureView, optionManager.getRectangleOptions(), new ImageLoadListener());
		
		// Empty or null text clears the view, so a recycled row does not keep the previous
		// item's title or address.
		if (!TextUtils.isEmpty(event.getSubject())) {
			holder .titleView.setText(event.getSubject());
		} else {
			holder.titleView.setText("");
		}
		if (!TextUtils.isEmpty(event.getLocation())) {
			holder.addressView.setText(event.getLocation());
		} else {
			holder.addressView.setText("");
		}
		
		// GONE collapses the icon's space when the event is not cancelled.
		if (event.getIsCancelled()) {
			holder.cancelledIcon.setVisibility(View.VISIBLE);
		} else {
			holder.cancelledIcon.setVisibility(View.GONE);
		}
		
		// Started with the adapter's context through startActivity, so no result comes back to any
		// caller.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ActCircleEventDetail.class);
				intent.putExtra("event_id", event.getId());
				getContext().startActivity(intent);
			}
		});
		
		return convertView;
	}


	/**
	 * Caches the four child views of one row so binding avoids repeated lookups.
	 */
	private class FilteredEventViewHolder {
		ImageView pictureView;
		TextView titleView;
		TextView addressView;
		ImageView cancelledIcon;
	}
}
