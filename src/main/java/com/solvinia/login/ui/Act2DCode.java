/*
 * Activity that inflates the shared container layout and puts a new TwoDCodeCardFragment into its
 * id_framework slot when it is created.
 */
package com.solvinia.login.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class Act2DCode extends ActSolviniaFragmentBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before the transaction, because the id_framework container only
		// exists once this layout is inflated.
		setContentView(R.layout.common_act_fragment_container);
		TwoDCodeCardFragment fragment = new TwoDCodeCardFragment();

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.id_framework, fragment);
		ft.commit();
	}
}
