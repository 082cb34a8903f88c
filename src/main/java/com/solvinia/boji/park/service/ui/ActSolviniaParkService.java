/*
 * Hosts the ServiceListFragment grid of park services in the shared fragment-container layout. The
 * fragment is added only on first creation, so a recreated activity keeps the fragment that was
 * restored.
 */
package com.solvinia.boji.park.service.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

/**
 * 
 * @ClassName: ActSolviniaParkService
 * @Description: 基础服务列表
 */
public class ActSolviniaParkService extends ActSolviniaFragmentBase {

	private ServiceListFragment listFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		listFragment = ServiceListFragment.newInstance();
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, listFragment).commit();
		}
	}
}
