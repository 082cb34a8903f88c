/*
 * Hosts the personal registration page: onCreate builds a PersonRegisterFragment and puts it into
 * the shared single-container layout.
 */
package com.solvinia.chat.ui.activity;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.ui.fragment.PersonRegisterFragment;

/**
 * 个人注册页面
 * 
 */
public class ActSolviniaPersonRegister extends ActSolviniaFragmentBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		PersonRegisterFragment fragment = new PersonRegisterFragment();

		// The fragment is created before the layout is set; only the transaction needs
		// id_framework to exist, so this order still works.
		setContentView(R.layout.common_act_fragment_container);
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment).commit();
	}

}
