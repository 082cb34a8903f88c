/*
 * Opens the order submission form with the shipping addresses and shop passed in by the caller. On
 * first creation it decodes both protobuf messages from intent extras and hands them to
 * ParkMarketSubmitOrderFormFrag.newInstance. After recreation nothing is decoded, the restored
 * fragment is kept, and both fields stay null.
 */
package com.solvinia.boji.park.market.ui;

import android.content.Intent;
import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.boji.park.market.frag.ParkMarketSubmitOrderFormFrag;

import solvinia.protobuf.circle.PhpMarket;

/**
 * 提交订单页面
 * 
 */
public class ActParkMarketSubmitOrderForm extends ActSolviniaFragmentBase {
	private ParkMarketSubmitOrderFormFrag submitOrderFragment;
	// 收货地址列表
	private PhpMarket.ShippingAddrs shippingAddrs;
	// 商铺信息
	private PhpMarket.Shops shops;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		
		if (savedInstanceState == null) {

			Intent intent = getIntent();

			// Read with getSerializableExtra, which works because a byte array is serializable. A
			// missing key or bad bytes makes parseFrom throw, which leaves shippingAddrs null, and
			// that null is passed on to the fragment.
			byte[] addressborder = (byte[]) intent
					.getSerializableExtra("address_list");

			try {
				shippingAddrs = PhpMarket.ShippingAddrs
						.parseFrom(addressborder);
			} catch (Exception e) {
			}
			//初始化有收货地址列表和商铺信息集合的订单
			byte[] shopsborder = (byte[]) intent.getExtras().get("_park_market_shop");
			try {
				shops = PhpMarket.Shops.parseFrom(shopsborder);
			} catch (Exception e) {
			}
			
			submitOrderFragment = ParkMarketSubmitOrderFormFrag.newInstance(shippingAddrs,shops);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.id_framework, submitOrderFragment).commit();
		}

	}
	
	
}
