/*
 * Shows the consignee fragment in the shared container, using replace() so that any restored
 * instance gives way to a new one.
 */
package com.solvinia.weal.ui.act;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.weal.ui.address.ConsigneeFragment;

public class ActWealOwnerInfo extends ActSolviniaFragmentBase {

	private ConsigneeFragment ownerInfoFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		if (ownerInfoFragment == null) {
			ownerInfoFragment = new ConsigneeFragment();
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, ownerInfoFragment).commit();
	}

}
