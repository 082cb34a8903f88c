package com.solvinia.weal.ui.act;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.SolviniaChatApplication;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.weal.ui.address.SettleProductsFragment;

/**
 * Shows SettleProductsFragment. Its rows open ActWealConfirmOrder for one settlement group.
 */
public class ActWealSettleProducts extends ActSolviniaFragmentBase {
	
	private SettleProductsFragment settleProductsFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		// Reports this activity to the application as the current one, as ActWealConfirmOrder also
		// does.
		SolviniaChatApplication.getInstance().onActivityChanged(this);
		settleProductsFragment = (SettleProductsFragment) getSupportFragmentManager().findFragmentById(R.id.id_framework);
		if (settleProductsFragment == null) {
			settleProductsFragment = new SettleProductsFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.id_framework, settleProductsFragment).commit();
		}
	}

}
