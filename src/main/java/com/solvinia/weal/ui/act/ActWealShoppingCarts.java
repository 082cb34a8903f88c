/*
 * Hosts the shopping cart screen by inflating a generic fragment container layout and swapping a
 * ShoppingCartFragment into its frame on creation.
 */
package com.solvinia.weal.ui.act;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.weal.ui.address.ShoppingCartFragment;

public class ActWealShoppingCarts extends ActSolviniaFragmentBase {

	private ShoppingCartFragment cartFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		if (cartFragment == null)
			cartFragment = new ShoppingCartFragment();
		// replace rather than add, so the frame ends up holding just this cart fragment.
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, cartFragment).commit();

	}

}
