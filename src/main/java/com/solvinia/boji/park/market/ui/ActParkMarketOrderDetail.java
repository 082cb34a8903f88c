/*
 * Wraps ParkMarketOrderDetailFragment in the common container. Because the transaction runs only
 * when there is no saved state, recreation keeps the restored fragment, and the new one assigned
 * to the field is never added to the activity.
 */
package com.solvinia.boji.park.market.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.boji.park.market.frag.ParkMarketOrderDetailFragment;

public class ActParkMarketOrderDetail extends ActSolviniaFragmentBase {
	
	private ParkMarketOrderDetailFragment orderDetailFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		
		orderDetailFragment = new ParkMarketOrderDetailFragment();
		
		if(savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, orderDetailFragment).commit();
		}
	}

}
