/*
 * Binds each MarketProductListItem to a reused market_item_row view: the service's thumbnail goes
 * through the shared image loader with its plain options, and the name and industry from the
 * item's info fill the two text lines. ProductPages builds one over its own list, so the adapter
 * shows whatever that list holds once notified.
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
import com.solvinia.market.bean.MarketProductListItem;

import java.util.List;

/**
 * Rows of market services: picture, name and industry.
 */
public class ProductListAdapter extends BaseListAdapter2<MarketProductListItem> {

	public ProductListAdapter(List<MarketProductListItem> items, Context context) {
		super(items, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when the list has none to recycle; a recycled row still has
		// all three views rebound below, so no earlier item's picture or text stays.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.market_item_row, parent, false);
		}
		final MarketProductListItem item = getItem(position);
		ImageView thumbView = (ImageView) convertView.findViewById(R.id.iv_thumb);
		TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
		TextView descView = (TextView) convertView.findViewById(R.id.tv_desc);
		ImageOptionsManager.getInstance().getImageLoader().displayImage(item.getInfo().getThumb(), thumbView,
				ImageOptionsManager.getInstance().getPlainOptions());
		nameView.setText(item.getInfo().getSpname());
		descView.setText(item.getInfo().getIndustry());
		return convertView;
	}
}
