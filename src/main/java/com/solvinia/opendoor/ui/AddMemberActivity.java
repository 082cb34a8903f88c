/*
 * Collects a name and phone number and submits them through GuardHttpClient.addMember, showing a
 * loading dialog for the life of the request and closing the screen once the server confirms.
 */
package com.solvinia.opendoor.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dornelio.R;
import com.solvinia.opendoor.http.GuardHttpClient;
import com.solvinia.opendoor.http.SuperGuardHttpResponseListener;
import com.solvinia.opendoor.ui.base.BaseActivity;
import com.pb.opendoor.IGuardManage;

public class AddMemberActivity extends BaseActivity {

	private EditText nameView;
	private EditText phoneView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opendoor_act_add_member);
		nameView = (EditText) findViewById(R.id.name);
		phoneView = (EditText) findViewById(R.id.phone);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		String name = nameView.getText().toString();
		String phone = phoneView.getText().toString();
		// Checks run in order, name then phone, and stop at the first empty field;
		// TextUtils.isEmpty only tests for null or zero length, so a field of spaces passes.
		if (TextUtils.isEmpty(name)) {
			showInfoDialog("名字不能为空");
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			showInfoDialog("手机号码不能为空");
			return;
		}
		GuardHttpClient.addMember(name, phone, new SuperGuardHttpResponseListener<IGuardManage.IGuardFrame.SaveMemberResp>(
				IGuardManage.IGuardFrame.SaveMemberResp.class) {
			@Override
			public void onStart() {
				super.onStart();
				showLoadingDialog("");
			}

			@Override
			protected void onReturnSuccess(IGuardManage.IGuardFrame.SaveMemberResp response) {
				// Finishing returns to MemberListActivity when launched from there, whose onResume
				// requests the list again so the new member appears.
				showShortToast("添加成功");
				finish();
			}

			@Override
			public void onFinish() {
				// onFinish runs after both success and failure, so the loading dialog is dismissed
				// on either path.
				super.onFinish();
				dismissLoadingDialog();
			}
		});
	}
}
