/*
 * Lists the tracking entries of an order, each with a description and a time. The first row is
 * marked as the current state and every later row as a past state. Both icons are set on every
 * bind because rows are recycled.
 */
package com.solvinia.weal.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.common.adapter.BaseListAdapter2;

import java.util.List;

import pb.oshop.api.protobuf.store.StoreBody;

public class TraceOrderAdapter extends BaseListAdapter2<StoreBody.TraceOrder> {

	public TraceOrderAdapter(List<StoreBody.TraceOrder> products, Context context) {
		super(products, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 
		TraceViewHolder holder;
		if (convertView == null) {
			holder = new TraceViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.park_view_market_order_state_item, null);
			holder.currentStateIcon = (ImageView) convertView.findViewById(R.id.current_state_icon);
			holder.pastStateIcon = (ImageView) convertView.findViewById(R.id.past_state_icon);
			holder.descriptionView = (TextView) convertView.findViewById(R.id.description);
			holder.timeView = (TextView) convertView.findViewById(R.id.state_time);
			convertView.setTag(holder);
		} else {
			holder = (TraceViewHolder) convertView.getTag();
		}

		// Only position 0 shows the current-state icon. The other icon is made INVISIBLE rather
		// than GONE, which keeps its space so the text stays aligned across rows.
		if(position == 0) {
			holder.currentStateIcon.setVisibility(View.VISIBLE);
			holder.pastStateIcon.setVisibility(View.INVISIBLE);
		} else {
			holder.currentStateIcon.setVisibility(View.INVISIBLE);
			holder.pastStateIcon.setVisibility(View.VISIBLE);
		}

		final StoreBody.TraceOrder trace = getItem(position);
		// A null entry leaves the recycled row's previous description and time in place.
		if (trace != null) {
			holder.descriptionView.setText(trace.getOrderInfo());
			holder.timeView.setText(trace.getOrderDate());
		} 
		
		return convertView;
	}

	class TraceViewHolder {
		TextView descriptionView; 
		TextView timeView;
		ImageView currentStateIcon;
		ImageView pastStateIcon;
	}
 

}
