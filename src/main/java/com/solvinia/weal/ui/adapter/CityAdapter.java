/*
 * Renders a list of cities as rows that each show one name, for list views backed by
 * BaseListAdapter2. Rows are reused through a holder stored under a keyed tag instead of the plain
 * view tag.
 */
package com.solvinia.weal.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.common.adapter.BaseListAdapter2;

import java.util.List;

import pb.bidding.Bidding;

public class CityAdapter extends BaseListAdapter2<Bidding.PBCities> {
	 
	public CityAdapter(List<Bidding.PBCities> cities,Context context) {
		super(cities, context);
	}
	 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Bidding.PBCities org = getItem(position);
		
		CityViewHolder holder;
		if (convertView == null) {
			holder = new CityViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.bidding_addr_list_item, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.id_name);
			// The holder goes under the R.id.id_views_holder key, so the lookup in the else branch
			// must read that same key and not the plain tag.
			convertView.setTag(R.id.id_views_holder, holder);
		}else {
			holder = (CityViewHolder) convertView.getTag(R.id.id_views_holder);
		}

		// A null item leaves whatever name a reused row showed last.
		if(org != null){
			holder.nameText.setText(org.getName());
		}
		
		return convertView;
	}

	class CityViewHolder {
		TextView nameText;
	}
}
