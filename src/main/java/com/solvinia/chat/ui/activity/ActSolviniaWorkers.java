/*
 * Lists the staff of one company: the Corp passed as the "corp" extra is given to a
 * WorkersFragment shown in the shared container. Back presses are ignored while that fragment
 * reports that it is processing.
 */
package com.solvinia.chat.ui.activity;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.bean.corp.Corp;
import com.solvinia.chat.ui.fragment.WorkersFragment;

/**
 * 显示企业人员的页面
 * 
 */
public class ActSolviniaWorkers extends ActSolviniaFragmentBase {

	private WorkersFragment workersFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a "corp" extra the activity finishes at once and workersFragment stays null.
		if (getIntent() == null || !getIntent().hasExtra("corp")) {
			finish();
			return;
		}

		Corp corp = (Corp) getIntent().getSerializableExtra("corp");

		workersFragment = new WorkersFragment();
		workersFragment.setCorp(corp);

		setContentView(R.layout.common_act_fragment_container);
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, workersFragment).commit();
	}

	@Override
	public void onBackPressed() {
		// The back press is dropped while isProcessing() is true. It is also dropped when
		// workersFragment is null, which is the case where onCreate returned early.
		if (workersFragment != null && !workersFragment.isProcessing()) {
			super.onBackPressed();
		}
	}
}
