// Stand-in for the WeChat open SDK (com.tencent.mm.sdk, not served by any registry). WeChat counts as installed
// when the package com.tencent.mm is. A payment request is answered, through the app's
// <package>.wxapi.WXPayEntryActivity, with ERR_USER_CANCEL: nothing is paid. Only a test's own call to
// answerPaymentsWith may set another answer.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	private static final String EXTRA_TYPE = "_wxapi_command_type";
	private static final String EXTRA_ERR = "_wxapi_baseresp_errcode";
	/** The first WeChat open SDK version that pays (0x22000001). */
	private static final int PAY_SUPPORTED_SDK_INT = 570425345;

	private static int payAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;

	/** For tests only. */
	public static void answerPaymentsWith(int errCode) {
		payAnswer = errCode;
	}

	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			private String registered;

			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public int getWXAppSupportAPI() {
				return isWXAppInstalled() ? PAY_SUPPORTED_SDK_INT : 0;
			}

			@Override
			public boolean registerApp(String id) {
				registered = id;
				return isWXAppInstalled();
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (registered == null || !isWXAppInstalled() || req.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
					return false;
				}
				Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
						.putExtra(EXTRA_TYPE, req.getType()).putExtra(EXTRA_ERR, payAnswer)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(answer);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
					return false;
				}
				handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0), intent.getIntExtra(EXTRA_ERR, BaseResp.ErrCode.ERR_COMM)));
				return true;
			}
		};
	}
}
