/*
 * Shows a wave's detail screen. It reads wave_id and author_id from the intent and puts a
 * WaveDetailFragment into the container on first creation, or closes the screen when the id is
 * unusable.
 */
package com.solvinia.circle.ui.activity;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.circle.ui.fragment.WaveDetailFragment;

public class ActSolviniaWaveDetail extends ActSolviniaFragmentBase {

	private WaveDetailFragment waveDetailFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_act_fragment_container);

		if (savedInstanceState == null) {
			if (waveDetailFragment == null) {
				long wave_id = getIntent().getLongExtra("wave_id", 0);
				long author_id = getIntent().getLongExtra("author_id", 0);
				// wave_id defaults to 0 when absent, so a missing or non-positive id finishes the
				// activity instead of loading a detail.
				if (wave_id > 0) {
					waveDetailFragment = WaveDetailFragment.newInstance(wave_id, author_id);
					getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, waveDetailFragment).commit();
				} else {
					finish();
				}
			}
		}
	}

}
