package com.solvinia.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.dornelio.standin.Store;
import com.solvinia.ActSolviniaMain;
import com.solvinia.Idle;
import com.solvinia.weal.MallSession;
import com.solvinia.weal.ui.act.ActWealProductDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Opening the mall or the office logs a visit of its store once the store is known, and opening goods logs a visit of them. */
@RunWith(RobolectricTestRunner.class)
public class VisitTrackerTest {

	@Test
	public void theMallItsGoodsAndTheOfficeAreLoggedAsVisits() throws Exception {
		// `MallSession.start` resets the backend, signs 10001 in and sets park 1 in Shanghai.
		MallSession.start(10001L);
		// The backend's store is taken so the test can read its `visits` rows.
		Store store = BackendServer.start().store();
		ActSolviniaMain main = Robolectric.buildActivity(ActSolviniaMain.class,
				new Intent().putExtra("tab_index", ActSolviniaMain.TAB_MINE)).setup().get();
		main.findViewById(R.id.id_mall).performClick();
		// Opening the mall logs exactly one visit, under store "st-201".
		assertTrue(Idle.until(() -> store.rows("visits").size() == 1));
		Map<String, Object> mall = store.rows("visits").get(0);
		assertEquals("st-201", mall.get("storeUUID"));
		assertEquals(10001L, ((Number) mall.get("uid")).longValue());

		ActWealProductDetail detail = Robolectric.buildActivity(ActWealProductDetail.class, new Intent().putExtra("uuid", "g-3001")).setup().get();
		TextView name = (TextView) detail.findViewById(R.id.id_goods_name);
		// The visit is checked only once the goods name has loaded and a second row exists.
		assertTrue(Idle.until(() -> name.getText().toString().equals("Green tea") && store.rows("visits").size() == 2));
		assertEquals("st-201", store.rows("visits").get(1).get("storeUUID"));
		assertEquals("g-3001", store.rows("visits").get(1).get("uuid"));

		main.findViewById(R.id.id_office).performClick(); // before the service store is known
		main.findViewById(R.id.id_service).performClick();
		// Three rows after the office and service clicks show that the early office click logged
		// nothing.
		assertTrue(Idle.until(() -> store.rows("visits").size() == 3));
		main.findViewById(R.id.id_office).performClick();
		assertTrue(Idle.until(() -> store.rows("visits").size() == 4));
		// Both the service visit and the later office visit are logged under "sv-202".
		assertEquals("sv-202", store.rows("visits").get(2).get("storeUUID"));
		assertEquals("sv-202", store.rows("visits").get(3).get("storeUUID"));
	}
}
