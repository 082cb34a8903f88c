/*
 * Hosts a MeFragment inside the shared fragment container layout.
 */
package com.solvinia.boji.park.mine;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

/**
 * 首页-我
 *
 */
public class ActParkTabMine extends ActSolviniaFragmentBase{

	private MeFragment tabMineFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		tabMineFragment = new MeFragment();
		// Added only on first creation; on recreation the fragment manager brings back the earlier
		// fragment.
		if(savedInstanceState == null){
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, tabMineFragment).commit();
		}
	}
	
}
