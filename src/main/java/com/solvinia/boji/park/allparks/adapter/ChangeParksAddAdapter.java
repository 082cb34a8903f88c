/*
 * Renders a sectioned list of ParkInfor rows: items with sectionType 1 become grey headers showing
 * their section text, and items with sectionType 0 become park rows with an add or delete icon
 * chosen by the LISTTAG given to the constructor. Tapping a park row's icon passes the position
 * and item to the ParkItemListener only when the tag is PARK_ADD and the fragment given through
 * setSwitchListener reports canAddMore; otherwise a short toast is shown. setSwitchListener must
 * therefore be called before any icon can be tapped.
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
import com.solvinia.boji.park.allparks.bean.ParkInfor;
import com.solvinia.boji.park.allparks.ui.ChangeParksFragment;
import com.solvinia.common.adapter.BaseListAdapter2;

import java.util.List;

public class ChangeParksAddAdapter extends BaseListAdapter2<ParkInfor> {
	/**
	 * Read once from UserSession when the adapter is built, so a later park switch is not
	 * reflected here.
	 */
	private long currentParkId = 0;
	private ChangeParksFragment switchListener;
	/**
	 * Fixed for the adapter's life; it picks the row icon and gates whether a tap is forwarded.
	 */
	private LISTTAG listTag = LISTTAG.PARK_ADD;
	private ParkItemListener actionListener;

	public enum LISTTAG {
		PARK_ADD, PARK_DELETE;
	}

	public ChangeParksAddAdapter(List<ParkInfor> datas, Context context,
			LISTTAG listTag, ParkItemListener actionListener) {
		super(datas, context);
		currentParkId = UserSession.getInstance().getCurrentParkId();
		this.listTag = listTag;
		this.actionListener = actionListener;
	}

	public void setSwitchListener(ChangeParksFragment switchListener) {
		this.switchListener = switchListener;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ParkInfor item = getItem(position);
		final int position0 = position;
		final int sectionType = item.getSectionType();
		ViewHolder holder;
		if (sectionType == 1)// 分割section
		{
			// A recycled view is reused only if it is tagged as a header; any other view is
			// dropped and a fresh header layout is inflated and tagged.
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
				// The icon is set only at inflation, which is enough because listTag never
				// changes, so recycled park rows keep the right icon.
				if (listTag == LISTTAG.PARK_ADD) {
					holder.iconView.setImageResource(R.drawable.icon_add);
				} else {
					holder.iconView.setImageResource(R.drawable.icon_delete);
				}
				convertView.setTag(R.id.id_views_holder, holder);
				convertView.setTag(R.id.id_type, 0);
				convertView.setTag(R.id.id_position, position0);
			} else {
				holder = (ViewHolder) convertView
						.getTag(R.id.id_views_holder);
				convertView.setTag(R.id.id_position, position0);
			}
			// The listener is replaced on every bind so it captures this row's position0 and item
			// instead of those of the row the view first showed.
			holder.iconView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (sectionType == 0) {
						// Forwarding needs both PARK_ADD and canAddMore; every other combination,
						// PARK_DELETE included, falls through to the toast.
						if (listTag == LISTTAG.PARK_ADD
								&& switchListener.canAddMore) {
							actionListener.onParkClicked(position0, item);
						} else {
							showShortToast("添加失败，最多可添加3个园区");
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
		ImageView iconView;
	}

	/**
	 * Two types match the only sectionType values handled, 0 and 1; getItemViewType returns
	 * sectionType directly, so the list recycles headers and park rows separately.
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
}
