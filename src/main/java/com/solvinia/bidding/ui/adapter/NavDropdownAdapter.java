/*
 * Shows a list of strings as dropdown rows, with a tick beside the row at selectedIndex, which
 * starts at the first row.
 */
package com.solvinia.bidding.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.common.adapter.BaseListAdapter2;

import java.util.List;

public class NavDropdownAdapter extends BaseListAdapter2<String>{

	private Context context;
	private int selectedIndex = 0;
	private List<String> items;

	public NavDropdownAdapter(List<String> items, Context context) {
		super(items, context);

		this.items = items;
		this.context = context;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

			// Inflates a fresh row on every call and ignores convertView, so no holder is kept.
			convertView = mInflater.inflate(R.layout.listitem_navidropdown, null);

		String item = items.get(position);  
		
		TextView nameTv = (TextView) convertView.findViewById(R.id.navidropdown_itemName_tv);
		ImageView tickImg = (ImageView) convertView.findViewById(R.id.navidropdown_tick_img);
		nameTv.setText(item);
		
		if( selectedIndex == position ){
			tickImg.setVisibility(View.VISIBLE);
		}else{
			tickImg.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	public void setSelectedIndex( int index ){
		// An index at or past the end is ignored. A negative index is stored and ticks no row. The
		// change shows only when rows are next bound.
		if( index  < items.size() ){
			selectedIndex = index;
		}
	}
	
}
