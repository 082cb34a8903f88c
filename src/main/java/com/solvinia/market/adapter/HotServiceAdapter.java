/*
 * A list adapter over BaseListAdapter2 that starts with no list. Items come in through addData,
 * which hands them to loadData, and setData, which hands them to updateData. getView reuses
 * recycled rows and fills thumbnail, name and industry from each item's info. It also sets a click
 * that opens the product detail for that item.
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
import com.solvinia.market.ui.ProductDetailFragment;

import java.util.List;

/**
 * The hot services of the market home; a row opens the service.
 */
public class HotServiceAdapter extends BaseListAdapter2<MarketProductListItem> {

	public HotServiceAdapter(Context context) {
		// Created with a null list; rows appear only after addData or setData.
		super(null, context);
	}

	/** Adds the services after those shown. */
	public void addData(List<MarketProductListItem> items) {
		loadData(items);
	}

	/** Shows these services instead. */
	public void setData(List<MarketProductListItem> items) {
		updateData(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no recycled row is given; false leaves adding the row to the
			// list.
			convertView = mInflater.inflate(R.layout.market_item_row, parent, false);
		}
		// final so the click listener below can capture this row's item.
		final MarketProductListItem item = getItem(position);
		ImageView thumbView = (ImageView) convertView.findViewById(R.id.iv_thumb);
		TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
		TextView descView = (TextView) convertView.findViewById(R.id.tv_desc);
		ImageOptionsManager.getInstance().getImageLoader().displayImage(item.getInfo().getThumb(), thumbView,
				ImageOptionsManager.getInstance().getPlainOptions());
		nameView.setText(item.getInfo().getSpname());
		descView.setText(item.getInfo().getIndustry());
		// A new listener is set on every bind, so a recycled row opens the item it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProductDetailFragment.open(mContext, item);
			}
		});
		return convertView;
	}
}
