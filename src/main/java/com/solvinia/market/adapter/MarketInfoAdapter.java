/*
 * A list adapter over BaseListAdapter2 that reuses recycled rows. For each news item it binds one
 * image, the title and the created text into the shared market row layout. Rows have no click
 * handler here.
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
import com.solvinia.market.bean.MarketInfoItem;

import java.util.ArrayList;

import java.util.List;

/**
 * Rows of market news: picture, title and date; an event (category 4) shows its poster.
 */
public class MarketInfoAdapter extends BaseListAdapter2<MarketInfoItem> {

	public MarketInfoAdapter(ArrayList<MarketInfoItem> items, Context context) {
		super(items, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no recycled row is given; false leaves adding the row to the
			// list.
			convertView = mInflater.inflate(R.layout.market_item_row, parent, false);
		}
		final MarketInfoItem item = getItem(position);
		ImageView thumbView = (ImageView) convertView.findViewById(R.id.iv_thumb);
		TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
		TextView descView = (TextView) convertView.findViewById(R.id.tv_desc);
		// The category is compared as the string "4" and only that value uses the poster.
		// "4".equals also gives false for a null category, which then uses the thumbnail.
		ImageOptionsManager.getInstance().getImageLoader().displayImage("4".equals(item.getCategory()) ? item.getPosters() : item.getThumbnail(), thumbView,
				ImageOptionsManager.getInstance().getPlainOptions());
		nameView.setText(item.getTitle());
		// The created text is shown exactly as the item holds it.
		descView.setText(item.getCreated());
		return convertView;
	}
}
