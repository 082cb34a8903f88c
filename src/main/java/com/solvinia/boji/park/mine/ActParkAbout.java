/*
 * Hosts an AboutFragment inside the shared fragment container layout.
 */
package com.solvinia.boji.park.mine;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActParkAbout extends ActSolviniaFragmentBase{

	private AboutFragment  aboutFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		aboutFragment = new AboutFragment();
		// Added only on first creation; on recreation the fragment manager brings back the earlier
		// fragment.
		if(savedInstanceState == null){
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, aboutFragment).commit();
		}
	}
	
}
