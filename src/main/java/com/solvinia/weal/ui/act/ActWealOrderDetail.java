/*
 * Shows the order-detail fragment in the shared container. replace() drops any fragment already
 * restored into the container, so only one detail fragment is attached.
 */
package com.solvinia.weal.ui.act;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.weal.ui.address.OrderDetailFragment;

public class ActWealOrderDetail extends ActSolviniaFragmentBase {

	private OrderDetailFragment orderDetailFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		if (orderDetailFragment == null) {
			orderDetailFragment = new OrderDetailFragment();
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, orderDetailFragment).commit();
	}

}
