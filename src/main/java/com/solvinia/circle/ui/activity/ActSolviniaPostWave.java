/*
 * Shows the screen for posting a wave by placing a CircleReleaseDynamicFragment into the container
 * only when there is no saved state and no fragment yet.
 */
package com.solvinia.circle.ui.activity;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.circle.ui.fragment.CircleReleaseDynamicFragment;

public class ActSolviniaPostWave extends ActSolviniaFragmentBase {
	//发布动态容器
	private CircleReleaseDynamicFragment postWaveFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置布局
		setContentView(R.layout.common_act_fragment_container);

		// Skipping this on recreation matters because the fragment manager has already restored
		// the fragment, and replacing it would drop the draft state it holds.
		if (savedInstanceState == null && postWaveFragment == null) {
			postWaveFragment = new CircleReleaseDynamicFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, postWaveFragment).commit();
		}
	}

}
