/*
 * Pays for a coin package from the wallet twice under Robolectric, starting from 10.0 in the yuan
 * wallet (currency 1) and 0.0 in the coin wallet (currency 2). The first payment must take the
 * price of 10.0, add the package's 100.0 coins and start the wallet balance screen. The second
 * payment is built from the same intent, finds the yuan wallet at 0 and must show the refusal
 * toast.
 */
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

/** A coin package paid from the wallet takes its price in yuan, adds its coins and opens the coin balance; a refused one says why. */
@RunWith(RobolectricTestRunner.class)
public class ActBiddingPackagePayTest {

	@Test
	public void walletPaysForTheCoinPackage() throws Exception {
		Store store = Screens.signIn(10092L);
		// Both maps are kept and read after paying, since the test expects the store to update
		// these same maps.
		Map<String, Object> yuan = Screens.wallet(store, 10092, 1);
		Map<String, Object> coins = Screens.wallet(store, 10092, 2);
		yuan.put("balance", 10.0);
		coins.put("balance", 0.0);
		Intent buy = new Intent(RuntimeEnvironment.getApplication(), ActBiddingPackagePay.class)
				.putExtra("_package_title", "100 coins").putExtra("_package_price", 10.0).putExtra("_package_currency", 100.0);
		Activity pay = Robolectric.buildActivity(ActBiddingPackagePay.class, buy).setup().get();
		pay.findViewById(R.id.id_pay).performClick();
		Screens.waitForToast("付款成功");
		// Screens.next builds the activity the pay screen started, and only its class is compared.
		assertEquals(ActSolviniaMyWalletBalance.class.getName(), Screens.next(pay).getClass().getName());
		assertEquals(0, ((Number) yuan.get("balance")).doubleValue(), 0.001);
		assertEquals(100, ((Number) coins.get("balance")).doubleValue(), 0.001);

		pay = Robolectric.buildActivity(ActBiddingPackagePay.class, buy).setup().get(); // the wallet is empty now
		pay.findViewById(R.id.id_pay).performClick();
		Screens.waitForToast("balance too low");
	}
}
