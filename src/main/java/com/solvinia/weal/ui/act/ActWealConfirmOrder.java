/*
 * Shows the order-confirmation fragment in the shared fragment container, after first reporting
 * this activity to the application object. The back and destroy overrides only pass through to the
 * base class.
 */
package com.solvinia.weal.ui.act;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.SolviniaChatApplication;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.weal.ui.address.ConfirmOrderFragment;

public class ActWealConfirmOrder extends ActSolviniaFragmentBase {

	private ConfirmOrderFragment confirmOrderFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		// Runs before the fragment transaction is committed, so the application already knows this
		// activity when the fragment is attached.
		SolviniaChatApplication.getInstance().onActivityChanged(this);
		if (confirmOrderFragment == null) {
			confirmOrderFragment = new ConfirmOrderFragment();
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, confirmOrderFragment).commit();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
