/*
 * Entry point for login: if UserSession shows login already passed, it forwards to ActSolviniaMain
 * and finishes. Otherwise it shows a LoginFragment in the common container and passes activity
 * results on to that fragment.
 */
package com.solvinia.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dornelio.R;
import com.solvinia.ActSolviniaMain;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActSolviniaLogin extends ActSolviniaFragmentBase {
	/**
	 * Stays null when the activity forwards straight to the main screen, which is why
	 * onActivityResult checks it.
	 */
	private LoginFragment loginFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		if (!UserSession.getInstance().isLoginPass()) {
			loginFragment = new LoginFragment();
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.id_framework, loginFragment);
			ft.commit();
		} else {
			startActivity(new Intent(ActSolviniaLogin.this, ActSolviniaMain.class));
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results delivered to this activity are handed to the login fragment by hand, and are
		// dropped when no fragment was created.
		if(loginFragment != null){
			loginFragment.onActivityResult(requestCode, resultCode, data);			
		}
	}

}
