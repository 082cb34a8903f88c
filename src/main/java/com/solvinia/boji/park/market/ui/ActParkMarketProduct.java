/*
 * Hosts ParkMarketProductFragment, the screen the order detail opens to buy again. The fragment is
 * committed only on first creation; after recreation the restored fragment stays, and the field's
 * new instance is never attached.
 */
package com.solvinia.boji.park.market.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.boji.park.market.frag.ParkMarketProductFragment;

public class ActParkMarketProduct extends ActSolviniaFragmentBase {
	
	private ParkMarketProductFragment productFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		
		productFragment = new ParkMarketProductFragment();
		
		if(savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, productFragment).commit();
		}
	}

}
