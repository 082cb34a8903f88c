/*
 * Checks the me tab for a signed-in user and then for a signed-out one. After signing in as 10001
 * and fetching that user's info, the main activity opened on the mine tab must show the user's
 * name, and its wallet row must start the wallet. Once the session's login pass is cleared, the
 * same row must start the login screen instead.
 */
package com.solvinia.boji.park.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.ActSolviniaMain;
import com.solvinia.Idle;
import com.solvinia.SignedIn;
import com.solvinia.android.account.UserSession;
import com.solvinia.boji.park.payment.ui.ActSolviniaMyWallet;
import com.solvinia.login.ui.ActSolviniaLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The me tab shows the signed-in user's name and opens the wallet; signed out, it asks for login first. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

	@Test
	public void showsTheUserAndOpensTheWalletOnlyWhenSignedIn() throws Exception {
		SignedIn.as(10001L);
		com.solvinia.login.UserInfoApi.fetchUserInfo(10001L); // as the sign-in does
		ActSolviniaMain main = Robolectric.buildActivity(ActSolviniaMain.class,
				new Intent().putExtra("tab_index", ActSolviniaMain.TAB_MINE)).setup().get();
		TextView name = (TextView) main.findViewById(R.id.id_name);
		// The name arrives after setup, so it is waited for.
		assertTrue(Idle.until(() -> "Lin Ana".contentEquals(name.getText())));
		main.findViewById(R.id.rl_my_wallet).performClick();
		assertEquals(ActSolviniaMyWallet.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Only the session flag changes; the same activity is clicked again, so the row reads the
		// session at click time.
		UserSession.getInstance().setLoginPass(false);
		main.findViewById(R.id.rl_my_wallet).performClick();
		assertEquals(ActSolviniaLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
