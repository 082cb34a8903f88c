package com.solvinia.circle.ui.adapter.waveitem;

import android.content.Context;
import android.view.View;

import com.solvinia.circle.bean.ui.WaveInfo;

/**
 * One wave's row view in a timeline; getView binds the wave into a recycled view of the same
 * kind, or builds one when given null.
 */
public abstract class AbstractWaveItem {
	/** Comments previewed under a row; more shows a "more" line. */
	public static final int MAX_PREVIEW_COMMENTS = 3;

	protected WaveInfo waveInfo;
	protected Context context;

	public AbstractWaveItem(WaveInfo waveInfo, Context context) {
		this.waveInfo = waveInfo;
		this.context = context;
	}

	public abstract View getView(View convertView);
}
