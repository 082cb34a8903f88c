/*
 * Renders a sectioned list of ParkInfor rows for choosing a park: sectionType 1 items become grey
 * headers and sectionType 0 items become tappable park rows. Tapping a park row whose id differs
 * from the id read from UserSession at construction calls switchPark, which asks for confirmation
 * in a dialog. On confirmation the park id and name go to the ParkListFragment given through
 * setSelectListener, so that setter must be called before a switch can be confirmed.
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
import com.solvinia.boji.park.allparks.ui.ParkListFragment;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.wediget.ActionCallback;
import com.solvinia.common.wediget.ConfirmDialog;

import java.util.List;

public class ParkSelectAdapter extends BaseListAdapter2<ParkInfor> {
	/**
	 * Read once at construction; a tap on the park with this id does not start a switch.
	 */
	private long currentParkId = 0;
	private ParkListFragment selectListener;

	public ParkSelectAdapter(List<ParkInfor> datas, Context context) {
		super(datas, context);
		currentParkId = UserSession.getInstance().getCurrentParkId();
	}

	public void setSelectListener(ParkListFragment selectListener) {
		this.selectListener = selectListener;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ParkInfor item = getItem(position);
		final int position0 = position;
		final int sectionType = item.getSectionType();
		ViewHolder holder;
		if (sectionType == 1)// 分割section
		{
			if ((convertView == null)
					|| ((Integer) convertView.getTag(R.id.id_type)) != 1) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.common_lv_grey_bg_section, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.id_name);
				convertView.setTag(R.id.id_views_holder, holder);
				convertView.setTag(R.id.id_type, 1);
				convertView.setTag(R.id.id_position, position0);
			} else {
				holder = (ViewHolder) convertView
						.getTag(R.id.id_views_holder);
				convertView.setTag(R.id.id_position, position0);
			}
			holder.nameView.setText(item.getSectionText());

		} else if (sectionType == 0) {
			// 先加载布局
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.park_select_item, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.navidropdown_itemName_tv) ;
				holder.checkView = (TextView) convertView
						.findViewById(R.id.current_park_tv);
				convertView.setTag(R.id.id_views_holder, holder);
				convertView.setTag(R.id.id_type, 0);
				convertView.setTag(R.id.id_position, position0);
			} else {
				// A recycled view tagged 0 already holds a park-row holder and is reused as is.
				if (((Integer) convertView.getTag(R.id.id_type)) == 0) {
					holder = (ViewHolder) convertView
							.getTag(R.id.id_views_holder);
				} else {
					// A recycled header view is replaced by the drop-down item layout, which is
					// then tagged as type 0 so later binds reuse it.
					convertView = LayoutInflater.from(getContext()).inflate(
							R.layout.oa_view_listitem_navidropdown, null);
					holder = new ViewHolder();
					holder.nameView = (TextView) convertView
							.findViewById(R.id.navidropdown_itemName_tv);
					holder.checkView = (TextView) convertView
							.findViewById(R.id.navidropdown_tick_img);
					convertView.setTag(R.id.id_views_holder, holder);
					convertView.setTag(R.id.id_type, 0);
					convertView.setTag(R.id.id_position, position0);
				}
			}
			// The whole row is clickable, and the listener is rebuilt each bind to capture this
			// row's item.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (sectionType == 0) {
						// Tapping the park that was current at construction does nothing; any
						// other park goes to the confirmation dialog.
						if (currentParkId != item.getParkItem().getParkId()) {
							long parkId = item.getParkItem().getParkId();
							String parkName = item.getParkItem().getParkName();
							switchPark(parkId, parkName);
						}

					}

				}
			});
			holder.nameView.setText(item.getParkItem().getParkName());
		}

		return convertView;
	}

	class ViewHolder {
		TextView nameView;
		TextView checkView;
	}

	/**
	 * Matches the sectionType values 0 and 1, which getItemViewType returns directly.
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
	 * Does nothing without a context or with a null name; otherwise it shows a dialog whose
	 * confirm button alone sends the park id and name to selectListener.
	 */
	public void switchPark(final long parkId, final String parkName) {
		if (getContext() != null && parkName != null) {
			new ConfirmDialog(
					getContext(),
					new ActionCallback() {
						@Override
						public void onAction() {
							selectListener.returnSelectedPark(parkId, parkName);
						}
					}, "您确定将园区切换成 " + parkName + "?", null, "否", "是", false).show();
		}
	}
}
