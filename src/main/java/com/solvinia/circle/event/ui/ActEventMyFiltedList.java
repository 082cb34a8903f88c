/*
 * Hosts a MyRelevantEventFragment. On a fresh start it passes the intent's type extra, defaulting
 * to 1, to newInstance and shows the result in the container layout. A recreated activity keeps
 * the fragment the fragment manager restored.
 */
package com.solvinia.circle.event.ui;

import android.content.Intent;
import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActEventMyFiltedList extends ActSolviniaFragmentBase {
	private MyRelevantEventFragment myFilteredFragment; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		if (savedInstanceState == null) {
			Intent args = getIntent();
			if (args != null) {			
				int type = args.getIntExtra("type", 1);
				myFilteredFragment = MyRelevantEventFragment.newInstance(type);
				this.getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.id_framework,
								myFilteredFragment)
						.commit();
			}
		}
	}
}
