/*
 * Shows the circle timeline by inflating the single-container layout and, on first creation only,
 * placing a CircleHomeFragment into it; after recreation the fragment manager restores the
 * existing fragment instead.
 */
package com.solvinia.circle.ui.activity;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.circle.ui.fragment.CircleHomeFragment;

public class ActSolviniaCircleTimeline extends ActSolviniaFragmentBase {

	private CircleHomeFragment timelineFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_act_fragment_container);

		if (savedInstanceState == null) {
			if (timelineFragment == null) {
				timelineFragment = CircleHomeFragment.newInstance();
			}
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, timelineFragment).commit();
		}
	}


}
