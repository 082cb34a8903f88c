/*
 * Shows a list of strings, with a tick next to the row at selectedPosition only. The default is 0,
 * so the first row is ticked until another index is set.
 */
package com.solvinia.eventnews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.common.adapter.BaseListAdapter2;

import java.util.List;

public class NaviDropdownAdapter extends BaseListAdapter2<String> {

	private int selectedPosition = 0;

	public NaviDropdownAdapter(List<String> data, Context context) {
		super(data, context);
	}

	/**
	 * This only stores the index. Rows already on screen change only when getView runs again. A
	 * value outside the list, such as -1, leaves every row unticked.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// New rows store their holder as the tag, and recycled rows reuse it.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.oa_view_listitem_navidropdown, null);
			viewHolder.itemName = (TextView) convertView.findViewById(R.id.navidropdown_itemName_tv);
			viewHolder.tick = (ImageView) convertView.findViewById(R.id.navidropdown_tick_img);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.itemName.setText(mData.get(position));
		// Every row sets the tick's visibility, so a recycled row does not keep an old tick.
		if (selectedPosition == position) {
			viewHolder.tick.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tick.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView itemName;
		ImageView tick;
	}
}
