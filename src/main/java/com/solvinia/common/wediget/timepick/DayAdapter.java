package com.solvinia.common.wediget.timepick;

import java.util.List;

/** Shows the first count days of the list by their display text. */
public class DayAdapter extends StringWheelAdapter {

	public DayAdapter(List<DayItem> days, int count) {
		super(texts(days, count));
	}

	private static String[] texts(List<DayItem> days, int count) {
		String[] texts = new String[Math.min(count, days.size())];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = days.get(i).getDisplayText();
		}
		return texts;
	}
}
