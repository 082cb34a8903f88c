package com.solvinia.common.adapter;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.Toast;

/**
 * A list adapter over one list of items. Subclasses write getView; the list can be replaced
 * (updateData), appended to (loadData) or emptied (clearData), each refreshing the list view.
 */
public abstract class BaseListAdapter2<T> extends BaseAdapter {

	protected List<T> mData;
	protected Context mContext;
	protected LayoutInflater mInflater;

	public BaseListAdapter2(List<T> data, Context context) {
		this.mData = data != null ? data : new ArrayList<T>();
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public Context getContext() {
		return mContext;
	}

	public List<T> getmData() {
		return mData;
	}

	/** Replaces the items with the given ones (a copy is kept, so read-only lists may be passed). */
	public void updateData(List<T> data) {
		if (data != mData) {
			List<T> items = new ArrayList<T>();
			if (data != null) {
				items.addAll(data);
			}
			mData = items;
		}
		notifyDataSetChanged();
	}

	/** Appends the given items after the current ones. */
	public void loadData(List<T> data) {
		if (data != null && !data.isEmpty()) {
			List<T> items = new ArrayList<T>(mData);
			items.addAll(data);
			mData = items;
		}
		notifyDataSetChanged();
	}

	public void clearData() {
		mData = new ArrayList<T>();
		notifyDataSetChanged();
	}

	public void showShortToast(String message) {
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}
}
