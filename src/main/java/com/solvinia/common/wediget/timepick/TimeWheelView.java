/*
 * Draws rows of adapter texts centred on currentItem, the middle row black and the others grey,
 * and sizes itself to rowHeight times visibleItems. A drag turns whole row heights into steps
 * passed to setCurrentItem. That method wraps or rejects the index, stores it and tells every
 * changing listener. Selection checks and drawing both need an adapter with items; before that,
 * indexes are stored without checks.
 */
package com.solvinia.common.wediget.timepick;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical wheel of texts: the current item sits in the middle, its neighbours above and
 * below. Dragging by one row height moves the selection by one item; a cyclic wheel wraps around.
 */
public class TimeWheelView extends View {
	private StringWheelAdapter adapter;
	private int currentItem;
	/**
	 * onDraw draws offsets from -count/2 to count/2, so an odd count draws exactly that many rows
	 * and an even one draws one more.
	 */
	private int visibleItems = 3;
	private boolean cyclic;
	private final List<WheelScrollListener> changingListeners = new ArrayList<WheelScrollListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * 40 dp in pixels: both the height of one row and the drag distance for one step.
	 */
	private final int rowHeight;
	/**
	 * Moved by whole rows as steps are taken, so the leftover part of a drag carries into the next
	 * move.
	 */
	private float dragStartY;

	public TimeWheelView(Context context) {
		this(context, null);
	}

	public TimeWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		rowHeight = (int) (40 * density);
		paint.setTextSize(16 * density);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(StringWheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		this.visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Selects the item (wrapped on a cyclic wheel, else ignored when out of range). */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// With no items, only the index is kept, with negatives raised to 0, and listeners are not
		// told.
		if (count == 0) {
			currentItem = Math.max(index, 0);
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Wraps both ways: with 5 items, -1 becomes 4 and 7 becomes 2.
			index = ((index % count) + count) % count;
		}
		// Setting the current index again does nothing. Listeners get the old and the new index.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (WheelScrollListener l : changingListeners) {
				l.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(WheelScrollListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for rowHeight × visibleItems (3 rows at density 2 is 240 px), limited by the
		// parent's spec.
		int height = resolveSize(rowHeight * visibleItems, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		float x = getWidth() / 2f;
		float middle = getHeight() / 2f;
		// 3 visible items give 1, so offsets -1, 0 and 1 are drawn.
		int half = visibleItems / 2;
		for (int offset = -half; offset <= half; offset++) {
			int index = currentItem + offset;
			// On a non-cyclic wheel, rows past either end stay blank.
			if (index < 0 || index >= count) {
				if (!cyclic) {
					continue;
				}
				index = ((index % count) + count) % count;
			}
			paint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
			// Ascent is negative and descent positive, so subtracting half their sum puts the
			// text's vertical centre on the row centre.
			float y = middle + offset * rowHeight - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(adapter.getItem(index), x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragStartY = event.getY();
			// Returning true on down keeps the move events coming to this view.
			return true;
		case MotionEvent.ACTION_MOVE:
			// Dragging up gives positive steps, toward later items. With 80 px rows, start 300 and
			// now 130: 170 / 80 truncates to 2 steps, and the start becomes 140, keeping the 10 px
			// remainder.
			int steps = (int) ((dragStartY - event.getY()) / rowHeight);
			if (steps != 0) {
				dragStartY -= steps * rowHeight;
				// On a non-cyclic wheel an out-of-range result is ignored, but the start has
				// already moved.
				setCurrentItem(currentItem + steps);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
