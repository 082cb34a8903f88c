/*
 * Shows service categories in the TypeGridAdapter grid, labelling each cell with the category's
 * name field; counting, positions and cell inflation come from the grid.
 */
package com.solvinia.market.adapter;

import android.content.Context;

import com.solvinia.market.bean.MarketProductTypeItem;

import java.util.List;

/**
 * The service categories to pick from.
 */
public class ProductTypeAdapter extends TypeGridAdapter<MarketProductTypeItem> {

	public ProductTypeAdapter(Context context, List<MarketProductTypeItem> types) {
		super(context, types);
	}

	@Override
	protected String nameOf(MarketProductTypeItem type) {
		return type.getName();
	}
}
