/*
 * Drives the prize-box screens under Robolectric against the backend store, seeding rows in
 * bidding_wins and wallets and reading them back after each screen. Each flow moves between
 * screens with Screens.next, which builds the activity started last, and Screens.returnTo, which
 * hands a finished child's result back to its parent. The calls follow the order in which the app
 * starts its screens. Replies arrive off the main thread, so checks poll through Screens.waitFor,
 * and shadowIdle drains the main looper so posted UI work runs before a check.
 */
package com.solvinia.bidding.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.dornelio.standin.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * A box is opened, its prize claimed for delivery to a region picked level by level, and the
 * order detail that follows asks Alipay, which leaves it unpaid; a prize picked up and paid from the wallet is paid at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ActBiddingBoxTest {

	@Test
	public void openedBoxPrizeIsClaimedToAPickedRegionAndLeftUnpaid() throws Exception {
		Store store = Screens.signIn(10094L);
		// The map is mutable and kept: the test later reads box_item_name and id from this same
		// map after the open and the claim.
		Map<String, Object> box = new HashMap<>(Map.of("qidi_id", 501, "uid", 10094, "is_opened", 0, "is_accept", 0));
		store.insert("bidding_wins", box);
		Activity boxes = Robolectric.buildActivity(ActBiddingBox.class,
				new Intent(RuntimeEnvironment.getApplication(), ActBiddingBox.class).putExtra("_bidding_id", 501L)).setup().get();
		TextView count = boxes.findViewById(R.id.box_count);
		// A count that is neither empty nor 0 means the box list has loaded, so the open button
		// has a box to open.
		Screens.waitFor(() -> !count.getText().toString().isEmpty() && !"0".equals(count.getText().toString()));
		// the prizes already opened have loaded (none yet), so their list can't replace the one opened now
		Screens.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() == null
				|| !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		boxes.findViewById(R.id.open_box).performClick();
		// The open has succeeded when the toast equals the prize name written onto the box row.
		Screens.waitFor(() -> box.get("box_item_name") != null && box.get("box_item_name").equals(ShadowToast.getTextOfLatestToast()));
		ListView list = boxes.findViewById(R.id.id_listview);
		// With no box left, this second open must not add a row; the fixed sleep and idle let that
		// reply land before the rows are counted.
		boxes.findViewById(R.id.open_box).performClick(); // no box is left: the reply names no prize
		Thread.sleep(500);
		shadowIdle();
		assertEquals(1, Screens.rows(list));
		// The row view is built straight from the adapter at the first position after the headers,
		// and its accept button is clicked.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.accept_prize).performClick();

		Activity claim = Screens.next(boxes);
		claim.findViewById(R.id.tv_select_addr).performClick();
		FragmentActivity region = (FragmentActivity) Screens.next(claim);
		// The picker holds one fragment per level, tagged province, city and area; each level
		// waits for its list, takes the first entry and idles so the next level appears.
		for (String level : new String[] {"province", "city", "area"}) {
			ListView cities = region.getSupportFragmentManager().findFragmentByTag(level).getView().findViewById(R.id.id_listview);
			Screens.waitFor(() -> cities.getCount() > 0);
			cities.performItemClick(null, 0, 0);
			shadowIdle();
		}
		Screens.returnTo(claim, region);
		// The first entry at each level gives this label, with province, city and area joined by
		// spaces.
		assertEquals("Shanghai Shanghai City Xuhui", ((TextView) claim.findViewById(R.id.tv_select_addr)).getText().toString());
		((TextView) claim.findViewById(R.id.buyer_address)).setText("1 Road");
		claim.findViewById(R.id.submit).performClick();
		Screens.waitFor(claim::isFinishing);
		// Handing back the claim's result makes the box screen start the order detail that next
		// picks up below.
		Screens.returnTo(boxes, claim);

		Activity detail = Screens.next(boxes);
		// The order is found by win_user_id equal to the box row's id, which the store assigned on
		// insert.
		Map<String, Object> order = store.first("bidding_orders", "win_user_id", box.get("id"));
		assertEquals(order.get("id"), detail.getIntent().getLongExtra("_bidding_order_id", 0));
		Screens.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_order_num)).getText().toString().equals(order.get("order_number")));
		// The saved address is the region label followed directly by the typed street, with no
		// separator between them.
		assertEquals("Shanghai Shanghai City Xuhui1 Road", order.get("addrress"));
		// The sleep and idle let the detail's payment call finish; the order still has pay_status
		// 1 and the button still offers to pay.
		Thread.sleep(500);
		shadowIdle();
		assertEquals(1, ((Number) order.get("pay_status")).intValue());
		assertEquals("立即支付", ((TextView) detail.findViewById(R.id.btn_pay_now)).getText().toString());
	}

	@Test
	public void prizePickedUpAndPaidFromTheWalletFinishesPaid() throws Exception {
		Store store = Screens.signIn(10093L);
		// A balance of 10.0 against the prize fee of 6 leaves 4.0, which the last assertion
		// checks.
		Screens.wallet(store, 10093, 1).put("balance", 10.0);
		store.insert("bidding_wins", new HashMap<>(Map.of("qidi_id", 501, "uid", 10093, "is_opened", 1, "is_accept", 0,
				"box_type_id", 1, "box_item_name", "Notebook", "price", 0, "fee", 6)));
		Activity boxes = Robolectric.buildActivity(ActBiddingBox.class,
				new Intent(RuntimeEnvironment.getApplication(), ActBiddingBox.class).putExtra("_bidding_id", 501L)).setup().get();
		ListView list = boxes.findViewById(R.id.id_listview);
		Screens.waitFor(() -> Screens.rows(list) == 1);
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.accept_prize).performClick();
		Activity claim = Screens.next(boxes);
		assertEquals("6", ((TextView) claim.findViewById(R.id.tv_gain_money)).getText().toString());
		// Self pickup is chosen, so no region or street is filled in, unlike the delivery claim.
		claim.findViewById(R.id.accept_type_self).performClick();
		claim.findViewById(R.id.tv_pay_modes).performClick();
		Activity modes = Screens.next(claim);
		modes.findViewById(R.id.id_account_pay).performClick();
		// Returning the modes screen's result tells the claim screen that the account mode was
		// picked, before submit.
		Screens.returnTo(claim, modes);
		claim.findViewById(R.id.submit).performClick();
		Screens.waitFor(claim::isFinishing);
		assertEquals(true, org.robolectric.Shadows.shadowOf(claim).getResultIntent().getBooleanExtra("paySuccess", false));
		assertEquals(4.0, ((Number) Screens.wallet(store, 10093, 1).get("balance")).doubleValue(), 0.001);
	}

	@Test
	public void regionPickerStaysOnTheCityLevelWhenRecreated() throws Exception {
		Screens.signIn();
		// Built with no intent extras; only the region picker's own state is under test.
		ActivityController<ActhuhooBiddingSelectAddres> picker = Robolectric.buildActivity(ActhuhooBiddingSelectAddres.class).setup();
		ListView provinces = picker.get().getSupportFragmentManager().findFragmentByTag("province").getView().findViewById(R.id.id_listview);
		Screens.waitFor(() -> provinces.getCount() > 0);
		provinces.performItemClick(null, 0, 0);
		shadowIdle();
		// recreate destroys and rebuilds the activity, and the city fragment must come back
		// visible and still name the picked province.
		picker.recreate();
		Fragment city = picker.get().getSupportFragmentManager().findFragmentByTag("city");
		assertFalse(city.isHidden());
		assertEquals("Shanghai", ((TextView) city.getView().findViewById(R.id.id_province_name)).getText().toString());
	}

	/**
	 * Runs everything queued on the main looper, such as posted UI updates, before the next check.
	 */
	private static void shadowIdle() {
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
