package com.solvinia.bidding.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.dornelio.standin.Store;
import com.solvinia.Idle;
import com.solvinia.bidding.ui.widget.ConfirmDialog;
import com.solvinia.boji.park.ParkHomeFragment;
import com.solvinia.boji.park.payment.ui.ActSolviniaMarketOuBiRechargeWallet;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The list tells closed and coming biddings and opens a bidding's detail, where an offer is placed once; the same price is refused, and an empty coin wallet leads to its recharge. */
@RunWith(RobolectricTestRunner.class)
public class ActhuhooBiddingListTest {

	@Test
	public void listOpensDetailWhereAnOfferIsPlacedOnce() throws Exception {
		Store store = Screens.signIn(10091L);
		Screens.wallet(store, 10091, 2).put("balance", 2.0); // coins for one offer
		Activity list = Robolectric.buildActivity(ActhuhooBiddingList.class, new Intent(RuntimeEnvironment.getApplication(), ActhuhooBiddingList.class)
				.putExtra("_bidding_service_phone", ParkHomeFragment.biddingServicePhone)).setup().get();
		ListView rows = list.findViewById(R.id.id_listview);
		Screens.waitFor(() -> Screens.rows(rows) == 3);
		assertEquals("已结束", state(rows, 1));
		assertEquals("未开始", state(rows, 2));
		rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).performClick();
		Activity detail = Screens.next(list);
		assertEquals("qd501", detail.getIntent().getStringExtra("_bidding_detail_key"));
		assertEquals(ParkHomeFragment.biddingServicePhone, detail.getIntent().getStringExtra("_bidding_service_phone"));
		EditText price = detail.findViewById(R.id.id_et_price);
		Screens.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_shop_name)).getText().toString().contains("Desk lamp"));
		assertEquals("剩余", ((TextView) detail.findViewById(R.id.tv_distance_time_tag)).getText().toString()); // open: counting down
		price.setText("7.7");
		detail.findViewById(R.id.bargain).performClick();
		Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("砍价成功"));
		ListView offers = detail.findViewById(R.id.id_listview);
		Screens.waitFor(() -> Screens.rows(offers) == 1);
		price.setText("7.7");
		detail.findViewById(R.id.bargain).performClick();
		Screens.waitForToast("砍价失败:您已出过7.7元");
		price.setText("6.6");
		detail.findViewById(R.id.bargain).performClick();
		Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.id_confirm).performClick();
		assertEquals(ActSolviniaMarketOuBiRechargeWallet.class.getName(), Screens.next(detail).getClass().getName());
	}

	@Test
	public void aPriceAboveAMillionIsCut() throws Exception {
		Screens.signIn(10096L);
		Activity detail = Robolectric.buildActivity(ActBiddingDetail.class, new Intent(RuntimeEnvironment.getApplication(), ActBiddingDetail.class)
				.putExtra("_bidding_detail_key", "qd501")).setup().get();
		EditText price = detail.findViewById(R.id.id_et_price);
		for (char digit : "9999999".toCharArray()) {
			price.getText().append(digit); // typed at the caret, which stays at the end
		}
		assertEquals("999999", price.getText().toString());
	}

	// A signed-in user types only "." as the price and taps bargain: the screen asks for a price.
	@Test
	public void aLoneDotAsksForAPrice() throws Exception {
		Screens.signIn(10097L);
		Activity detail = Robolectric.buildActivity(ActBiddingDetail.class, new Intent(RuntimeEnvironment.getApplication(), ActBiddingDetail.class)
				.putExtra("_bidding_detail_key", "qd501")).setup().get();
		Screens.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_shop_name)).getText().toString().contains("Desk lamp"));
		((EditText) detail.findViewById(R.id.id_et_price)).setText(".");
		detail.findViewById(R.id.bargain).performClick();
		assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
	}

	// A user with 25 offers collapses the record list and scrolls it to its end; expanded again, it shows the first page of 20.
	@Test
	public void aCollapsedRecordListDoesNotPage() throws Exception {
		Store store = Screens.signIn(10098L);
		for (int i = 1; i <= 25; i++) {
			store.insert("bidding_offers", new HashMap<>(Map.of("qidi_id", 502, "passport_id", 10098L, "price", 10.0 + i, "index", i)));
		}
		Activity detail = Robolectric.buildActivity(ActBiddingDetail.class, new Intent(RuntimeEnvironment.getApplication(), ActBiddingDetail.class)
				.putExtra("_bidding_detail_key", "qd502")).setup().get();
		PullListView offers = detail.findViewById(R.id.id_listview);
		Screens.waitFor(() -> Screens.rows(offers) == 20);
		detail.findViewById(R.id.bidding_record_arrow).performClick(); // collapse
		offers.setSelection(offers.getCount() - 1); // scrolled to its end
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(offers.getCount() - 1, offers.getLastVisiblePosition()); // the last row, the list's own footer, is in view
		offers.onScrollStateChanged(offers, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Idle.until(() -> Screens.rows(offers) > 0, 3000); // a page asked for would arrive by then
		assertEquals(0, Screens.rows(offers));
		detail.findViewById(R.id.bidding_record_arrow).performClick(); // expand
		assertEquals(20, Screens.rows(offers));
	}

	private static String state(ListView rows, int row) {
		return ((TextView) rows.getAdapter().getView(rows.getHeaderViewsCount() + row, null, rows).findViewById(R.id.bidding_action_time)).getText().toString();
	}
}
