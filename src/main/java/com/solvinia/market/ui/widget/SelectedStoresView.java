/*
 * Lays out up to four selected stores in a horizontal row, each an equal share wide, with a 56dp
 * logo above a single-line name. setStores rebuilds every child on each call, and a tap on a store
 * starts the shop detail activity with its id under "_shop_id".
 */
package com.solvinia.market.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.DensityUtil;
import com.solvinia.market.bean.ServiceShopBean;
import com.solvinia.market.ui.ActSolviniaMarketShopDetail;

import java.util.List;

/**
 * The selected stores of the market home side by side, logo over name; a store opens its shop.
 */
public class SelectedStoresView extends LinearLayout {

	private static final int MAX_STORES = 4;

	public SelectedStoresView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public void setStores(List<ServiceShopBean> stores) {
		// Clearing first makes a repeated call replace the stores instead of appending; a null or
		// empty list leaves the row empty.
		removeAllViews();
		int logoSize = DensityUtil.dipToPx(56, getContext());
		// The loop stops at the list's size or MAX_STORES, whichever is smaller: six stores give
		// four cells, two give two.
		for (int i = 0; stores != null && i < stores.size() && i < MAX_STORES; i++) {
			final ServiceShopBean store = stores.get(i);
			LinearLayout item = new LinearLayout(getContext());
			item.setOrientation(VERTICAL);
			item.setGravity(Gravity.CENTER_HORIZONTAL);
			ImageView logo = new ImageView(getContext());
			logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageOptionsManager.getInstance().getImageLoader().displayImage(store.getLogo(), logo,
					ImageOptionsManager.getInstance().getPlainOptions());
			item.addView(logo, new LayoutParams(logoSize, logoSize));
			TextView name = new TextView(getContext());
			name.setSingleLine(true);
			name.setText(store.getShopname());
			item.addView(name);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), ActSolviniaMarketShopDetail.class);
					intent.putExtra("_shop_id", store.getShopid());
					getContext().startActivity(intent);
				}
			});
			// Width 0 with weight 1 splits the row equally among the cells present, so two stores
			// take half the width each.
			addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		}
	}
}
