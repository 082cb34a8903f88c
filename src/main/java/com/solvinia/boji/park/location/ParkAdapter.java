/*
 * Shows Park protobufs as rows of name, address and a distance label, reusing recycled rows
 * through a tag-stored holder. The distance value is treated as kilometres and shown in one of
 * three bands. The label is hidden when the address contains "未知" ("unknown").
 */
package com.solvinia.boji.park.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.boji.park.image.NumberFormatter;
import com.solvinia.common.adapter.BaseListAdapter2;

import solvinia.protobuf.opark.PhpOparkNewsEventService;

import java.util.List;

public class ParkAdapter extends BaseListAdapter2<PhpOparkNewsEventService.Park> {

	public ParkAdapter(List<PhpOparkNewsEventService.Park> data, Context context) {
		super(data, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ParkViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ParkViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_park_location, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.park_name);
			viewHolder.addressView = (TextView) convertView.findViewById(R.id.park_location);
			viewHolder.distanceView = (TextView) convertView.findViewById(R.id.park_distance);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ParkViewHolder) convertView.getTag();
		}

		PhpOparkNewsEventService.Park park = getItem(position);
		if (park != null) {
			viewHolder.nameView.setText(park.getName());
			viewHolder.addressView.setText(park.getAddress());
			// The distance text is still set below in both cases; only its visibility depends on
			// the address. VISIBLE is set explicitly because a recycled row may still be GONE from
			// an earlier park.
			if (park.getAddress().contains("未知")) {
				viewHolder.distanceView.setVisibility(View.GONE);
			} else {
				viewHolder.distanceView.setVisibility(View.VISIBLE);
			}
			double distance = park.getDistance();
			// Bands, traced: 150.0 shows ">100km"; 12.5 shows formatDouble(12.5)+"km"; 0.35 is
			// multiplied to 350.0 and shown as formatDouble(350.0)+"m". Exactly 100.0 and exactly
			// 1.0 both fall in the km band.
			if (distance > 100.0) {
				viewHolder.distanceView.setText(">100" + "km");
			} else if (distance >= 1.0) {
				viewHolder.distanceView.setText(NumberFormatter.formatDouble(distance) + "km");
			} else {
				viewHolder.distanceView.setText(NumberFormatter.formatDouble(distance * 1000) + "m");
			}

		}

		return convertView;
	}

	class ParkViewHolder {
		TextView nameView;
		TextView addressView;
		TextView distanceView;
	}

}
