/*
 * Places a deposit order directly through `ServiceHttpClient` as member 10001, then follows it
 * through the order screens. `reply` turns a callback call into a blocking one that returns the
 * success body. The pay info for the product gives the cart, and the cart is submitted as an
 * order. The order list opens the order's detail, where the deposit is paid from the wallet. A
 * fresh detail screen then shows the refund button, which disappears once a refund is confirmed.
 */
package com.solvinia.service.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dornelio.R;
import com.google.protobuf.ByteString;
import com.solvinia.Idle;
import com.solvinia.SignedIn;
import com.solvinia.android.account.UserSession;
import com.solvinia.service.http.ServiceHttpClient;
import com.solvinia.service.http.ServiceHttpResponseHandler;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pb.oservice.OServiceCustBody;

/** My service orders list an order placed with a deposit; its detail pays the deposit from the wallet, then asks a refund. */
@RunWith(RobolectricTestRunner.class)
public class ServiceMyOrderListActivityTest {

	/**
	 * Only `onReturnSuccess` is captured. If the call never succeeds, the wait times out and the
	 * assertion fails.
	 */
	private static ByteString reply(Consumer<ServiceHttpResponseHandler> call) throws Exception {
		AtomicReference<ByteString> got = new AtomicReference<>();
		call.accept(new ServiceHttpResponseHandler() {
			@Override
			protected void onReturnSuccess(ByteString body) {
				got.set(body);
			}
		});
		assertTrue(Idle.until(() -> got.get() != null));
		return got.get();
	}

	@Test
	public void anOrderIsListedAndItsDepositPaidFromTheWalletThenARefundAsked() throws Exception {
		SignedIn.as(10001L);
		// Corp id "sv-202" is set here, as the service tab's load would set it before any order
		// call.
		UserSession.getInstance().setCorpId("sv-202"); // as the service tab's load does
		// The pay-info reply is a `BuyToPayResp`, and its first cart is the one submitted below.
		OServiceCustBody.Cart cart = OServiceCustBody.BuyToPayResp.parseFrom(
				reply(h -> ServiceHttpClient.getPayInfo("c-4001-s", "sp-4001", 310104, h))).getCartList(0);
		reply(h -> ServiceHttpClient.submitOrder(cart, "1", "", 0, "0", "", "", "Tuesday morning", h));

		ServiceMyOrderListActivity mine = Robolectric.buildActivity(ServiceMyOrderListActivity.class).setup().get();
		ListView orders = (ListView) mine.findViewById(R.id.listview);
		// Position 1 is the first order, since position 0 is not one.
		assertTrue(Idle.until(() -> orders.getCount() > 1 && orders.getItemAtPosition(1) instanceof OServiceCustBody.ListOrder));
		orders.getAdapter().getView(1, null, orders).performClick();
		ServiceOrderDetailsActivity detail = ServiceMainFragmentTest.open(shadowOf(mine).getNextStartedActivity(), ServiceOrderDetailsActivity.class);
		// A visible pay button means the order's detail has loaded and it is still unpaid.
		assertTrue(Idle.until(() -> detail.findViewById(R.id.pay).getVisibility() == View.VISIBLE));
		assertEquals("Office deep clean", ((TextView) detail.findViewById(R.id.product_name)).getText().toString());

		// the deposit (50) is paid from the wallet (88.5), so nothing is left for the cashier
		detail.findViewById(R.id.pay).performClick();
		ServiceConfirmOrderFromOrderActivity pay = ServiceMainFragmentTest.open(shadowOf(detail).getNextStartedActivity(),
				ServiceConfirmOrderFromOrderActivity.class);
		// Both the 50.00 total and the 88.50 balance must load before the wallet toggle is used.
		assertTrue(Idle.until(() -> "￥50.00".equals(((TextView) pay.findViewById(R.id.total_pay)).getText().toString())
				&& "88.50".equals(((TextView) pay.findViewById(R.id.balance_desc)).getText().toString())));
		((ToggleButton) pay.findViewById(R.id.balance_toggle_button)).setChecked(true);
		pay.findViewById(R.id.pay).performClick();
		assertTrue(Idle.until(pay::isFinishing));
		// A paid order returns to the order list.
		assertEquals(ServiceMyOrderListActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

		// back on the detail: the deposit is paid, a refund is asked
		ServiceOrderDetailsActivity paid = Robolectric.buildActivity(ServiceOrderDetailsActivity.class, detail.getIntent()).setup().get();
		assertTrue(Idle.until(() -> paid.findViewById(R.id.refund).getVisibility() == View.VISIBLE));
		paid.findViewById(R.id.refund).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		// The refund button hides once the confirm dialog's request goes through.
		assertTrue(Idle.until(() -> paid.findViewById(R.id.refund).getVisibility() != View.VISIBLE));
	}
}
