/*
 * Shows the order-trace fragment in the shared container. replace() discards any restored fragment
 * in that container, so exactly one fresh instance is shown.
 */
package com.solvinia.weal.ui.act;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.weal.ui.address.OrderTraceFragment;

public class ActWealOrderTrace extends ActSolviniaFragmentBase {

	private OrderTraceFragment orderTraceFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		if (orderTraceFragment == null) {
			orderTraceFragment = new OrderTraceFragment();
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, orderTraceFragment).commit();
	}

}
