/*
 * Renders a sectioned list of ParkInfor rows: sectionType 1 items become grey headers and
 * sectionType 0 items become rows that show only the park name. getView sets no click handling.
 * Callers use switchPark instead, which shows a confirmation dialog and, once confirmed, passes
 * the park id and name to the ChangeParksFragment given through setSwitchListener. That setter
 * must therefore be called before a switch is confirmed.
 */
package com.solvinia.boji.park.allparks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.boji.park.allparks.bean.ParkInfor;
import com.solvinia.boji.park.allparks.ui.ChangeParksFragment;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.wediget.ActionCallback;
import com.solvinia.common.wediget.ConfirmDialog;

import java.util.List;

public class ParkSwitchAdapter extends BaseListAdapter2<ParkInfor> {
	/**
	 * Taken once from UserSession when the adapter is built.
	 */
	private long currentParkId = 0;
	private ChangeParksFragment switchListener;

	public ParkSwitchAdapter(List<ParkInfor> datas, Context context) {
		super(datas, context);
		currentParkId = UserSession.getInstance().getCurrentParkId();
	}

	public void setSwitchListener(ChangeParksFragment switchListener) {
		this.switchListener = switchListener;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ParkInfor item = getItem(position);
		int sectionType = item.getSectionType();
		ViewHolder holder;
		if (sectionType == 1)// 分割section
		{
			// A recycled view is reused only when tagged as a header; otherwise a new header
			// layout is inflated and tagged 1.
			if ((convertView == null)
					|| ((Integer) convertView.getTag(R.id.id_type)) != 1) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.common_lv_grey_bg_section, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.id_name);
				convertView.setTag(R.id.id_views_holder, holder);
				convertView.setTag(R.id.id_type, 1);
				convertView.setTag(R.id.id_position, position);
			} else {
				holder = (ViewHolder) convertView
						.getTag(R.id.id_views_holder);
				convertView.setTag(R.id.id_position, position);
			}
			holder.nameView.setText(item.getSectionText());

		} else if (sectionType == 0) {
			// 里面的item

			// 先加载布局
			if ((convertView == null)
					|| ((Integer) convertView.getTag(R.id.id_type)) != 0) {
				// Park rows use their own layout, and a recycled view of the other type is never
				// reused for them.
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.park_add_item, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.park_name_tv);
				convertView.setTag(R.id.id_views_holder, holder);
				convertView.setTag(R.id.id_type, 0);
				convertView.setTag(R.id.id_position, position);
			} else {
				holder = (ViewHolder) convertView
						.getTag(R.id.id_views_holder);
				convertView.setTag(R.id.id_position, position);
			}
			holder.nameView.setText(item.getParkItem().getParkName());
		}

		return convertView;
	}

	class ViewHolder {
		TextView nameView;
	}

	/**
	 * Two types match the sectionType values 0 and 1 returned by getItemViewType, so headers and
	 * park rows recycle separately.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		ParkInfor info = getItem(position);
		return info.getSectionType();
	}

	/**
	 * Requires a context and a non-null name; only the confirm button of the dialog calls
	 * switchListener.returnSelectedPark.
	 */
	public void switchPark(final long parkId, final String parkName) {
		if (getContext() != null && parkName != null) {
			new ConfirmDialog(
					getContext(),
					new ActionCallback() {
						@Override
						public void onAction() {
							switchListener.returnSelectedPark(parkId, parkName);
						}
					}, "您确定将园区切换成 " + parkName + "?", null, "否", "是", false).show();
		}
	}
}
