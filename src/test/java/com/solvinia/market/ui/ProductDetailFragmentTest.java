/*
 * Signs in and opens a service's detail from a list item built in the test (service 73, category
 * 1, shop 62), then gets the bridge registered as MarketJSCallBack. The bridge's intoShop must
 * start the shop screen for shop 62. Its shareProduct must start the share screen, whose SMS
 * choice must put the service name and page address into the message and close. Booking must first
 * refuse an empty request, then accept a company and a request and close. The user's service
 * center must then list the service and reopen it with its id and item.
 */
package com.solvinia.market.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.solvinia.Idle;
import com.solvinia.android.account.UserSession;
import com.solvinia.market.bean.MarketProductInfoItem;
import com.solvinia.market.bean.MarketProductListItem;
import com.solvinia.market.share.SolviniaShareActivity;
import com.solvinia.market.util.MarketJSCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A service's page enters its shop and shares; the signed-in user books it and finds it under my services. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailFragmentTest {

	@Test
	public void aServiceIsBookedFromItsPageAndListedAsMine() throws Exception {
		BackendServer.start();
		signIn();
		MarketProductListItem item = new MarketProductListItem();
		MarketProductInfoItem info = new MarketProductInfoItem();
		info.setSpid("73");
		info.setCatid("1");
		info.setShopid("62");
		info.setSpname("Trademark filing");
		item.setInfo(info);
		// A plain Activity acts as the caller, so the intent from open can be taken from it and
		// replayed into the detail screen.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		ProductDetailFragment.open(from, item);
		Activity detail = Robolectric.buildActivity(ActSolviniaProductDetail.class, shadowOf(from).getNextStartedActivity()).setup().get();
		WebView page = (WebView) detail.findViewById(R.id.wv_market_product_detail);
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/market/index.php/mobile_detail/sp/?id=73"));
		MarketJSCallBack bridge = (MarketJSCallBack) shadowOf(page).getJavascriptInterface("MarketJSCallBack");
		bridge.intoShop();
		// The bridge calls start their screens asynchronously, so the test waits for each intent
		// before taking it.
		assertTrue(Idle.until(() -> shadowOf(detail).peekNextStartedActivity() != null));
		assertEquals("62", shadowOf(detail).getNextStartedActivity().getStringExtra("_shop_id"));
		bridge.shareProduct();
		assertTrue(Idle.until(() -> shadowOf(detail).peekNextStartedActivity() != null));
		Activity share = Robolectric.buildActivity(SolviniaShareActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		share.findViewById(R.id.linearLayout_sms).performClick();
		String sms = shadowOf(share).getNextStartedActivity().getStringExtra("sms_body");
		// The body is passed as the assertion message, so a failure prints the actual SMS text.
		assertTrue(sms, sms.startsWith("Trademark filing\n") && sms.endsWith("/mobile_detail/sp/?id=73"));
		// Choosing SMS must also close the share screen.
		assertTrue(share.isFinishing());

		detail.findViewById(R.id.tv_subscribe).performClick();
		Activity book = Robolectric.buildActivity(ActSolviniaMarketSubscribe.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals("13800000001", ((TextView) book.findViewById(R.id.tv_user_phone)).getText().toString());
		book.findViewById(R.id.btn_submit).performClick(); // nothing asked for yet
		// With nothing typed in yet, the form must refuse with this prompt and stay open.
		assertTrue(Idle.until(() -> "what do you need?".equals(ShadowToast.getTextOfLatestToast())));
		((EditText) book.findViewById(R.id.tv_user_corp)).setText("Acme Robotics");
		((EditText) book.findViewById(R.id.et_attach_content)).setText("Register our logo");
		book.findViewById(R.id.btn_submit).performClick();
		// With a company and a request filled in, the same submit must succeed and close the form.
		assertTrue(Idle.until(book::isFinishing));

		Activity mine = Robolectric.buildActivity(ActSolviniaMarketMyCenter.class).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.lv_my_service);
		// rows excludes header and footer views, so this waits for at least one real service.
		assertTrue(Idle.until(() -> ProductShopFragmentTest.rows(list) > 0));
		// A position equal to the header count is the first data row.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent again = shadowOf(mine).getNextStartedActivity();
		assertEquals("73", again.getStringExtra("_product_goods_id"));
		// The reopen intent carries the whole list item under EXTRA_PRODUCT_LIST_ITEM as well as
		// the service id.
		assertEquals("Trademark filing", ((MarketProductListItem) again.getSerializableExtra(ProductDetailFragment.EXTRA_PRODUCT_LIST_ITEM)).getInfo().getSpname());
	}

	/** Signs in as the login path does. */
	static void signIn() {
		// Sets the id, token, account with password, name and login flag on the shared session.
		// MarketInfoFragmentTest calls this too, so a change here affects both tests.
		UserSession session = UserSession.getInstance();
		session.setUserId(10001L);
		session.setAccessToken("token-10001");
		session.setAccount("13800000001", "secret123");
		session.setUserName("Lin Ana");
		session.setLoginPass(true);
	}
}
