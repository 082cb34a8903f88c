/*
 * Shows each market tag's name in a row holding one text view, reusing rows through ViewHolder.
 */
package com.solvinia.boji.park.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.common.adapter.BaseListAdapter2;

import solvinia.protobuf.circle.PhpMarket.Tags;

import java.util.List;

public class ParkMarketTagAdapter extends BaseListAdapter2<Tags> {
	public ParkMarketTagAdapter(List<Tags> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated with a null parent, so the row is created without the list's layout
			// parameters.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.park_category_item_view, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.id_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Tags tag = getItem(position);
		// A null item skips setText, so a reused row keeps the previous tag's name.
		if(tag != null){
			holder.name.setText(tag.getName());
		}
		return convertView;
	}
	class ViewHolder {
		TextView name;
	}
}
