/*
 * Drives the service tab of the main screen down to the cashier, as member 10001 in park 1. The
 * tab's left list holds the categories. Each category's products sit in a child fragment tagged
 * with the category id: "-1" for the hot list and "22" for repairs. A product's page shows its
 * description rows, takes an area and a type to price it, and opens the confirm screen. The
 * confirm screen's amounts are checked for a full order, a deposit, two deposits and the wallet.
 * `open` checks that an intent targets the expected screen and builds it, and the order list test
 * shares it.
 */
package com.solvinia.service.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dornelio.R;
import com.solvinia.ActSolviniaMain;
import com.solvinia.Idle;
import com.solvinia.SignedIn;
import com.solvinia.android.account.UserSession;
import com.solvinia.weal.ui.act.ActWealChoosePayModes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pb.oservice.OServiceCustBody;

/** The service tab lists the park store's categories and products; a product's page shows its description rows,
 * and it is priced for a type and area and ordered in full or with a deposit. */
@RunWith(RobolectricTestRunner.class)
public class ServiceMainFragmentTest {

	@Before
	public void signIn() throws Exception {
		SignedIn.as(10001L);
		UserSession.getInstance().setCurrentPark(1L, "North Gate Science Park", 1, false);
		// The update-check time is set to now, so the main screen sees the check as just done.
		UserSession.getInstance().setAutoCheckUpdateTime(System.currentTimeMillis());
	}

	/**
	 * The screen's class is asserted first, so a wrong start fails here rather than as a cast
	 * error.
	 */
	static <T extends Activity> T open(Intent next, Class<T> type) {
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/**
	 * `tag` is a category id. The fragment must already be attached with its view created.
	 */
	private static ListView list(ServiceMainFragment tab, String tag) {
		return (ListView) tab.getChildFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.listview);
	}

	@Test
	public void theTabListsCategoriesAndAProductIsOrderedForATypeAndArea() throws Exception {
		// The `tab_index` extra makes the main screen open on the service tab.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ActSolviniaMain.class).putExtra("tab_index", ActSolviniaMain.TAB_SERVICE);
		ActSolviniaMain main = Robolectric.buildActivity(ActSolviniaMain.class, start).setup().get();
		ServiceMainFragment tab = (ServiceMainFragment) main.getSupportFragmentManager().findFragmentByTag("service");
		ListView categories = (ListView) tab.getView().findViewById(R.id.left);
		// Three categories must be listed and the hot fragment must exist. Position 1 is the first
		// product, since position 0 is not one.
		assertTrue(Idle.until(() -> categories.getCount() == 3 && tab.getChildFragmentManager().findFragmentByTag("-1") != null
				&& list(tab, "-1").getItemAtPosition(1) instanceof OServiceCustBody.Product));
		ListView hot = list(tab, "-1");
		// the repairs category lists its product
		categories.performItemClick(categories.getChildAt(2), 2, 2);
		assertTrue(Idle.until(() -> tab.getChildFragmentManager().findFragmentByTag("22") != null && list(tab, "22").getItemAtPosition(1) instanceof OServiceCustBody.Product));
		assertEquals("Air conditioner repair", ((OServiceCustBody.Product) list(tab, "22").getItemAtPosition(1)).getName());

		// the hot product's page: a type is priced once an area is picked, then bought
		hot.getAdapter().getView(1, null, hot).performClick();
		ServiceProductDetailActivity detail = open(shadowOf(main).getNextStartedActivity(), ServiceProductDetailActivity.class);
		assertTrue(Idle.until(() -> "Office deep clean".equals(((TextView) detail.findViewById(R.id.title)).getText().toString())));
		// its description rows: a title, a text and a picture
		ListView rows = (ListView) detail.findViewById(R.id.listview);
		// Description rows start after any header views, so positions are offset by the header
		// count.
		int first = rows.getHeaderViewsCount();
		assertEquals("What is included", ((TextView) rows.getAdapter().getView(first, null, rows).findViewById(R.id.title)).getText().toString());
		assertEquals("Two cleaners for half a day.", ((TextView) rows.getAdapter().getView(first + 1, null, rows).findViewById(R.id.text)).getText().toString());
		assertTrue(((ImageView) rows.getAdapter().getView(first + 2, null, rows).findViewById(R.id.image)).getDrawable() != null);
		detail.findViewById(R.id.pick_location).performClick();
		// The location dialog lists districts, and the first one is picked.
		ListView districts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.area);
		districts.getAdapter().getView(0, null, districts).performClick();
		ViewGroup types = (ViewGroup) detail.findViewById(R.id.type_container);
		// With an area and the second type chosen, the price is 480.00.
		types.getChildAt(1).performClick();
		assertTrue(Idle.until(() -> "480.00".equals(((TextView) detail.findViewById(R.id.price)).getText().toString())));
		detail.findViewById(R.id.buy).performClick();

		ServiceConfirmOrderActivity confirm = open(shadowOf(detail).getNextStartedActivity(), ServiceConfirmOrderActivity.class);
		assertTrue(Idle.until(() -> "Office deep clean".equals(((TextView) confirm.findViewById(R.id.item_name)).getText().toString())));
		((TextView) confirm.findViewById(R.id.remark)).setText("Friday afternoon");
		confirm.findViewById(R.id.pay).performClick();
		assertTrue(Idle.until(() -> shadowOf(confirm).peekNextStartedActivity() != null));
		Intent pay = shadowOf(confirm).getNextStartedActivity();
		assertEquals(ActWealChoosePayModes.class.getName(), pay.getComponent().getClassName());
		// The cashier gets the full 480, with `from` set to 1.
		assertEquals(480f, pay.getFloatExtra("amount", 0), 0.01);
		assertEquals(1, pay.getIntExtra("from", 0));

		// the product has a deposit (50), which is offered and ordered too
		assertEquals(View.VISIBLE, confirm.findViewById(R.id.deposite).getVisibility());
		// Choosing the deposit drops the payable amount to 50.00.
		confirm.findViewById(R.id.deposite).performClick();
		assertEquals("￥50.00", ((TextView) confirm.findViewById(R.id.total_pay)).getText().toString());
		confirm.findViewById(R.id.pay).performClick();
		assertTrue(Idle.until(() -> shadowOf(confirm).peekNextStartedActivity() != null));
		assertEquals(50f, shadowOf(confirm).getNextStartedActivity().getFloatExtra("amount", 0), 0.01);

		// two deposits (100) take the whole wallet (88.50); back to one, the wallet pays it alone, and again two
		assertTrue(Idle.until(() -> "88.50".equals(((TextView) confirm.findViewById(R.id.balance_desc)).getText().toString())));
		// "Add" raises the count to two deposits, 100. With the wallet's 88.50 applied, 100 -
		// 88.50 = 11.50 is left to pay.
		confirm.findViewById(R.id.add).performClick();
		((ToggleButton) confirm.findViewById(R.id.balance_toggle_button)).setChecked(true);
		assertEquals("￥11.50", ((TextView) confirm.findViewById(R.id.total_pay)).getText().toString());
		// With one deposit of 50, the wallet covers everything: 0.00 to pay and -50.00 taken from
		// the balance.
		confirm.findViewById(R.id.minus).performClick();
		assertEquals("￥0.00", ((TextView) confirm.findViewById(R.id.total_pay)).getText().toString());
		assertEquals("-￥50.00", ((TextView) confirm.findViewById(R.id.total_balance)).getText().toString());
		// Going back to two gives 11.50 again, so the wallet share is recomputed on each change of
		// count.
		confirm.findViewById(R.id.add).performClick();
		assertEquals("￥11.50", ((TextView) confirm.findViewById(R.id.total_pay)).getText().toString());
	}
}
