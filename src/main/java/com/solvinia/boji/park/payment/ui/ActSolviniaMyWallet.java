/*
 * Hosts MyWalletFragment in the shared fragment container layout.
 */
package com.solvinia.boji.park.payment.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActSolviniaMyWallet extends ActSolviniaFragmentBase {
	private MyWalletFragment walletFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		walletFragment = new MyWalletFragment();
		// Added only on first creation. After recreation the fragment manager restores the earlier
		// fragment, and the instance made above is never attached.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, walletFragment).commit();
		}
	}

}
