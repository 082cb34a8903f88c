/*
 * Opens ShareManager's dialogs on a bare Activity and clicks three targets: SMS and WeChat in the
 * share dialog, and the copy container in the bidding share dialog. The SMS share is read from the
 * last entry in ShareManager.umengService.shared. Outcomes are checked through toasts, the started
 * composer intent, the clipboard and whether the dialog still shows.
 */
package com.solvinia.common.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.dornelio.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.ah;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The share dialogs send through the share SDK (SMS text, WeChat only when installed) and copy the link. */
@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {

	@Test
	public void sharesBySmsFailsWithoutWechatAndCopiesTheLink() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String url = "http://127.0.0.1/goods/7";
		ShareManager.getInstance(activity).showShareDialog("Lamp", "Half price", "", url);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.linearLayout_sms).performClick();
		ah sms = ShareManager.umengService.shared.get(ShareManager.umengService.shared.size() - 1);
		assertEquals(SHARE_MEDIA.SMS, sms.platform);
		assertEquals("Lamp\nHalf price" + url, sms.text);
		// The SMS composer is started with ACTION_SENDTO and carries the same text under
		// "sms_body".
		Intent composer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, composer.getAction());
		assertEquals(sms.text, composer.getStringExtra("sms_body"));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());

		// The SMS click closed the dialog, so it is shown again. No WeChat package is installed
		// under Robolectric, so the failure toast appears.
		ShareManager.getInstance(activity).showShareDialog("Lamp", "Half price", "", url);
		ShadowDialog.getLatestDialog().findViewById(R.id.linearLayout_weixin).performClick();
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

		ShareManager.getInstance(activity).showBiddingShareDialog("Lamp", "Half price", "", url);
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.fzContainer).performClick();
		// The copy action puts the bare URL on the clipboard and closes the bidding dialog.
		assertEquals(url, ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertFalse(dialog.isShowing());
	}
}
