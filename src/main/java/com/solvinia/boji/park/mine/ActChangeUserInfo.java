/*
 * Hosts a ChangeUserInfoFragment inside the shared fragment container layout.
 */
package com.solvinia.boji.park.mine;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActChangeUserInfo extends ActSolviniaFragmentBase {

	private ChangeUserInfoFragment changeUserInfoFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.common_act_fragment_container);
		
		changeUserInfoFragment = new ChangeUserInfoFragment();
		
		// On recreation the fragment manager restores the earlier fragment, so the new instance is
		// added only on first creation.
		if(savedInstanceState == null){
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, changeUserInfoFragment).commit();
		}
		
	}
	
}
