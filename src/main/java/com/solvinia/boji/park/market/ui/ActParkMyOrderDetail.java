/*
 * Hosts ParkMyOrderDetailFragment, which reads the order and product bytes from this activity's
 * own intent. Only first creation commits the fragment; on recreation the restored fragment
 * remains and the field's new instance is not attached.
 */
package com.solvinia.boji.park.market.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.boji.park.market.frag.ParkMyOrderDetailFragment;

public class ActParkMyOrderDetail extends ActSolviniaFragmentBase {

	private ParkMyOrderDetailFragment orderDetailFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);

		orderDetailFragment = new ParkMyOrderDetailFragment();

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.id_framework, orderDetailFragment).commit();
		}
	}
}
