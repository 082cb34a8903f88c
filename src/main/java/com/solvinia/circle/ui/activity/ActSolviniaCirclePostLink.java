/*
 * Shows the link-posting screen by inflating the single-container layout and, on first creation
 * only, placing a new ReleaseLinkFragment into it; a restored instance keeps the fragment the
 * fragment manager recreated.
 */
package com.solvinia.circle.ui.activity;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.circle.ui.fragment.ReleaseLinkFragment;

public class ActSolviniaCirclePostLink extends ActSolviniaFragmentBase {
	private ReleaseLinkFragment postLinkFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.common_act_fragment_container);
		
		if (savedInstanceState == null) {
			if (postLinkFragment == null) {
				postLinkFragment = new ReleaseLinkFragment();
			}
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, postLinkFragment).commit();
		}
	}
}
