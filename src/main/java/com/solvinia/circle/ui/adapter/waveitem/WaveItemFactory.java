package com.solvinia.circle.ui.adapter.waveitem;

import android.content.Context;

import com.solvinia.circle.bean.ui.WaveInfo;

import solvinia.protobuf.circle.Circle.PBWave;

/**
 * Picks the row item for a wave by its type: a meet-up (activity) wave shows its link card, every
 * other wave its text and pictures. The adapters give each type its own view type, so a recycled
 * view always comes from the same item class.
 */
public class WaveItemFactory {

	/** Rows of a personal or system sender timeline, where the date column stands beside them. */
	public static AbstractWaveItem create(WaveInfo info, Context context) {
		if (info != null && info.getWaveType() == PBWave.Type.Type_Activity_VALUE) {
			return new PersonalTimelineLinkWaveItem(info, context);
		}
		return new CommonWaveItem(info, context, false);
	}

	/** Rows of the park feed, with author, counts and comment previews. */
	public static AbstractWaveItem createFeedItem(WaveInfo info, Context context) {
		if (info != null && info.getWaveType() == PBWave.Type.Type_Activity_VALUE) {
			return new LinkWaveItem(info, context);
		}
		return new CommonWaveItem(info, context, true);
	}
}
