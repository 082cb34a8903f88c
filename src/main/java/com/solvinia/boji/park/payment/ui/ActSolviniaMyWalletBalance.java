/*
 * Shows FragMyWalletBalance with a balance and a BALANCE_FLAG taken from the intent extras. It
 * finishes at once when the extras or the flag are missing.
 */
package com.solvinia.boji.park.payment.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActSolviniaMyWalletBalance extends ActSolviniaFragmentBase {
	private FragMyWalletBalance balanceFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		if(getIntent().getExtras() == null || getIntent().getSerializableExtra("balance_flag") == null){
			finish();
			return;
		}
		balanceFragment = new FragMyWalletBalance();
		// If the "balance" extra is absent, Bundle.getDouble returns 0.0 and that becomes the
		// balance shown.
		balanceFragment.setBalance(getIntent().getExtras().getDouble("balance"), (FragMyWalletBalance.BALANCE_FLAG) getIntent().getSerializableExtra("balance_flag"));
		// As in the other container, the fragment is added only on first creation; a recreated
		// activity keeps the fragment it restores.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, balanceFragment).commit();
		}
	}
}
