/*
 * Shows shop categories in the TypeGridAdapter grid, labelling each cell with the category's
 * lbname field.
 */
package com.solvinia.market.adapter;

import android.content.Context;

import com.solvinia.market.bean.MarketShopTypeItem;

import java.util.List;

/**
 * The shop categories to pick from.
 */
public class ShopTypeAdapter extends TypeGridAdapter<MarketShopTypeItem> {

	public ShopTypeAdapter(Context context, List<MarketShopTypeItem> types) {
		super(context, types);
	}

	@Override
	protected String nameOf(MarketShopTypeItem type) {
		return type.getLbname();
	}
}
