/*
 * Gathers a company, name and department for an access application. The company is picked in
 * CorpListActivity and comes back through onActivityResult; the other two are typed in. submit
 * sends all three via GuardHttpClient.applyForAuth, and on success opens ApplyAuthSuccessActivity
 * with the administrator's name and mobile from the response, then closes itself.
 */
package com.solvinia.opendoor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.opendoor.http.GuardHttpClient;
import com.solvinia.opendoor.http.SuperGuardHttpResponseListener;
import com.solvinia.opendoor.ui.base.BaseActivity;
import com.pb.opendoor.IGuardManage;

public class ApplyAuthActivity extends BaseActivity {
	private TextView corpView;
	private EditText nameView;
	private EditText departmentView;
	private long unitUuid;
	private String corpUuid;
	private String corpName;

	/**
	 * The uuid extra is passed on to CorpListActivity, which forwards it to
	 * GuardHttpClient.requestForCorpList.
	 */
	public static void startActivity(Context contex, long uuid) {
		Intent intent = new Intent(contex, ApplyAuthActivity.class);
		intent.putExtra("uuid", uuid);
		contex.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opendoor_act_apply_auth);
		// Defaults to 0 when the extra is absent.
		unitUuid = getIntent().getLongExtra("uuid", 0L);
		nameView = (EditText) findViewById(R.id.name);
		corpView = (TextView) findViewById(R.id.corp);
		departmentView = (EditText) findViewById(R.id.department);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		corpView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CorpListActivity.startActivityForResult(ApplyAuthActivity.this, unitUuid);
			}
		});
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		String name = nameView.getText().toString();
		String department = departmentView.getText().toString();
		// corpUuid is only set by a returned company pick, so it is checked first; until then
		// nothing is sent.
		if (TextUtils.isEmpty(corpUuid)) {
			showInfoDialog("请选择公司");
			return;
		}
		if (TextUtils.isEmpty(name)) {
			showInfoDialog("姓名不能为空");
			return;
		}
		if (TextUtils.isEmpty(department)) {
			showInfoDialog("部门不能为空");
			return;
		}
		GuardHttpClient.applyForAuth(corpUuid, name, department,
				new SuperGuardHttpResponseListener<IGuardManage.IGuardFrame.ApplyMemberResp>(IGuardManage.IGuardFrame.ApplyMemberResp.class) {
					@Override
					protected void onReturnSuccess(IGuardManage.IGuardFrame.ApplyMemberResp response) {
						ApplyAuthSuccessActivity.startActivity(ApplyAuthActivity.this, response.getAdminName(),
								response.getAdminMobile());
						finish();
					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only CorpListActivity is started for result here, so the request code is not inspected;
		// a cancelled pick leaves the previous choice intact. The label changes only when a name
		// came back, while corpUuid is overwritten either way.
		if (resultCode == RESULT_OK && data != null) {
			corpUuid = data.getStringExtra("uuid");
			corpName = data.getStringExtra("name");
			if (corpName != null) {
				corpView.setText(corpName);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
