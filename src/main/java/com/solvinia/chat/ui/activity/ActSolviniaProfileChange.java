/*
 * Hosts a ProfileChangeFragment in the shared container and routes the back key to it, so the
 * fragment decides what a back press does.
 */
package com.solvinia.chat.ui.activity;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.ui.fragment.ProfileChangeFragment;

public class ActSolviniaProfileChange extends ActSolviniaFragmentBase {
	
	/**
	 * Set in onCreate and read by onBackPressed.
	 */
	private ProfileChangeFragment profileChangeFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		profileChangeFragment = new ProfileChangeFragment();
		
		setContentView(R.layout.common_act_fragment_container);
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, profileChangeFragment).commit();
	}

	@Override
	public void onBackPressed() {
		// The field is non-null once onCreate has run, so the default back behaviour is reached
		// only when the fragment was never created.
		if (profileChangeFragment != null) {
			profileChangeFragment.handleBackPressed();
		} else {
			super.onBackPressed();
		}
	}

}
