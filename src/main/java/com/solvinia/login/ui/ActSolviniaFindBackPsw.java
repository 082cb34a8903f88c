/*
 * Activity that inflates the shared container layout and places a new FindBackPswFragment in its
 * id_framework slot when created.
 */
package com.solvinia.login.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActSolviniaFindBackPsw extends ActSolviniaFragmentBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FindBackPswFragment fragment = new FindBackPswFragment();
		// The fragment is built before this call, but it is attached only by the transaction
		// below, after the container view exists.
		setContentView(R.layout.common_act_fragment_container);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.id_framework, fragment);
		ft.commit();

	}

}
