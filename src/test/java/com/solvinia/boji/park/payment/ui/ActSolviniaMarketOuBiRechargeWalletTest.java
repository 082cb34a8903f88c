/*
 * Buys a coin card by Alipay and checks that coins count only after the payment is marked paid in
 * the store. The first test reaches the recharge screen from the wallet and the coin balance
 * screen; the second opens recharge directly and also clicks account pay before the Alipay answer
 * is handled. Both tests pick the first of two cards and watch the payments rows for user 10002.
 */
package com.solvinia.boji.park.payment.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.dornelio.standin.Store;
import com.solvinia.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** From the wallet's coin balance a coin card is bought by Alipay; only once the payment is made do the coins and their log line show. */
@RunWith(RobolectricTestRunner.class)
public class ActSolviniaMarketOuBiRechargeWalletTest {

	@Test
	public void buysACoinCardThatCountsOnlyOncePaid() throws Exception {
		Store store = SignedIn.as(10002L);
		ActSolviniaMyWallet wallet = Robolectric.buildActivity(ActSolviniaMyWallet.class).setup().get();
		wallet.findViewById(R.id.rl_oubi).performClick();
		Intent coins = shadowOf(wallet).getNextStartedActivity();
		ActSolviniaMyWalletBalance balance = Robolectric.buildActivity(ActSolviniaMyWalletBalance.class, coins).setup().get();
		balance.findViewById(R.id.id_confirm).performClick();
		ActSolviniaMarketOuBiRechargeWallet recharge = Robolectric.buildActivity(ActSolviniaMarketOuBiRechargeWallet.class,
				shadowOf(balance).getNextStartedActivity()).setup().get();
		GridView cards = (GridView) recharge.findViewById(R.id.id_gridview);
		waitFor(() -> cards.getCount() == 2);
		shadowOf(cards).performItemClick(0);
		recharge.findViewById(R.id.btn_ali).performClick();
		waitFor(() -> !store.find("payments", "uid", 10002L).isEmpty());
		assertFalse(recharge.isFinishing()); // the Alipay stand-in answers unpaid

		// The trade_no of the order the Alipay click recorded is marked paid; pay must return
		// true.
		assertTrue(store.pay((String) store.find("payments", "uid", 10002L).get(0).get("trade_no")));
		// A new balance screen built from the same coins intent loads the balances again after the
		// payment.
		ActSolviniaMyWalletBalance after = Robolectric.buildActivity(ActSolviniaMyWalletBalance.class, coins).setup().get();
		ListView logs = (ListView) after.findViewById(R.id.id_listview);
		// Header and footer rows are subtracted so only log lines count, and there must be one,
		// for the paid card.
		waitFor(() -> logs.getCount() - logs.getHeaderViewsCount() - logs.getFooterViewsCount() == 1);
		TextView coinBalance = (TextView) after.findViewById(R.id.id_account_balance);
		waitFor(() -> "100.00".contentEquals(coinBalance.getText()));
	}

	@Test
	public void anAlipayOrderIsNotTakenAsPaidWhenTheWalletIsPickedMeanwhile() throws Exception {
		Store store = SignedIn.as(10002L);
		ActSolviniaMarketOuBiRechargeWallet recharge = Robolectric.buildActivity(ActSolviniaMarketOuBiRechargeWallet.class).setup().get();
		GridView cards = (GridView) recharge.findViewById(R.id.id_gridview);
		waitFor(() -> cards.getCount() == 2);
		shadowOf(cards).performItemClick(0);
		recharge.findViewById(R.id.btn_ali).performClick();
		// Clicking account pay while the Alipay request is still pending must not let that order
		// be taken as paid.
		recharge.findViewById(R.id.id_account_pay).performClick(); // before the answer comes
		waitFor(() -> !store.find("payments", "uid", 10002L).isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing()); // the answer is handled
		assertFalse(recharge.isFinishing()); // the Alipay order stays unpaid
	}

	/**
	 * Polls the condition until it holds or the deadline passes, then asserts it, so a timeout
	 * fails here instead of returning a flag as Idle.until does.
	 */
	private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// The limit is 20 seconds of wall time; after that the assert below fails with the
		// condition still false.
		long deadline = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
			// Each pass moves the looper clock 10 ms and sleeps 10 ms of real time, so timed posts
			// and replies from other threads both get their turn.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10)); // the balance counts up on a timer
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}
}
