/*
 * Renders a sectioned list of ParkBean rows for parks already joined: sectionType 1 items become
 * grey headers and sectionType 0 items become park rows that always carry the delete icon. Tapping
 * a park row's icon always passes its position and item to the ParkItemListener given at
 * construction, with no limit check. Recycled views are matched to the row kind by the integer
 * stored under R.id.id_type, alongside the two view types reported to the list.
 */
package com.solvinia.boji.park.allparks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.boji.park.allparks.bean.ParkBean;
import com.solvinia.boji.park.allparks.ui.ChangeParksFragment;
import com.solvinia.common.adapter.BaseListAdapter2;

import java.util.List;

public class ChangeParksHasJoinedAdapter extends BaseListAdapter2<ParkBean> {
	private long currentParkId = 0;
	private ChangeParksFragment switchListener;
	private LISTTAG listTag = LISTTAG.PARK_ADD;
	private ParkItemListener actionListener;

	public enum LISTTAG {
		PARK_ADD, PARK_DELETE;
	}

	public ChangeParksHasJoinedAdapter(List<ParkBean> datas, Context context,
			ParkItemListener actionListener) {
		super(datas, context);
		// Read once from UserSession at construction; later park switches do not update it.
		currentParkId = UserSession.getInstance().getCurrentParkId();
		this.actionListener = actionListener;
	}

	public void setSwitchListener(ChangeParksFragment switchListener) {
		this.switchListener = switchListener;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ParkBean item = getItem(position);
		final int position0 = position;
		final int sectionType = item.getSectionType();
		ViewHolder holder;
		if (sectionType == 1)// 分割section
		{
			// Reuse a recycled view only when its stored type is 1; otherwise inflate and tag a
			// new header layout.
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
			// 里面的item

			// 先加载布局
			if ((convertView == null)
					|| ((Integer) convertView.getTag(R.id.id_type)) != 0) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.park_change_item, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.park_name_tv);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.park_change_img);
				// Every park row in this list shows the delete icon, so it is set once when the
				// layout is inflated.
				holder.iconView.setImageResource(R.drawable.icon_delete);

				convertView.setTag(R.id.id_views_holder, holder);
				convertView.setTag(R.id.id_type, 0);
				convertView.setTag(R.id.id_position, position0);
			} else {
				holder = (ViewHolder) convertView
						.getTag(R.id.id_views_holder);
				convertView.setTag(R.id.id_position, position0);
			}
			// Rebound on every getView so the closure holds the current position0 and item, not
			// those of an earlier row the view showed.
			holder.iconView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (sectionType == 0) {
						actionListener.onParkClicked(position0, item);
					}

				}
			});
			// A null item or null park item leaves the name text as it was, which on a recycled
			// view is the previous row's name.
			if (item != null && item.getParkItem() != null) {
				holder.nameView.setText(item.getParkItem().getParkName());
			}
		}

		return convertView;
	}

	class ViewHolder {
		TextView nameView;
		ImageView iconView;
	}

	/**
	 * Matches the two sectionType values, 0 and 1, that getItemViewType returns unchanged.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		ParkBean info = getItem(position);
		return info.getSectionType();
	}
}
