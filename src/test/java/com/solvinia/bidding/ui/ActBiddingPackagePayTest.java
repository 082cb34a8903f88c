package com.solvinia.bidding.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.dornelio.R;
import com.dornelio.standin.Store;
import com.solvinia.boji.park.payment.ui.ActSolviniaMyWalletBalance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** B11: a coin package paid from the wallet takes its price in yuan, adds its coins and opens the coin balance. */
@RunWith(RobolectricTestRunner.class)
public class ActBiddingPackagePayTest {

	@Test
	public void walletPaysForTheCoinPackage() throws Exception {
		Store store = Screens.signIn();
		double yuan = balance(store, 1);
		double coins = balance(store, 2);
		Activity pay = Robolectric.buildActivity(ActBiddingPackagePay.class, new Intent(RuntimeEnvironment.getApplication(), ActBiddingPackagePay.class)
				.putExtra("_package_title", "100 coins").putExtra("_package_price", 10.0).putExtra("_package_currency", 100.0)).setup().get();
		pay.findViewById(R.id.id_pay).performClick();
		Screens.waitForToast("付款成功");
		assertEquals(ActSolviniaMyWalletBalance.class.getName(), Screens.next(pay).getClass().getName());
		assertEquals(yuan - 10, balance(store, 1), 0.001);
		assertEquals(coins + 100, balance(store, 2), 0.001);
	}

	private static double balance(Store store, int currency) {
		for (Map<String, Object> w : store.find("wallets", "uid", 10001)) {
			if (((Number) w.get("curr_type")).intValue() == currency) {
				return ((Number) w.get("balance")).doubleValue();
			}
		}
		return 0;
	}
}
