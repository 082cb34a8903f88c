/*
 * Shows a person's detail screen by placing a new PersonDetailFragment into the container on every
 * creation, with no saved-state check, so it replaces any restored fragment.
 */
package com.solvinia.circle.ui.activity;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.circle.ui.fragment.PersonDetailFragment;

public class ActSolviniaPersonDetail extends ActSolviniaFragmentBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PersonDetailFragment fragment = new PersonDetailFragment();
		setContentView(R.layout.common_act_fragment_container);

		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment).commit();
	}


}
