/*
 * Collects an invoice title and content and returns them to the caller with RESULT_OK under the
 * "title" and "content" extras. Submit checks the title first, then the content, showing one toast
 * per tap until both are non-empty.
 */
package com.solvinia.service.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ServiceCreateBillActivity extends ActSolviniaFragmentBase {
	
	private EditText billTitleView;
	private EditText billContentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_act_create_bill);
		
		billTitleView = (EditText) findViewById(R.id.bill_title);
		billContentView = (EditText) findViewById(R.id.bill_content);
		
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(billTitleView.getText().toString())) {
					showShortToast("请填写发票抬头");
				} else if (TextUtils.isEmpty(billContentView.getText().toString())) {
					showShortToast("请填写发票内容");
				} else {
					// A result is set only here, so backing out returns nothing.
					Intent intent = new Intent();
					intent.putExtra("title", billTitleView.getText().toString());
					intent.putExtra("content", billContentView.getText().toString());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

}
