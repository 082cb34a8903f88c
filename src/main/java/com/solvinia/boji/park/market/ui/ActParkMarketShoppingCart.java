/*
 * Hosts the shopping cart fragment, ParkMarketShoppingCart, inside the common container. Only a
 * first creation commits the fragment; after recreation the manager restores the earlier one, and
 * the instance built in onCreate stays unattached.
 */
package com.solvinia.boji.park.market.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.boji.park.market.frag.ParkMarketShoppingCart;

/**
 * 购物车页面
 * 
 */
public class ActParkMarketShoppingCart extends ActSolviniaFragmentBase {

	private ParkMarketShoppingCart shoppingCartFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);

		shoppingCartFragment = new ParkMarketShoppingCart();

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.id_framework, shoppingCartFragment).commit();
		}
	}
}
