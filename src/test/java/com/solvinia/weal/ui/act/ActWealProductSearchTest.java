/*
 * Walks a signed-in user from ActWealProductSearch to ActWealProductDetail. A search action for
 * TEA must yield one grid item, and clicking it opens the detail with uuid g-3001. On the detail,
 * adding to the cart must show the success toast. Buying now must start settlement with a
 * SettleTmpBean holding goods 3001 and area 310100. Each screen is built from the intent the one
 * before it started.
 */
package com.solvinia.weal.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.solvinia.Idle;
import com.solvinia.weal.MallSession;
import com.solvinia.weal.bean.SettleTmpBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A signed-in user searches the mall, opens the goods found, puts it in the cart and buys it now. */
@RunWith(RobolectricTestRunner.class)
public class ActWealProductSearchTest {

	@After
	public void leaveTheSeed() {
		BackendServer.stop();
	}

	@Test
	public void searchOpensGoodsThatGoIntoTheCartOrAreBoughtNow() throws Exception {
		MallSession.start(10001L);
		ActWealProductSearch search = Robolectric.buildActivity(ActWealProductSearch.class,
				new Intent().putExtra("goodsDispathing", 1)).setup().get();
		EditText input = (EditText) search.findViewById(R.id.id_et_search);
		shadowOf(search).setCurrentFocus(input); // the user typed into the field
		input.setText("TEA");
		// Sends the keyboard's search action directly; this is how the screen receives the typed
		// query.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		GridView grid = (GridView) search.findViewById(R.id.lv_park_market);
		// Exactly one match for TEA is expected from the data the server holds.
		assertTrue(Idle.until(() -> grid.getAdapter().getCount() == 1));
		grid.performItemClick(null, 0, 0);
		Intent open = shadowOf(search).getNextStartedActivity();
		// The grid passes the goods uuid. The numeric id 3001 for the same goods shows up later,
		// in the settle bean.
		assertEquals("g-3001", open.getStringExtra("uuid"));

		ActWealProductDetail detail = Robolectric.buildActivity(ActWealProductDetail.class, open).setup().get();
		TextView name = (TextView) detail.findViewById(R.id.id_goods_name);
		assertTrue(Idle.until(() -> name.getText().toString().equals("Green tea")));
		detail.findViewById(R.id.id_add_cart).performClick();
		assertTrue(Idle.until(() -> "添加购物车成功".equals(ShadowToast.getTextOfLatestToast())));
		detail.findViewById(R.id.id_go_buy).performClick();
		// Buy now hands the goods over without the cart screen. The SettleTmpBean travels as a
		// Serializable extra, with the goods in updateCartses and the area in areaId.
		SettleTmpBean settle = (SettleTmpBean) shadowOf(detail).getNextStartedActivity().getSerializableExtra("settleTmpBean");
		assertEquals(3001L, settle.updateCartses.get(0).getGoodsId());
		assertEquals(310100L, settle.areaId);
	}
}
