/*
 * Hosts MyApplyListFragment in the shared fragment-container layout.
 */
package com.solvinia.boji.park.service.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

/**
 * 
 * @ClassName: ActSolviniaMyServiceApplyList
 * @Description: 服务申请列表
 */
public class ActSolviniaMyServiceApplyList extends ActSolviniaFragmentBase {

	private MyApplyListFragment applyFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		applyFragment = new MyApplyListFragment();
		// Added only on first creation. After recreation the fragment manager restores the earlier
		// fragment, and the instance made above is not attached.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, applyFragment).commit();
		}
	}
}
