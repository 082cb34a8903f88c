/*
 * Four tests on the park market screens, run against the backend server. The first adds a product
 * to the cart, raises its quantity, submits the cart with a chosen pay type, and checks that the
 * order is listed as waiting for payment until the store marks it paid. The second searches the
 * market and opens the single product found; the third places an order with a set delivery time
 * through the request helpers and checks that the detail screen prints that time; the fourth opens
 * the order detail with no order at all. The first test changes the default time zone, which is
 * restored after every test.
 */
package com.solvinia.boji.park.market.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.solvinia.Idle;
import com.solvinia.SignedIn;
import com.solvinia.android.account.UserSession;
import com.solvinia.boji.park.market.cache.CartCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import solvinia.protobuf.circle.PhpMarket;

/** A product of the park market goes into the cart and its quantity is raised there; the cart is ordered to be paid by Alipay; the order is listed unpaid until its payment is made. */
@RunWith(RobolectricTestRunner.class)
public class ActParkMarketTest {
	/**
	 * Captured when the test instance is created; JUnit makes a new instance for each test method,
	 * so this is the zone before that test ran.
	 */
	private final java.util.TimeZone zone = java.util.TimeZone.getDefault();

	@org.junit.After
	public void restoreZone() {
		// Runs after each test even when it fails, so a changed zone does not leak into other
		// tests in the same JVM.
		java.util.TimeZone.setDefault(zone);
	}

	@Test
	public void ordersACartByAlipayAndListsTheOrderUnpaid() throws Exception {
		// The zone set next is GMT plus 12 minus the current UTC hour: at 03:40 UTC it is GMT+9,
		// making local time 12:40; at 20:10 UTC it is GMT-8, making it 12:10. Minutes are kept, so
		// local time falls between 12:00 and 12:59.
		BackendServer.start();
		// The shop delivers from 08:00 to 22:00: the test runs at about noon, local time.
		java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(
				String.format("GMT%+d", 12 - java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour())));
		SignedIn.as(10001L);
		ActParkMarket market = Robolectric.buildActivity(ActParkMarket.class).setup().get();
		// The grid may be attached after setup, so its presence is waited on before it is cast.
		assertTrue(Idle.until(() -> market.findViewById(R.id.lv_park_market) != null));
		AdapterView<?> grid = (AdapterView<?>) market.findViewById(R.id.lv_park_market);
		assertTrue(Idle.until(() -> grid.getAdapter().getCount() == 2));
		// The adapter builds a fresh view for row 0 and its add-to-cart button is clicked; the
		// count is read from the CartCache singleton.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_add_shopcar).performClick();
		assertTrue(Idle.until(() -> CartCache.getInstance().getTotalCount() == 1));

		market.findViewById(R.id.iv_shopcar).performClick();
		ActParkMarketShoppingCart cart = Robolectric.buildActivity(ActParkMarketShoppingCart.class,
				shadowOf(market).getNextStartedActivity()).setup().get();
		android.widget.ListView lines = (android.widget.ListView) cart.findViewById(R.id.listview);
		// count() skips header rows, so a result of 1 means one product line.
		assertTrue(Idle.until(() -> count(lines.getAdapter()) == 1));
		// The ListView's adapter counts header rows first, so getHeaderViewsCount() is the
		// position of the first product line; its add button raises the quantity.
		lines.getAdapter().getView(lines.getHeaderViewsCount(), null, lines).findViewById(R.id.add).performClick();
		// The total is polled instead of read once, so the check waits until the label shows the
		// raised quantity's price.
		assertTrue(Idle.until(() -> "¥25.00".contentEquals(((android.widget.TextView) cart.findViewById(R.id.total_price)).getText())));
		cart.findViewById(R.id.submit).performClick();
		Intent next = shadowOf(cart).getNextStartedActivity();
		assertEquals(ActParkMarketSubmitOrderForm.class.getName(), next.getComponent().getClassName());

		ActParkMarketSubmitOrderForm form = Robolectric.buildActivity(ActParkMarketSubmitOrderForm.class, next).setup().get();
		// Waiting for the default pay-mode label means the form has loaded before its pay mode is
		// changed.
		assertTrue(Idle.until(() -> "账户余额".contentEquals(((android.widget.TextView) form.findViewById(R.id.tv_pay_modes)).getText())));
		form.findViewById(R.id.tv_pay_modes).performClick();
		// The pay-mode picker's result is supplied directly, naming Type_AliPay as if the user had
		// picked it there.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("pay_mode_tag", PhpMarket.PayType.Type_AliPay));
		form.findViewById(R.id.submit).performClick();
		// An emptied cart is the sign that the submitted order went through.
		assertTrue(Idle.until(() -> CartCache.getInstance().getTotalCount() == 0));

		ActParkMarketMyOrder orders = Robolectric.buildActivity(ActParkMarketMyOrder.class).setup().get();
		android.widget.ListView list = (android.widget.ListView) orders.findViewById(R.id.lv_park_market_my_order);
		assertTrue(Idle.until(() -> count(list.getAdapter()) > 0));
		assertEquals("等待支付", ((android.widget.TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
				.findViewById(R.id.tv_order_state)).getText().toString());
		shadowOf(list).performItemClick(list.getHeaderViewsCount());
		Intent detail = shadowOf(orders).getNextStartedActivity();
		// The order travels as protobuf bytes in a serializable extra and is parsed back to check
		// its pay status and its amount of 25.
		PhpMarket.Orders order = PhpMarket.Orders.parseFrom((byte[]) detail.getSerializableExtra("_park_market_order"));
		assertEquals(PhpMarket.PayStatus.Type_Paying, order.getPayStatus());
		assertEquals(25.0, order.getMoney(), 0.001);
		ActParkMarketOrderDetail unpaid = Robolectric.buildActivity(ActParkMarketOrderDetail.class, detail).setup().get();
		// An unpaid order must show the pay-now button.
		assertEquals(android.view.View.VISIBLE, unpaid.findViewById(R.id.btn_pay_now).getVisibility());

		// Once the store has marked the order paid, a freshly built order list must show it as
		// Type_Success.
		assertTrue(BackendServer.start().store().pay(order.getOrderNumber()));
		android.widget.ListView paid = (android.widget.ListView) Robolectric.buildActivity(ActParkMarketMyOrder.class).setup().get()
				.findViewById(R.id.lv_park_market_my_order);
		assertTrue(Idle.until(() -> count(paid.getAdapter()) > 0 && ((PhpMarket.Orders) paid.getItemAtPosition(paid.getHeaderViewsCount())).getPayStatus() == PhpMarket.PayStatus.Type_Success));
	}

	@Test
	public void searchesTheMarketAndOpensTheGoodsFound() throws Exception {
		BackendServer.start();
		// The session is signed in by setting the user id and access token directly.
		UserSession.getInstance().setUserId(10001L);
		UserSession.getInstance().setAccessToken("token-10001");
		ActParkMarket market = Robolectric.buildActivity(ActParkMarket.class).setup().get();
		assertTrue(Idle.until(() -> market.findViewById(R.id.lv_park_market) != null && ((AdapterView<?>) market.findViewById(R.id.lv_park_market)).getCount() > 0));
		market.findViewById(R.id.listview_header_editText_searching).performClick();
		ActParkMarketSearch search = Robolectric.buildActivity(ActParkMarketSearch.class, shadowOf(market).getNextStartedActivity()).setup().get();
		android.widget.EditText keywords = (android.widget.EditText) search.findViewById(R.id.id_et_search);
		shadowOf(search).setCurrentFocus(keywords); // typing in it gives it the focus
		keywords.setText("coffee");
		keywords.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		AdapterView<?> found = (AdapterView<?>) search.findViewById(R.id.lv_park_market);
		// Exactly one product must match the keyword; it is clicked and its detail screen is built
		// from the started intent.
		assertTrue(Idle.until(() -> found.getCount() == 1));
		shadowOf(found).performItemClick(0);
		ActParkMarketGoodsDetail goods = Robolectric.buildActivity(ActParkMarketGoodsDetail.class, shadowOf(search).getNextStartedActivity()).setup().get();
		assertEquals("Iced coffee", ((android.widget.TextView) goods.findViewById(R.id.tv_goods_name)).getText().toString());
	}

	@Test
	public void showsTheDeliveryTimeChosenForAnOrder() throws Exception {
		BackendServer.start();
		UserSession.getInstance().setUserId(10001L);
		UserSession.getInstance().setAccessToken("token-10001");
		long at = 1799159400L; // a delivery at half past the hour
		// Counts successful replies so each request is waited on before the next; the cart holds
		// an item before payCart is sent.
		java.util.concurrent.atomic.AtomicInteger replies = new java.util.concurrent.atomic.AtomicInteger();
		com.loopj.android.http.AsyncHttpResponseHandler counted = new com.loopj.android.http.AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int status, org.apache.http.Header[] headers, byte[] body) {
				replies.incrementAndGet();
			}

			@Override
			public void onFailure(int status, org.apache.http.Header[] headers, byte[] body, Throwable error) {
			}
		};
		com.solvinia.boji.park.market.request.MarketRequests.addToCart(33L, 1, counted);
		assertTrue(Idle.until(() -> replies.get() == 1));
		// Type_Custom delivery sends the chosen time with the order; the order's contact, phone
		// and address are given as plain strings.
		com.solvinia.boji.park.market.request.MarketRequests.payCart("", PhpMarket.PayType.Type_ToPay, PhpMarket.DeliveryType.Type_Custom, at,
				"Building 2, room 301", "13800000001", "Lin Ana", counted);
		assertTrue(Idle.until(() -> replies.get() == 2));

		ActParkMarketMyOrder orders = Robolectric.buildActivity(ActParkMarketMyOrder.class).setup().get();
		android.widget.ListView list = (android.widget.ListView) orders.findViewById(R.id.lv_park_market_my_order);
		assertTrue(Idle.until(() -> count(list.getAdapter()) > 0));
		shadowOf(list).performItemClick(list.getHeaderViewsCount());
		ActParkMarketOrderDetail detail = Robolectric.buildActivity(ActParkMarketOrderDetail.class, shadowOf(orders).getNextStartedActivity()).setup().get();
		assertTrue(Idle.until(() -> detail.findViewById(R.id.order_time) != null));
		// The time is in seconds and Date takes milliseconds, hence the factor of 1000; the
		// expected text uses the JVM's default zone, so the check holds in any zone.
		assertEquals("送货时间: " + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(at * 1000)),
				((android.widget.TextView) detail.findViewById(R.id.order_time)).getText().toString());
	}

	@Test
	public void opensTheOrderDetailWithoutAnOrder() throws Exception {
		// No extras are given, so the screen must build without an order.
		ActParkMarketOrderDetail detail = Robolectric.buildActivity(ActParkMarketOrderDetail.class).setup().get();
		assertTrue(Idle.until(() -> detail.findViewById(R.id.brief_listview) != null)); // both pages are built
	}

	/**
	 * Counts data rows: a HeaderViewListAdapter is unwrapped so header and footer rows are left
	 * out, and a missing adapter counts 0, so Idle.until can poll before the list is filled.
	 */
	private static int count(ListAdapter adapter) {
		return adapter instanceof android.widget.HeaderViewListAdapter
				? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter().getCount() : adapter == null ? 0 : adapter.getCount();
	}
}
