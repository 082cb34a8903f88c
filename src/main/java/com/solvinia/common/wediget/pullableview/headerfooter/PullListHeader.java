package com.solvinia.common.wediget.pullableview.headerfooter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The header a pull list stretches when pulled down. Its body's height is the pull height; once
 * it is taller than the refresh height, letting go refreshes. Subclasses put their views in the
 * body and show the states.
 */
public abstract class PullListHeader extends LinearLayout {

	public enum State {
		STATE_NORMAL, STATE_READY_TO_REFRESH, STATE_REFRESH_ING, STATE_REFRESH_COMPLETE
	}

	private final int refreshHeight;
	private boolean refreshEnabled = true;
	protected final LinearLayout body;

	public PullListHeader(Context context) {
		super(context);
		refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		body = new LinearLayout(context);
		addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	/** The view the list adds as its header. */
	public View getHeaderView() {
		return this;
	}

	public int getPullHeight() {
		return body.getLayoutParams().height;
	}

	public void setPullHeight(int height) {
		LayoutParams lp = (LayoutParams) body.getLayoutParams();
		lp.height = Math.max(height, 0);
		body.setLayoutParams(lp);
	}

	/** How far the header must be pulled for a refresh. */
	public int getRefreshHeight() {
		return refreshHeight;
	}

	public boolean isRefreshEnabled() {
		return refreshEnabled;
	}

	/** When off the header still stretches but shows no refresh hints. */
	public void setRefreshEnabled(boolean enabled) {
		refreshEnabled = enabled;
	}

	public abstract void setState(State state);

	/** Called as the user pulls, with the new pull height. */
	public abstract void onPullHeightChanged(int pullHeight);
}
