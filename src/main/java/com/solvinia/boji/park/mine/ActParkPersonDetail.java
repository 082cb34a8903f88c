/*
 * Hosts a PersonDetailFragment inside the shared fragment container layout, with no arguments
 * passed to it here.
 */
package com.solvinia.boji.park.mine;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.circle.ui.fragment.PersonDetailFragment;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActParkPersonDetail extends ActSolviniaFragmentBase {

	private PersonDetailFragment personDetailFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.common_act_fragment_container);
		
		personDetailFragment = new PersonDetailFragment();
		
		// Added only on first creation; on recreation the fragment manager brings back the earlier
		// fragment.
		if(savedInstanceState == null){
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, personDetailFragment).commit();
		}
	}
	
}
