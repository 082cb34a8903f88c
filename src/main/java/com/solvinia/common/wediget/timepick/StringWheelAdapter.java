package com.solvinia.common.wediget.timepick;

/** The texts a wheel shows, one per item. */
public class StringWheelAdapter {
	private final String[] items;

	public StringWheelAdapter(String[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItem(int index) {
		return items[index];
	}
}
