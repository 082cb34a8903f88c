/*
 * Loads the visitor's cart for one store and turns it into the list of goods uuids that
 * MarketFragment uses for its cart badge. The handler parses a StoreFrame and then a
 * CMDFetchVisitoCartResponse. With error code "1", it flattens every store's cart entries into one
 * list, or passes null when there are no store carts. Transport failures, non-200 frames and other
 * error codes leave the UI unchanged.
 */
package com.solvinia.weal.ui.cart;

import android.text.TextUtils;

import com.solvinia.android.ui.presenter.BasePresenter;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.weal.api.CartService;
import com.solvinia.weal.api.StoreFrameParser;
import com.solvinia.weal.ui.address.MarketFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import pb.oshop.api.protobuf.store.StoreBody.CMDFetchVisitoCartResponse;
import pb.oshop.api.protobuf.store.StoreBody.Cart;
import pb.oshop.api.protobuf.store.StoreBody.StoreCarts;
import pb.oshop.api.protobuf.store.StoreStub.StoreFrame;

public class VisitorCartPresenter extends BasePresenter<MarketFragment> {

	public void fetchCart(long storeId) {
		// storeId only selects the cart on the server, and the handler does not keep it.
		CartService.fetchVisitorCart(storeId, new FetchCartHandler(getHost()));
	}

	class FetchCartHandler extends HttpResponseHandlerFragment<MarketFragment> {
		public FetchCartHandler(MarketFragment fragment) {
			super(fragment);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
			super.onSuccess(statusCode, headers, binaryData);
			if (binaryData != null) {
				StoreFrame frame = StoreFrameParser.parseFrame(binaryData);
				if (frame != null) {
					Logger.e("TW", "FetchCartHandler-frame---" + frame.toString());
					if (frame.getResponseStatus() == StoreFrame.Status.code_200) {
						if (frame.getBody() == null) {
							return;
						}
						CMDFetchVisitoCartResponse response = StoreFrameParser.parseBody(binaryData, CMDFetchVisitoCartResponse.class);
						if (response != null) {
							if (response.getErrorCode().equals("1")) {//成功
								if (!ListUtils.isEmpty(response.getStroeCartsListList())) {
									List<String> carts = new ArrayList<String>();
									// Flattens all store carts in order, keeping duplicates. For
									// example, carts holding [A, B] and [A] give [A, B, A].
									for (StoreCarts storeCarts : response.getStroeCartsListList()) {
										for(Cart cart : storeCarts.getCartListList()){
											carts.add(cart.getGoodsUuId());
										}
									}
									getFragment().updateCartBadge(carts);
									
									Logger.e("TW", "FetchCartHandler-success---" + carts.size());
								} else {
									// Null rather than an empty list tells the fragment that there
									// is no cart at all.
									getFragment().updateCartBadge(null);
								}
							}else{
								Logger.e("TW", "FetchCartHandler-null---");
							}
						}
					} else {
						if (!TextUtils.isEmpty(frame.getResponseText())) {
						}
					}
					return;
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

}
