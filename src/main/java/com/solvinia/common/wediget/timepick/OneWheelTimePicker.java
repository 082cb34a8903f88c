/*
 * Wraps one cyclic wheel over a string array the caller supplies and reports the selected string.
 * The constructors build nothing; setItems creates and adds the wheel. setItems must run before
 * setListener, because setListener and every scroll change call notifyListener, which uses the
 * wheel's current index to look up items.
 */
package com.solvinia.common.wediget.timepick;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class OneWheelTimePicker extends LinearLayout {

	private String[] items;

	public TimeWheelView wheel;

	private OnItemSelectListener listener;

	/**
	 * Read only inside setItems, so it must be changed before that call to take effect.
	 */
	public int leftMargin = 60;

	public OneWheelTimePicker(Context context) {
		super(context);
	}

	public OneWheelTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setItems(Context context, String[] items, int defaultValue,
			int size) {
		this.items = items;
		wheel = new TimeWheelView(context);
		LayoutParams layoutParams = new LayoutParams(400,
				LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = leftMargin;
		wheel.setLayoutParams(layoutParams);
		wheel.setAdapter(new StringWheelAdapter(items));
		wheel.setCyclic(true);
		// defaultValue is passed as the number of visible rows, and size as the starting index.
		wheel.setVisibleItems(defaultValue);
		wheel.setCurrentItem(size);
		wheel.addChangingListener(wheelListener);
		addView(wheel);
	}

	public void setListener(OnItemSelectListener listener) {
		this.listener = listener;
		notifyListener();
	}

	private void notifyListener() {
		if (listener != null) {
			listener.onItemSelected(items[wheel.getCurrentItem()]);
		}
	}

	private WheelScrollListener wheelListener = new WheelScrollListener() {

		@Override
		public void onChanged(TimeWheelView wheelView, int oldValue, int newValue) {
			notifyListener();
		}
	};

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public interface OnItemSelectListener {
		public void onItemSelected(String item);
	}

}
