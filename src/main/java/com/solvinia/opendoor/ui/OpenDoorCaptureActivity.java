/*
 * Hosts the open-door capture screen by placing an OpenDoorCaptureFragment into a generic fragment
 * container layout.
 */
package com.solvinia.opendoor.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.opendoor.ui.base.BaseActivity;
import com.solvinia.opendoor.ui.capture.OpenDoorCaptureFragment;

public class OpenDoorCaptureActivity extends BaseActivity {
	private OpenDoorCaptureFragment fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		
		fragment = new OpenDoorCaptureFragment();
		
		// The fragment is added only on first creation. After recreation the fragment manager
		// restores the one it holds, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
			.replace(R.id.id_framework, fragment).commit();
		}
	}
}
