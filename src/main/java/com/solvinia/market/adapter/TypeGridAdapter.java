/*
 * Base for the category grids: it keeps the list it is given, counts and indexes into it, and
 * inflates market_item_type cells whose one text view shows the label a subclass extracts through
 * nameOf.
 */
package com.solvinia.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornelio.R;

import java.util.List;

/**
 * Categories to pick from in a grid, each by its name.
 */
public abstract class TypeGridAdapter<T> extends BaseAdapter {

	private final Context context;
	/**
	 * The caller's own list, held by reference, so changes to it show once the adapter is
	 * notified.
	 */
	private final List<T> types;

	protected TypeGridAdapter(Context context, List<T> types) {
		this.context = context;
		this.types = types;
	}

	protected abstract String nameOf(T type);

	@Override
	public int getCount() {
		return types.size();
	}

	@Override
	public T getItem(int position) {
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.market_item_type, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(nameOf(getItem(position)));
		return convertView;
	}
}
