/*
 * Binds a list of Area entries to list rows that show each entry's name, and passes the Area of a
 * tapped row to an optional PickAreaListener given at construction.
 */
package com.solvinia.service.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.common.adapter.BaseListAdapter2;

import java.util.List;

import pb.oservice.OServiceCustBody.Area;

public class AreaAdapter extends BaseListAdapter2<Area> {

	private PickAreaListener listener;

	public AreaAdapter(List<Area> list, Context ctx, PickAreaListener pickAreaListener) {
		super(list, ctx);
		listener = pickAreaListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled row views are reused. Only a null convertView is inflated, and it is inflated
		// without a parent.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.service_view_pick_area_item, null);
		}
		((TextView) convertView.findViewById(R.id.txt)).setText(getItem(position).getName());
		// The click listener is replaced on every bind, so a recycled row reports the Area at its
		// current position rather than an earlier one.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onPickArea(getItem(position));
				}
			}
		});
		return convertView;
	}

	public interface PickAreaListener {
		public void onPickArea(Area area);
	}

}
