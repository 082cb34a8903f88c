/*
 * Wraps one content row (spinner plus hint) in an outer layout and stores the pull height as that
 * row's bottom margin, so pulling grows empty space under the row. setState turns the three int
 * codes into spinner visibility and hint text. hide and show act on the content row only, so the
 * outer view stays in the list.
 */
package com.solvinia.common.wediget.pullableview.headerfooter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The "load more" row under a pull list. Pulling up adds space below it; its state (0 normal,
 * 1 ready, 2 loading) sets the hint and the spinner.
 */
public class PullListViewFooter extends LinearLayout {
	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_LOADING = 2;

	private final LinearLayout content;
	private final TextView hintView;
	private final ProgressBar progressBar;

	public PullListViewFooter(Context context) {
		super(context);
		content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER);
		// 12 dp in pixels, applied on all four sides.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		content.setPadding(padding, padding, padding, padding);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		hintView = new TextView(context);
		content.addView(progressBar);
		content.addView(hintView);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Starts in the normal state, so the spinner is hidden and the "more" hint shows.
		setState(STATE_NORMAL);
	}

	public void setState(int state) {
		progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		// Any value other than 1 or 2 falls back to the normal hint.
		hintView.setText(state == STATE_LOADING ? "正在加载..." : state == STATE_READY ? "松开加载更多" : "查看更多");
	}

	/** The extra space pulled open below the row. */
	public int getPullHeight() {
		// The cast holds because the constructor added the content with LinearLayout.LayoutParams.
		return ((LayoutParams) content.getLayoutParams()).bottomMargin;
	}

	public void setPullHeight(int height) {
		LayoutParams lp = (LayoutParams) content.getLayoutParams();
		// Negative heights are clamped to 0. The params are set again so the new margin reaches
		// layout.
		lp.bottomMargin = Math.max(height, 0);
		content.setLayoutParams(lp);
	}

	public void hide() {
		// GONE takes the row out of layout; the footer itself stays attached to the list.
		content.setVisibility(View.GONE);
	}

	public void show() {
		content.setVisibility(View.VISIBLE);
	}
}
