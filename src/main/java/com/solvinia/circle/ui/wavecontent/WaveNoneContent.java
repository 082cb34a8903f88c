/*
 * Builds the fallback body for unrecognised wave types; it only inflates its layout and keeps the
 * title view, setting no text or listener.
 */
package com.solvinia.circle.ui.wavecontent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.circle.bean.ui.WaveInfo;

public class WaveNoneContent extends WaveContent {

	TextView titleView;

	public WaveNoneContent(WaveInfo info, Context context) {
		super(info, context);
	}

	@Override
	public View createView() {
		View rootView = LayoutInflater.from(context).inflate(R.layout.circle_view_wave_detail_none_content, null);
		titleView = (TextView) rootView.findViewById(R.id.link_title);
		return rootView;
	}

}
