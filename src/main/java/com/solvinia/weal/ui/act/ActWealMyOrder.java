/*
 * Shows the order-list fragment in the shared container and logs any activity result that comes
 * back here.
 */
package com.solvinia.weal.ui.act;

import android.content.Intent;
import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.weal.ui.address.MyOrderListFragment;

public class ActWealMyOrder extends ActSolviniaFragmentBase {
	private MyOrderListFragment myOrderFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		if (myOrderFragment == null) {
			myOrderFragment = new MyOrderListFragment();
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, myOrderFragment).commit();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are only logged here. The super call still lets the support fragment framework
		// route results from requests that a fragment started back to that fragment.
		Logger.log("ZLOVE", "ActWealMyOrder---onActivityResult");
	}

}
