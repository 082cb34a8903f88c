/*
 * A list adapter over BaseListAdapter2 that fills the shared market row layout with each booked
 * service's thumbnail, name and created text. It reuses recycled rows and sets no click handler.
 */
package com.solvinia.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.market.bean.MarketMyServiceBean;

import java.util.List;

/**
 * Rows of the services the user booked: picture, name and when.
 */
public class MyServiceAdapter extends BaseListAdapter2<MarketMyServiceBean> {

	public MyServiceAdapter(List<MarketMyServiceBean> items, Context context) {
		super(items, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no recycled row is given; false leaves adding the row to the
			// list.
			convertView = mInflater.inflate(R.layout.market_item_row, parent, false);
		}
		final MarketMyServiceBean item = getItem(position);
		ImageView thumbView = (ImageView) convertView.findViewById(R.id.iv_thumb);
		TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
		TextView descView = (TextView) convertView.findViewById(R.id.tv_desc);
		ImageOptionsManager.getInstance().getImageLoader().displayImage(item.getThumb(), thumbView,
				ImageOptionsManager.getInstance().getPlainOptions());
		nameView.setText(item.getSpname());
		// The created text is shown as the item holds it, with no formatting.
		descView.setText(item.getCreated());
		return convertView;
	}
}
