/*
 * Lists the user's parks as ParkBean rows showing the park name and a label that is visible when
 * the park item's isDefault flag equals 1. A single row layout is used, so recycled views are
 * reused without a type check, and their holder is stored under R.id.id_views_holder. The current
 * park id is read from UserSession at construction, and the label does not depend on it.
 */
package com.solvinia.boji.park.allparks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.boji.park.allparks.bean.ParkBean;
import com.solvinia.boji.park.allparks.ui.MyParksFragment;
import com.solvinia.common.adapter.BaseListAdapter2;

import java.util.List;

public class MyParksAdapter extends BaseListAdapter2<ParkBean> {
	private long currentParkId = 0;
	private MyParksFragment listener;

	public MyParksAdapter(List<ParkBean> datas, Context context) {
		super(datas, context);
		// Snapshot of the session's current park, taken once when the adapter is built.
		currentParkId = UserSession.getInstance().getCurrentParkId();
	}

	public void setListener(MyParksFragment listener) {
		this.listener = listener;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ParkBean item = getItem(position);
		ViewHolder holder;
		// 先加载布局
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.park_fra_my_parks_list_item, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.park_name_tv);
			holder.defaultView = (TextView) convertView
					.findViewById(R.id.current_park_tv);
			convertView.setTag(R.id.id_views_holder, holder);
		} else {
			holder = (ViewHolder) convertView
					.getTag(R.id.id_views_holder);
		}
		// For a null item the row is not updated, so a recycled view keeps the previous row's name
		// and label.
		if (item != null) {
			holder.nameView.setText(item.getParkItem().getParkName());
			// Only the value 1 shows the label; any other value hides it, which also resets a
			// recycled row that had shown it.
			if (item.getParkItem().getIsDefault() == 1) {
				holder.defaultView.setVisibility(View.VISIBLE);
			} else {
				holder.defaultView.setVisibility(View.GONE);
			}

		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView nameView;
		TextView defaultView;
	}
	public void onParkSwitch(long parkId, String parkName) {
		if (getContext() != null && parkName == null) {
		}
	}
}
