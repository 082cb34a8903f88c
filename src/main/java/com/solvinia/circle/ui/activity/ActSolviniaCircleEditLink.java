/*
 * Shows the link-editing screen by inflating the single-container layout and, on first creation
 * only, placing a new EditLinkFragment into it; after recreation the fragment manager restores the
 * existing fragment instead.
 */
package com.solvinia.circle.ui.activity;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.circle.ui.fragment.EditLinkFragment;

public class ActSolviniaCircleEditLink extends ActSolviniaFragmentBase {

	private EditLinkFragment linkEditFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.common_act_fragment_container);
		
		if (savedInstanceState == null) {
			if (linkEditFragment == null) {
				linkEditFragment = new EditLinkFragment();
			}
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, linkEditFragment).commit();
		}
	}

}
