/*
 * Receives WeChat payment results and passes them back to ActWealChoosePayModes. onCreate builds
 * the SDK handle and passes the launching intent to handleIntent. onNewIntent reuses that handle,
 * so onCreate must have run first. The SDK then calls onReq or onResp on this activity.
 */
package com.dornelio.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.weal.ui.act.ActWealChoosePayModes;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends ActSolviniaFragmentBase implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent stops later getIntent calls from returning the intent that first
		// started this activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("TW", "onPayFinish, errCode = " + resp.errCode);
		// Only pay responses lead anywhere; any other response type leaves this activity open and
		// starts nothing.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			Intent intent = new Intent(this, ActWealChoosePayModes.class);
			// Together these flags reuse a running ActWealChoosePayModes, closing the activities
			// above it and delivering this intent to its onNewIntent.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

			
			// ERR_OK and ERR_COMM are forwarded as they are and a cancel as the literal 2; any
			// other errCode adds no payResult extra at all.
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				intent.putExtra("payResult", BaseResp.ErrCode.ERR_OK);
			
			}else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
				intent.putExtra("payResult", BaseResp.ErrCode.ERR_COMM);
				
			}else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				intent.putExtra("payResult", 2);
				
			}
			
			startActivity(intent);
			finish();
		}
	}
}
