/*
 * Shows the product-detail fragment in the shared container. replace() removes a fragment restored
 * after recreation, so the screen never holds two.
 */
package com.solvinia.weal.ui.act;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.weal.ui.address.ProductDetailFragment;

public class ActWealProductDetail extends ActSolviniaFragmentBase {

	private ProductDetailFragment productDetailFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		if (productDetailFragment == null) {
			productDetailFragment = new ProductDetailFragment();
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, productDetailFragment).commit();
	}

}
