/*
 * Shows one drop-down row per CustomParkLists entry, with the park name and a tick that is visible
 * only for the entry whose park id equals currentParkId. currentParkId starts at 0 and is changed
 * only through setCurrentParkId, so the tick moves only when rows are bound again after that call.
 */
package com.solvinia.boji.park.allparks.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.common.adapter.BaseListAdapter2;

import solvinia.protobuf.circle.PhpParks;

import java.util.List;

/**
 * 小区列表切换适配器
 */
public class CustomParkAdapter extends BaseListAdapter2<PhpParks.CustomParkLists> {

	/**
	 * Id of the park to tick; 0 until setCurrentParkId is called.
	 */
	private long currentParkId = 0;

	public long getCurrentParkId() {
		return currentParkId;
	}

	public void setCurrentParkId(long currentParkId) {
		this.currentParkId = currentParkId;
	}

	public CustomParkAdapter(List<PhpParks.CustomParkLists> datas, Context context) {
		super(datas, context);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// A new row is inflated on every call and convertView is never reused, so each bind starts
		// from a fresh layout.
		view = mInflater.inflate(R.layout.oa_view_listitem_navidropdown, null);
		PhpParks.CustomParkLists data = mData.get(i);
		TextView nameView = (TextView) view.findViewById(R.id.navidropdown_itemName_tv);
		ImageView checkView = (ImageView) view.findViewById(R.id.navidropdown_tick_img);
		nameView.setText(data.getParkName());
		// Each row sets the tick to either VISIBLE or GONE, so exactly the rows whose id matches
		// currentParkId show it.
		if(getItem(i).getParkId() == currentParkId){
			checkView.setVisibility(View.VISIBLE);
		}else{
			checkView.setVisibility(View.GONE);
		}
		return view;
	}
}
