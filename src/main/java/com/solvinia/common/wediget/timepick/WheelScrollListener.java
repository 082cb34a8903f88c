package com.solvinia.common.wediget.timepick;

/** Told when a wheel's current item changes. */
public interface WheelScrollListener {
	void onChanged(TimeWheelView wheelView, int oldValue, int newValue);
}
