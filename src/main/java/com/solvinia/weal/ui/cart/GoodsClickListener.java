/*
 * Callback for a goods tap, carrying the tapped view, its list row and the goods.
 */
package com.solvinia.weal.ui.cart;

import android.view.View;

import pb.oshop.api.protobuf.store.StoreBody;

public interface GoodsClickListener {
	public void onGoodsClick(View v, View AdapterItemView, StoreBody.Goods goods);

}
