/*
 * Opens ActWealSaleWebview for sale sale-1 and checks the URL the WebView loaded. It then calls
 * the page's registered JavaScript interface directly, as the page script would, to open goods
 * g-3002. Finally it checks the detail intent that results.
 */
package com.solvinia.weal.ui.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dornelio.R;
import com.solvinia.weal.MallSession;
import com.solvinia.weal.js.OshopJSCallBacks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sale page of the park and area opens, and its goods open their detail through the page's bridge. */
@RunWith(RobolectricTestRunner.class)
public class ActWealSaleWebviewTest {

	@Test
	public void theSalePageOpensItsGoods() throws Exception {
		MallSession.start(0);
		ActWealSaleWebview sale = Robolectric.buildActivity(ActWealSaleWebview.class,
				new Intent().putExtra("uuId", "sale-1").putExtra("share_title", "Drinks week")).setup().get();
		WebView page = (WebView) sale.findViewById(R.id.webView);
		// The loaded URL is the string resource with three path segments appended, the last being
		// the uuId extra. 310100 is the same area id the search test settles with.
		assertEquals(sale.getString(R.string.opark_sale_activities_url) + "1/310100/sale-1", shadowOf(page).getLastLoadedUrl());

		((OshopJSCallBacks) shadowOf(page).getJavascriptInterface(OshopJSCallBacks.JS_NAME)).intoProductDetail("g-3002", 2);
		// intoProductDetail starts the detail screen at once; the intent is read without waiting.
		Intent detail = shadowOf(sale).getNextStartedActivity();
		assertEquals(ActWealProductDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("g-3002", detail.getStringExtra("uuid"));
		assertEquals(1L, detail.getLongExtra("areaId", 0)); // the park's goods
	}
}
