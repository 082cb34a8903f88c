/*
 * Hosts a DatingListFragment and keeps a reference to the fragment that is actually on screen, so
 * activity results can be forwarded to it. A fresh start commits a new fragment, and a recreated
 * activity looks the restored fragment up by container id.
 */
package com.solvinia.circle.event.ui;

import android.content.Intent;
import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

/**
 * <p>活动列表</p>
 */
public class ActSolviniaEventList extends ActSolviniaFragmentBase {
	private DatingListFragment eventListFragment; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		eventListFragment = new DatingListFragment();
		// A new fragment is added on a fresh start; after recreation the restored one is used.
		if (savedInstanceState == null) {
			this.getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.id_framework,
					eventListFragment)
			.commit();
		} else {
			eventListFragment = (DatingListFragment) this.getSupportFragmentManager()
					.findFragmentById(R.id.id_framework);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// findFragmentById gives null when the container holds no fragment, and the result is then
		// dropped.
		if (eventListFragment != null)
			eventListFragment.onActivityResult(requestCode, resultCode, data);
	}
	
	
}
