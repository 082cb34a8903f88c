/*
 * Runs a one-item mall order from confirmation to the cashier as member 10001, with the backend
 * reset by `MallSession.start` and stopped after each test. A settlement bean names one city
 * goods, and the confirm screen shows its store group. Submitting with no consignee only shows a
 * toast. The consignee screen is filled, with the region picker's answer injected, and its result
 * is handed back. The wallet is switched off, so the cashier gets the full goods price plus
 * freight. The second test edits a park consignee's phone alone and checks the owner string handed
 * back.
 */
package com.solvinia.weal.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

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

import java.util.ArrayList;

import pb.oshop.api.protobuf.store.StoreBody;

/** An order of city goods needs a consignee, is submitted to pay online without the wallet and stays unpaid at the cashier. */
@RunWith(RobolectricTestRunner.class)
public class ActWealConfirmOrderTest {

	@After
	public void leaveTheSeed() {
		BackendServer.stop();
	}

	@Test
	public void anOrderWithAConsigneeGoesToTheCashierAndStaysUnpaid() throws Exception {
		MallSession.start(10001L);
		// This settlement is city area 310100 with area type 1 and a single line: goods 3001,
		// quantity 1.
		SettleTmpBean settle = new SettleTmpBean();
		settle.areaId = 310100L;
		settle.areaType = 1;
		settle.updateCartses = new ArrayList<StoreBody.UpdateCarts>();
		settle.updateCartses.add(StoreBody.UpdateCarts.newBuilder().setGoodsId(3001).setCartNum(1).build());
		ActWealConfirmOrder confirm = Robolectric.buildActivity(ActWealConfirmOrder.class,
				new Intent().putExtra("settleTmpBean", settle)).setup().get();
		ViewGroup stores = (ViewGroup) confirm.findViewById(R.id.confirm_order_store_layout);
		// One child layout means the goods grouped into one store.
		assertTrue(Idle.until(() -> stores.getChildCount() == 1));
		confirm.findViewById(R.id.id_submit).performClick();
		// Without a consignee, the submit is refused with this toast.
		assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());

		confirm.findViewById(R.id.id_address_and_person).performClick();
		Intent edit = shadowOf(confirm).getNextStartedActivity();
		ActWealOwnerInfo owner = Robolectric.buildActivity(ActWealOwnerInfo.class, edit).setup().get();
		// These are the extras the region picker answers with: province, city and district ids and
		// names, plus the combined address text.
		Intent region = new Intent().putExtra("provinceId", 310000).putExtra("provinceName", "Shanghai").putExtra("cityId", 310100)
				.putExtra("cityName", "Shanghai").putExtra("areaId", 310104L).putExtra("areaName", "Xuhui").putExtra("address", "Shanghai Shanghai Xuhui");
		owner.findViewById(R.id.tv_select_addr).performClick(); // the region picker answers as the bidding one does
		// The result is delivered under the intent that the address button started.
		shadowOf(owner).receiveResult(shadowOf(owner).getNextStartedActivity(), Activity.RESULT_OK, region);
		((EditText) owner.findViewById(R.id.buyer_name)).setText("Lin Ana");
		((EditText) owner.findViewById(R.id.buyer_phone)).setText("13800000001");
		((EditText) owner.findViewById(R.id.buyer_address)).setText("Building 3, room 402");
		owner.findViewById(R.id.id_confirm).performClick();
		assertTrue(Idle.until(owner::isFinishing));
		// The consignee is handed back under the intent the confirm screen started, as a finished
		// edit would return it.
		shadowOf(confirm).receiveResult(edit, Activity.RESULT_OK, shadowOf(owner).getResultIntent());
		// One click switches the wallet off, so none of the total is paid from the balance.
		confirm.findViewById(R.id.id_togglebtn).performClick(); // nothing from the wallet
		confirm.findViewById(R.id.id_submit).performClick();
		assertTrue(Idle.until(() -> shadowOf(confirm).peekNextStartedActivity() != null));
		Intent cashier = shadowOf(confirm).getNextStartedActivity();
		assertEquals(ActWealChoosePayModes.class.getName(), cashier.getComponent().getClassName());
		// 4.5 for the goods plus 6 for freight gives 10.5.
		assertEquals(10.5f, cashier.getFloatExtra("amount", 0), 0.001f); // 4.5 and freight 6

		ActWealChoosePayModes pay = Robolectric.buildActivity(ActWealChoosePayModes.class, cashier).setup().get();
		// With online payment chosen and "pay now" pressed, the flow ends on "my orders" with the
		// order still unpaid.
		pay.findViewById(R.id.id_ali_pay).performClick();
		pay.findViewById(R.id.id_pay_now).performClick();
		assertTrue(Idle.until(() -> shadowOf(pay).peekNextStartedActivity() != null));
		assertEquals(ActWealMyOrder.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
	}

	/** In a park, a consignee whose phone is changed but whose address stays the same is saved and handed back. */
	@Test
	public void aParkConsigneeWithANewPhoneIsSaved() throws Exception {
		// The backend is reset, so the consignee is saved against the seed.
		MallSession.start(10001L);
		StoreBody.Consignee consignee = StoreBody.Consignee.newBuilder().setConsigneeName("Lin Ana").setConsigMobile("13800000001")
				.setConsigType(StoreBody.AreaType.PARK).setParkName("North Gate Science Park").setConsigPid(1L)
				.setConsigAddress("Building 3, room 402").build();
		// Area type 2 with a park id and name marks a park consignee. The owner text is the name,
		// two spaces, then the phone.
		Intent edit = new Intent().putExtra("areaType", 2).putExtra("owner", "Lin Ana  13800000001").putExtra("consignee", consignee)
				.putExtra("parkName", "North Gate Science Park").putExtra("parkId", 1L);
		ActWealOwnerInfo owner = Robolectric.buildActivity(ActWealOwnerInfo.class, edit).setup().get();
		((EditText) owner.findViewById(R.id.buyer_phone)).setText("13800000009");
		owner.findViewById(R.id.id_confirm).performClick();
		assertTrue(Idle.until(owner::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(owner).getResultCode());
		// The returned owner text keeps the same format with the new phone.
		assertEquals("Lin Ana  13800000009", shadowOf(owner).getResultIntent().getStringExtra("owner"));
	}
}
