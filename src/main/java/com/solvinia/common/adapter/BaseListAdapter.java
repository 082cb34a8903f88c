/*
 * Abstract list adapter that shows two typed lists as one sequence: every row of the first list,
 * then every row of the second. getItemType maps a position to the list it falls in, and getItem
 * subtracts the first list's size to index into the second. Subclasses supply getView. The set and
 * append methods replace or extend a list in place and notify the view.
 */
package com.solvinia.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T, E> extends BaseAdapter {

	protected final int firstType = 0;

	protected final int secondType = 1;

	protected List<T> firstList;

	protected List<E> secondList;

	protected Context context;

	protected LayoutInflater inflater;

	public BaseListAdapter(List<T> firstList, List<E> secondList, Context context) {
		this.firstList = firstList;
		this.secondList = secondList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return (firstList == null ? 0 : firstList.size())
				+ (secondList == null ? 0 : secondList.size());
	}

	/**
	 * A null argument is ignored. The adapter's own list is cleared and refilled rather than
	 * swapped, so other references to it see the change.
	 */
	public synchronized void setFirstList(List<T> firstList) {
		if (firstList != null) {
			this.firstList.clear();
			this.firstList.addAll(firstList);
			notifyDataSetChanged();
		}
	}

	public synchronized void appendFirstList(List<T> firstList) {
		if (firstList != null) {
			this.firstList.addAll(firstList);
			notifyDataSetChanged();
		}
	}

	public synchronized void setSecondList(List<E> secondList) {
		if (secondList != null) {
			this.secondList.clear();
			this.secondList.addAll(secondList);
			notifyDataSetChanged();
		}
	}

	public synchronized void appendSecondList(List<E> secondList) {
		if (secondList != null) {
			this.secondList.addAll(secondList);
			notifyDataSetChanged();
		}
	}

	@Override
	public Object getItem(int position) {
		int itemType = getItemType(position);
		switch (itemType) {
		case firstType:
			if (firstList != null) {
				return firstList.get(position);
			}
			break;
		case secondType:
			if (secondList != null) {
				return secondList.get(position - (firstList == null ? 0 : firstList.size()));
			}
		}
		return null;
	}

	protected int getItemType(int position) {
		int result = -1;
		// Example with 3 first and 2 second items: the count is 5, the last first position is 2
		// and the last position is 4. Positions 0 to 2 are firstType, 3 and 4 are secondType, and
		// 5 or -1 gives -1, which getItem turns into null.
		if (position >= 0 && position < getCount()) {
			int lastFirstPosition = firstList != null ? firstList.size() - 1 : -1;
			int lastPosition = secondList != null ? getCount() - 1 : lastFirstPosition;
			if (position <= lastFirstPosition) {
				result = firstType;
			} else if (position > lastFirstPosition && position <= lastPosition) {
				result = secondType;
			}
		}

		return result;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public Context getContext() {
		return context;
	}

	public abstract View getView(int position, View convertView,
			ViewGroup parent);
}
