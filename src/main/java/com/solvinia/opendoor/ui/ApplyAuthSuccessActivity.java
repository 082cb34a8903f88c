/*
 * Shows the administrator's name and phone returned by an access application and lets the user tap
 * the number to open MakePhoneCallDialog for that administrator.
 */
package com.solvinia.opendoor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.opendoor.ui.base.BaseActivity;
import com.solvinia.opendoor.ui.dialog.MakePhoneCallDialog;

public class ApplyAuthSuccessActivity extends BaseActivity {
	private String adminName;
	private String adminPhone;
	private TextView nameView;
	private TextView phoneView;

	/**
	 * The extra keys "name" and "phone" must match those read in onCreate.
	 */
	public static void startActivity(Context context, String adminName, String adminPhone) {
		Intent intent = new Intent(context, ApplyAuthSuccessActivity.class);
		intent.putExtra("name", adminName);
		intent.putExtra("phone", adminPhone);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opendoor_act_apply_auth_success);
		// Missing extras become empty strings so the views and the call dialog never receive null.
		adminName = getIntent().getStringExtra("name") == null ? "" : getIntent().getStringExtra("name");
		adminPhone = getIntent().getStringExtra("phone") == null ? "" : getIntent().getStringExtra("phone");
		nameView = (TextView) findViewById(R.id.name);
		phoneView = (TextView) findViewById(R.id.phone);
		// Parentheses are for display only; the dialog gets the bare number held in adminPhone.
		phoneView.setText("(" + adminPhone + ")");
		nameView.setText(adminName);
		phoneView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new MakePhoneCallDialog(ApplyAuthSuccessActivity.this, "是否拨打管理员电话?", adminPhone).show();
			}
		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
