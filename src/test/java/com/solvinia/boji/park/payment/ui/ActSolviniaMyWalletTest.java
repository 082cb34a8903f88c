/*
 * Checks that the wallet shows the signed-in user's balances from the backend, and nothing for a
 * wrong token. User 10001 with a valid token must see 88.50 and 120.00. A second wallet built
 * after the token is changed must toast the not-loaded message instead.
 */
package com.solvinia.boji.park.payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.solvinia.Idle;
import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.solvinia.android.account.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The wallet shows the signed-in user's balances from the wallet server, and only to that user. */
@RunWith(RobolectricTestRunner.class)
public class ActSolviniaMyWalletTest {

	@Test
	public void walletShowsTheUsersBalancesAndNothingWithoutSignIn() throws Exception {
		BackendServer.start();
		UserSession.getInstance().setUserId(10001L);
		UserSession.getInstance().setAccessToken("token-10001");
		ActSolviniaMyWallet wallet = Robolectric.buildActivity(ActSolviniaMyWallet.class).setup().get();
		TextView cny = (TextView) wallet.findViewById(R.id.id_wallet_balance);
		assertTrue(Idle.until(() -> "88.50".equals(cny.getText().toString())));
		// The second balance is read without a wait, so it has to be filled in by the same reply
		// as the first.
		assertEquals("120.00", ((TextView) wallet.findViewById(R.id.id_oubi_balance)).getText().toString());

		UserSession.getInstance().setAccessToken("wrong");
		Robolectric.buildActivity(ActSolviniaMyWallet.class).setup();
		// The toast is the only sign of the failed load, so it is waited for before its text is
		// checked.
		assertTrue(Idle.until(() -> ShadowToast.getTextOfLatestToast() != null));
		assertEquals("没有加载到钱包信息", ShadowToast.getTextOfLatestToast());
	}
}
