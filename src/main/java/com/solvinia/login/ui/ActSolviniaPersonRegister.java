package com.solvinia.login.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

/**
 * Hosts PersonRegisterFragment in the common container, whose id_framework comes from the layout
 * set first; ActSolviniaIndex.openRegister starts it.
 */
public class ActSolviniaPersonRegister extends ActSolviniaFragmentBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PersonRegisterFragment fragment = new PersonRegisterFragment();
		setContentView(R.layout.common_act_fragment_container);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.id_framework, fragment);
		ft.commit();
	}

}
