/*
 * Action values sent back in a result intent's action extra.
 */
package com.solvinia.circle.event.ui;

public enum EventAction {
	event_cancelled,
	cancel_signup,
	cancel_like,
	posted_event;
}
