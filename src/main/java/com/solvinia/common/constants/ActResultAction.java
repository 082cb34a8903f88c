package com.solvinia.common.constants;

/** What the opener should do with a screen's result (extra "action"). */
public enum ActResultAction {
	remove, refresh, show_myapply_and_refresh, show_draft_and_refresh
}
