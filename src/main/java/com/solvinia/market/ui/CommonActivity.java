/*
 * Inflates the shared fragment container layout but, unlike the other host activities here,
 * commits no fragment transaction, so id_framework keeps the content the layout defines.
 */
package com.solvinia.market.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.android.ui.BaseFragment2;

public class CommonActivity extends ActSolviniaFragmentBase {

	BaseFragment2 baseFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
	      try {
	            if (baseFragment != null) Class.forName(baseFragment.getClass().getSimpleName());
	            
	        } catch (ClassNotFoundException e) {
	            e.printStackTrace();
	        } 

		 
		
	}
}
