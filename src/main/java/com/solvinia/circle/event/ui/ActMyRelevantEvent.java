/*
 * Hosts a MyRelevantEventFragment2 built with no arguments. It adds the fragment only on a fresh
 * start, so a recreated activity keeps the restored fragment instead of replacing it with a new
 * one.
 */
package com.solvinia.circle.event.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActMyRelevantEvent extends ActSolviniaFragmentBase{
	private MyRelevantEventFragment2 relevantEventFragment; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		if (savedInstanceState == null) {
			relevantEventFragment = new MyRelevantEventFragment2();
			this.getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.id_framework,
					relevantEventFragment)
			.commit();
		}
	}

	
}
