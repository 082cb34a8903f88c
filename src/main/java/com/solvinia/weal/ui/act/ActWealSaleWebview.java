package com.solvinia.weal.ui.act;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.weal.ui.address.SaleActivitiesFragment;

/**
 * Shows SaleActivitiesFragment in the shared single-fragment container layout.
 */
public class ActWealSaleWebview extends ActSolviniaFragmentBase {

	private SaleActivitiesFragment saleWebviewFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		if (saleWebviewFragment == null) {
			saleWebviewFragment = new SaleActivitiesFragment();
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, saleWebviewFragment).commit();
	}

}
