package com.solvinia.boji.park;

/**
 * Told whether the park circle has posts the user has not seen.
 */
public interface CircleUnreadCallback {

	void onCircleUnreadResult(boolean hasUnread);
}
