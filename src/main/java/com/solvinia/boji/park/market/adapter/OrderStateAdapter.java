/*
 * Shows an order's log entries as a list of state rows, each with its text and its creation time
 * formatted as "yyyy-MM-dd HH:mm". The row at position 0 gets the current-state icon and every
 * other row gets the past-state icon. Recycled rows keep their child views in a ViewHolder stored
 * as the tag.
 */
package com.solvinia.boji.park.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.util.DateUtil;

import solvinia.protobuf.circle.PhpMarket.OrderLogs;

import java.util.List;

/**
 * 订单状态的适配器
 */
public class OrderStateAdapter extends BaseListAdapter2<OrderLogs> {

	public OrderStateAdapter(List<OrderLogs> mData, Context mContext) {
		super(mData, mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.park_view_market_order_state_item, null);
			holder.currentStateIcon = (ImageView) convertView.findViewById(R.id.current_state_icon);
			holder.pastStateIcon = (ImageView) convertView.findViewById(R.id.past_state_icon);
			holder.description = (TextView) convertView.findViewById(R.id.description);
			holder.stateTime = (TextView) convertView.findViewById(R.id.state_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 当前的状态
		if (position == 0) {
			// INVISIBLE rather than GONE keeps the hidden icon's space in the layout, so both
			// kinds of row reserve the same icon slot.
			holder.currentStateIcon.setVisibility(View.VISIBLE);
			holder.pastStateIcon.setVisibility(View.INVISIBLE);
		} else {
			holder.currentStateIcon.setVisibility(View.INVISIBLE);
			holder.pastStateIcon.setVisibility(View.VISIBLE);
		}
		OrderLogs item = mData.get(position);
		// A null entry keeps the recycled row's old text and time; only the icons are updated.
		if (item != null) {
			holder.description.setText(item.getContent());

			// 时间
			String createdTime = DateUtil.formatDate(item.getCreatedAt() * 1000L, "yyyy-MM-dd HH:mm");
			// createdAt is multiplied by 1000 as a long, treating it as seconds; for example, 90
			// becomes 90000 milliseconds before formatting.
			holder.stateTime.setText(createdTime);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView currentStateIcon;
		ImageView pastStateIcon;
		TextView description;
		TextView stateTime;
	}

}
