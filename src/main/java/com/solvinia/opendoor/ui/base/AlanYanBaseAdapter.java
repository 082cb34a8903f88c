/*
 * A generic list adapter that keeps its rows in a private list copied from the one it is given, so
 * later changes to the caller's list show only after refresh. Subclasses build the row views with
 * getInflater and getContext. Row ids are simply the row positions.
 */
package com.solvinia.opendoor.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over its own copy of the rows; refresh replaces them.
 */
public abstract class AlanYanBaseAdapter<T> extends BaseAdapter {

	private final Context context;
	private final LayoutInflater inflater;
	private final List<T> data = new ArrayList<T>();

	public AlanYanBaseAdapter(List<T> list, Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		if (list != null) {
			data.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public Context getContext() {
		return context;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public List<T> getData() {
		return data;
	}

	/**
	 * Replaces every row and then notifies the list; a null list leaves the adapter empty.
	 */
	public void refresh(List<T> list) {
		data.clear();
		if (list != null) {
			data.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void showShortToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
