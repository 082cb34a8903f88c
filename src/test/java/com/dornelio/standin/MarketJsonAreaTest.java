package com.dornelio.standin;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.solvinia.android.util.JsonUtil;
import com.solvinia.market.api.MarketApi;
import com.solvinia.market.bean.MarketGetMyServiceRes;
import com.solvinia.market.bean.MarketProductItem;
import com.solvinia.market.bean.MarketSubscribeRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The market's JSON API through MarketApi: a category's products, a booking checked and then listed as mine. */
@RunWith(RobolectricTestRunner.class)
public class MarketJsonAreaTest {

	@Test
	public void aBookedServiceShowsUnderMyServices() throws Exception {
		BackendServer.start();
		Context c = RuntimeEnvironment.getApplication();
		MarketProductItem legal = JsonUtil.fromJson(new String(Replies.of(h -> MarketApi.loadSpProducts("1", "", 1, 10, h, c))), MarketProductItem.class);
		assertEquals(2, legal.getSp_listdata().size());
		assertEquals("Contract review", legal.getSp_listdata().get(0).getInfo().getSpname());

		assertEquals(0, book("", c).getStatus()); // nothing asked for
		assertEquals(1, book("Review our lease", c).getStatus());
		MarketGetMyServiceRes mine = JsonUtil.fromJson(new String(Replies.of(h -> MarketApi.loadMyIndex("10001", 1, 10, h))), MarketGetMyServiceRes.class);
		assertEquals("72", mine.getList_data().get(0).getGoods_id());
	}

	private static MarketSubscribeRes book(String need, Context c) throws Exception {
		return JsonUtil.fromJson(new String(Replies.of(h -> MarketApi.postOrder("62", "72", "10001", "72", "1", "Lin Ana",
				"13800000001", "Acme Robotics", need, h, c))), MarketSubscribeRes.class);
	}
}
