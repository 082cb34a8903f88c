/*
 * Activity that shows the shared web view screen by placing a CommonWebViewFragment into its frame
 * container layout.
 */
package com.solvinia.common;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActCommonWebView extends ActSolviniaFragmentBase{

	private CommonWebViewFragment fragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		
		fragment = new CommonWebViewFragment();
		
		// The fragment is added only on first creation. After recreation the fragment manager
		// restores the earlier one, so adding it again would stack a duplicate.
		if (savedInstanceState == null) {
			this.getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment).commit();
		}
	}
}
