/*
 * Hosts ParkMarketGoodsDetailFragment in the shared fragment container. The fragment is added only
 * on first creation; after recreation the fragment manager restores the earlier one, and the
 * instance built here goes unused.
 */
package com.solvinia.boji.park.market.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.boji.park.market.frag.ParkMarketGoodsDetailFragment;

public class ActParkMarketGoodsDetail extends ActSolviniaFragmentBase {

	private ParkMarketGoodsDetailFragment goodsDetailFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		goodsDetailFragment = new ParkMarketGoodsDetailFragment();
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, goodsDetailFragment)
					.commit();
		}
	}

}
