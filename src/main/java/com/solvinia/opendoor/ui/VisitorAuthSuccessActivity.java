/*
 * Shows the visitor-access success screen. The back arrow and the done button share one listener
 * that finishes the activity, so both leave the screen the same way.
 */
package com.solvinia.opendoor.ui;

import android.os.Bundle;
import android.view.View;

import com.dornelio.R;
import com.solvinia.opendoor.ui.base.BaseActivity;

/**
 * Tells that the visitor was given access to the doors picked.
 */
public class VisitorAuthSuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opendoor_act_visitor_auth_success);
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		findViewById(R.id.back).setOnClickListener(close);
		findViewById(R.id.btn_done).setOnClickListener(close);
	}
}
