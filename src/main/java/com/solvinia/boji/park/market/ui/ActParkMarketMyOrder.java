/*
 * Shows ParkMarketMyOrderFragment in the common container layout. A new fragment is committed only
 * when there is no saved state, because on recreation the manager brings back the earlier one and
 * the field's new instance is never attached.
 */
package com.solvinia.boji.park.market.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.boji.park.market.frag.ParkMarketMyOrderFragment;

public class ActParkMarketMyOrder extends ActSolviniaFragmentBase {

	private ParkMarketMyOrderFragment myOrderFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		myOrderFragment = new ParkMarketMyOrderFragment();
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, myOrderFragment)
					.commit();
		}
	}

}
