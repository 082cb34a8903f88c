/*
 * Chooses which body view a wave gets based on its numeric type, returning an object whose
 * createView() the caller then invokes.
 */
package com.solvinia.circle.ui.wavecontent;

import android.content.Context;

import com.solvinia.circle.bean.ui.WaveInfo;

public class WaveContentFactory {

	/**
	 * 静态工厂方法
	 */
	public static WaveContent create(WaveInfo info,Context context) {
		
		int waveType = info.getWaveType();
		WaveContent content = null;
		
		switch (waveType) {
		case 0:
			content = new WaveImageContent(info, context);
			break;
		case 1:
			content = new WaveShareContent(info, context);
			break;
		// Type 2 leaves content null, so callers must handle a null result, while any unlisted
		// type falls through to WaveNoneContent.
		case 2:
			// no content view for this type
			break;
		case 3:
			content = new WaveShareContent(info, context);
			break;
		case 4:
			content = new WaveLinkContent(info, context);
			break;
		case 5:
			content = new WaveShareContent(info, context);
			break;

		default:
			content = new WaveNoneContent(info, context);
			break;
		}
		
		return content;
	}

}
