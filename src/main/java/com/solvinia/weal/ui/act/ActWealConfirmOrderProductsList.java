/*
 * Shows the product-list fragment in the shared container. replace() removes whatever fragment the
 * container already holds, so after recreation only the fresh instance remains.
 */
package com.solvinia.weal.ui.act;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.weal.ui.address.ProductListFragment;

public class ActWealConfirmOrderProductsList extends ActSolviniaFragmentBase{
	
	private ProductListFragment productsListFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		if (productsListFragment == null) {
			productsListFragment = new ProductListFragment();
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, productsListFragment).commit();
	}

}
