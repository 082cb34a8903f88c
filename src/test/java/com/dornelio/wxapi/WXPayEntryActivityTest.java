/*
 * Checks the payment round trip through WeChat under Robolectric. A package under WeChat's name is
 * installed and the cashier is built first. The activity that the SDK's request starts is fed to
 * WXPayEntryActivity, and the intent that activity starts back is delivered to the running
 * cashier. The cashier must already exist for newIntent to reach it, which is why it is set up
 * before the request.
 */
package com.dornelio.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.solvinia.weal.ui.act.ActWealChoosePayModes;
import com.solvinia.weal.ui.dialog.MessageDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** WeChat's answer to an unpaid payment returns to the cashier, which asks whether to abandon paying. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

	@Test
	public void aCancelledPaymentReturnsToTheCashierAskingToAbandon() {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(wechat);
		ActivityController<ActWealChoosePayModes> cashier = Robolectric.buildActivity(ActWealChoosePayModes.class).setup();

		IWXAPI api = WXAPIFactory.createWXAPI(app, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		assertTrue(api.sendReq(new PayReq()));
		// The activity start that sendReq produced stands as WeChat's answer handed to the entry
		// activity.
		Intent answer = shadowOf(app).getNextStartedActivity();
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
		Intent back = shadowOf(entry).getNextStartedActivity();
		assertEquals(ActWealChoosePayModes.class.getName(), back.getComponent().getClassName());
		// CLEAR_TOP together with SINGLE_TOP makes an existing cashier instance receive the intent
		// through onNewIntent instead of a new one being created.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
		// The default of -1 makes a missing extra fail the comparison with 2.
		assertEquals(2, back.getIntExtra("payResult", -1));
		assertTrue(entry.isFinishing());

		// newIntent runs the cashier's onNewIntent with the returned intent, after which the
		// latest dialog must be a showing MessageDialog.
		cashier.newIntent(back);
		assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
