/*
 * Hosts CitySelectFragment in the shared fragment container. The fragment is added only on first
 * creation; after a recreation the fragment manager restores the earlier instance.
 */
package com.solvinia.boji.park.location;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActSelectCity extends ActSolviniaFragmentBase {
	private CitySelectFragment cityFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		cityFragment = new CitySelectFragment();
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, cityFragment).commit();
		}
		
	}
}
