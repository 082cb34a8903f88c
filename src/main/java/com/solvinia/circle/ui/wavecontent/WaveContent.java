/*
 * Base for wave detail body views: it stores the wave info and context for subclasses, which build
 * their view in createView().
 */
package com.solvinia.circle.ui.wavecontent;

import android.content.Context;
import android.view.View;

import com.solvinia.circle.bean.ui.WaveInfo;

public abstract class WaveContent {

	protected WaveInfo info;
	protected Context context;

	public WaveContent(WaveInfo info, Context context) {
		super();
		this.info = info;
		this.context = context;
	}

	public abstract View createView();

}
