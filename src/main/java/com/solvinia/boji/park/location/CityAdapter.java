/*
 * Shows City protobuf entries as single-text rows. A holder stored in each row's tag keeps the
 * TextView, so findViewById runs only when a row is first inflated; recycled rows reuse the
 * holder.
 */
package com.solvinia.boji.park.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.common.adapter.BaseListAdapter2;

import solvinia.protobuf.opark.PhpOparkNewsEventService;

import java.util.List;

public class CityAdapter extends BaseListAdapter2<PhpOparkNewsEventService.City> {

	public CityAdapter(List<PhpOparkNewsEventService.City> data, Context context) {
		super(data, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new CityViewHolder();
			// Inflating with a null parent means the layout_* attributes on the row's root view
			// are not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_select_city, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.city_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CityViewHolder) convertView.getTag();
		}

		PhpOparkNewsEventService.City city = getItem(position);
		// A null item skips setText, so a recycled row keeps the previous city's name.
		if (city != null) {
			viewHolder.nameView.setText(city.getName());
		}

		return convertView;
	}
	
	class CityViewHolder {
		TextView nameView;
	}

}
