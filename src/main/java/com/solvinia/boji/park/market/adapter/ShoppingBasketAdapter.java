/*
 * Binds cart entries to editable rows and turns the delete, minus and add buttons into
 * MarketRequests.addToCart calls, where quantity 0 removes the product. Each request shows one
 * shared loading dialog from onStart to onFinish. When the response frame has error code 0, the
 * row is replaced or removed in the adapter's list, CartCache gets the new per-product quantity
 * and cart totals, and the listener receives the new total price. A non-zero code shows the
 * frame's detail text, and a network failure shows a fixed message. Rows whose product is off sale
 * or off shelf keep only delete.
 */
package com.solvinia.boji.park.market.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.ui.dialog.LoadingDialogFactory;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.boji.park.frame.FrameHelper;
import com.solvinia.boji.park.market.cache.CartCache;
import com.solvinia.boji.park.market.request.MarketRequests;
import com.solvinia.boji.park.market.ui.MarketCartHints;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.http.LogResponseHandler;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.image.ImageLoadListener;

import solvinia.protobuf.Phpframe.PBPHPFrame;
import solvinia.protobuf.circle.PhpMarket.CartLists;
import solvinia.protobuf.circle.PhpMarket.Carts;
import solvinia.protobuf.circle.PhpMarket.PBSendToCartResp;
import solvinia.protobuf.circle.PhpMarket.Products;

import java.util.List;

import org.apache.http.Header;

/**
 * 购物车的适配器
 */
public class ShoppingBasketAdapter extends BaseListAdapter2<Carts> {

	/**
	 * 购物车改变的回调
	 */
	public interface CartsChangeListener {
		/**
		 * Receives the cart's total price as returned by the server after each successful change.
		 */
		void onCartsChange(double newTotalPrice);

		/**
		 * Called only after a successful delete leaves the list empty.
		 */
		void showNoDataWhenEmpty();
	};

	/**
	 * May be null; updateTotalPrice and the delete path then skip the callbacks.
	 */
	private CartsChangeListener listener;

	/**
	 * Created lazily by the first request and reused by every row and button, so overlapping
	 * requests share one dialog and the first onFinish to run dismisses it.
	 */
	private Dialog progressDialog;

	public ShoppingBasketAdapter(List<Carts> mData, Context mContext, CartsChangeListener listener) {
		super(mData, mContext);
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The item is read before binding so that the click handlers below can capture it together
		// with position.
		final Carts item = getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.park_view_market_shopping_basket_item, null);
			holder = new ViewHolder();
			holder.productImage = (ImageView) convertView.findViewById(R.id.product_image);
			holder.productTitle = (TextView) convertView.findViewById(R.id.product_title);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.productCount = (TextView) convertView.findViewById(R.id.product_count);
			holder.minusButton = convertView.findViewById(R.id.minus);
			holder.addButton = convertView.findViewById(R.id.add);
			holder.deleteButton = convertView.findViewById(R.id.delete);
			holder.disabledTag = (TextView) convertView.findViewById(R.id.product_diabled_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Captured by the click listeners below, so each listener acts on the product bound in
		// this call.
		final Products product = item.getProduct();
		if (product != null) {
			// An empty product name clears the title text.
			if (!TextUtils.isEmpty(product.getProductName())) {
				holder.productTitle.setText(product.getProductName());
			} else {
				holder.productTitle.setText("");
			}
			ImageOptionsManager.getInstance().getImageLoader().displayImage(product.getProductUrl(), holder.productImage,
					ImageOptionsManager.getInstance().getCartImageOptions(), new ImageLoadListener());
			holder.price.setText("¥" + String.valueOf(product.getPrice()));
		}
		// The quantity is bound outside the product check, so it is set even when the product is
		// null.
		holder.productCount.setText(String.valueOf(item.getQuantity()));

		// The delete listener is attached on every binding, whatever the sale state, so
		// unavailable items can still be removed.
		holder.deleteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (product != null) {
					// Quantity 0 asks the server to drop this on-sale id from the cart.
					MarketRequests.addToCart(product.getOnSaleId(), 0,
							new LogResponseHandler() {

								@Override
								public void onStart() {
									super.onStart();
									if (progressDialog == null) {
										progressDialog = LoadingDialogFactory
												.create(getContext(),
														"正在提交");

									}
									if (!progressDialog.isShowing()) {
										progressDialog.show();
									}
								}

								@Override
								public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
									super.onSuccess(statusCode, headers, responseBody);
									solvinia.protobuf.Phpframe.PBPHPFrame frame = FrameHelper
											.parseFrame(responseBody);
									// A null frame is ignored: no list change, no toast and no
									// total update.
									if (frame != null) {
										if (frame.getErrorCode() == 0) {
											PBSendToCartResp resp = FrameHelper
													.parseExtensionFrame(
															responseBody,
															PBSendToCartResp.class);

											// position is the index captured when the row was
											// bound. If that slot holds null, removal is skipped,
											// but the list is still refreshed and the total is
											// still reported.
											if (getmData().get(position) != null) {

												// CartCache is updated before the row is removed,
												// because the on-sale id is read from the element
												// still at this position.
												CartCache.getInstance()
														.updateCart(getmData().get(position)
																.getProduct().getOnSaleId(),
																0, resp.getTotalCount(),
																resp.getTotalPrice());

												getmData().remove(position);
												// For example, deleting the only entry of a one-item
												// cart empties the list and triggers
												// showNoDataWhenEmpty before the refresh.
												if (ListUtils.isEmpty(getmData())) {
													if (listener != null) {
														listener.showNoDataWhenEmpty();
													}
												}
											}
											notifyDataSetChanged();
											updateTotalPrice(resp.getTotalPrice());
										} else {
											Toast.makeText(getContext(),
													frame.getDetail(),
													Toast.LENGTH_SHORT).show();
										}
									}
								}

								@Override
								public void onFailure(int statusCode, Header[] headers, byte[] content,
										Throwable error) {
									super.onFailure(statusCode, headers, content, error);

									Toast.makeText(getContext(), "删除失败",
											Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onFinish() {
									super.onFinish();
									// onFinish runs after either success or failure and closes the
									// dialog opened in onStart.
									if ((progressDialog != null)
											&& (progressDialog.isShowing())) {
										progressDialog.dismiss();
									}
								}
							});
				}

			}
		});

		// Non-zero flags count as true, so an item must be both on sale and on shelf to be
		// editable.
		boolean isProductOnsale = product.getIsOnSale() == 0 ? false : true;
		boolean isProductOnShell = product.getIsOnShelf() == 0 ? false : true;
		if (isProductOnsale && isProductOnShell) {
			//清除之前的背景
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
			// The white background set just above and the hidden tag undo the grey styling that a
			// recycled view may carry from a disabled item.
			holder.disabledTag.setVisibility(View.GONE);

			// This no-op listener makes the count view clickable while doing nothing.
			holder.productCount.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			holder.minusButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (product != null) {
						// For example, quantity 1 gives 0, which shows the hint to use delete and
						// sends no request; quantity 3 sends 2.
						int quantity = (int) item.getQuantity() - 1;
						if (quantity <= 0) {
							Toast.makeText(getContext(), "如果不需要该商品,请点击删除按钮删除",
									Toast.LENGTH_SHORT).show();
						} else {
							// Sends the new absolute quantity, the same call the delete button
							// makes with 0.
							MarketRequests.addToCart(
									product.getOnSaleId(),
									quantity,
									new LogResponseHandler() {
										@Override
										public void onStart() {
											super.onStart();
											if (progressDialog == null) {
												progressDialog = LoadingDialogFactory.create(
														getContext(), "正在提交");
											}
											if ((progressDialog != null) && (!progressDialog.isShowing())) {
												progressDialog.show();
											}
										}

										@Override
										public void onSuccess(int statusCode,
												Header[] headers,
												byte[] responseBody) {
											super.onSuccess(statusCode, headers,
													responseBody);
											PBPHPFrame frame = FrameHelper
													.parseFrame(responseBody);
											if (frame != null) {
												if (frame.getErrorCode() == 0) {
													PBSendToCartResp resp = FrameHelper
															.parseExtensionFrame(responseBody,
																	PBSendToCartResp.class);

													// 刷新adapter
													List<CartLists> cartListsList = resp
															.getCartListsList();
													// The first CartLists entry is taken as the server's
													// state for this product. An empty list leaves the
													// row and CartCache unchanged, but the total price
													// is still reported below.
													if ((cartListsList != null)
															&& (cartListsList
																	.size() > 0)) {
														CartLists cartLists = cartListsList
																.get(0);
														// The protobuf Carts message is immutable, so a copy
														// is built from item with only the quantity replaced
														// by the server's value.
														Carts newItem = Carts
																.newBuilder(item)
																.setQuantity(
																		cartLists
																				.getQuantity())
																.build();
														// Inserting at position pushes the old element to
														// position + 1, which is then removed. For [A, B, C]
														// and position 1, [A, B', B, C] becomes [A, B', C].
														getmData().add(position,
																newItem);
														getmData().remove(position + 1);
														notifyDataSetChanged();

														Logger.e("TW",
																"minus:"
																		+ cartLists
																				.getQuantity());
														// CartCache gets the on-sale id from the response
														// entry, not from product.
														CartCache
																.getInstance()
																.updateCart(cartLists
																		.getOnSaleId(),
																		cartLists
																				.getQuantity(),
																		resp.getTotalCount(),
																		resp.getTotalPrice());
													}
													updateTotalPrice(resp
															.getTotalPrice());
												} else {
													Toast.makeText(
															getContext(),
															frame.getDetail(),
															Toast.LENGTH_SHORT)
															.show();
												}
											}
										}

										@Override
										public void onFailure(int statusCode,
												Header[] headers,
												byte[] content, Throwable error) {
											super.onFailure(statusCode, headers,
													content, error);
											Toast.makeText(getContext(), "更改失败",
													Toast.LENGTH_SHORT).show();
										}

										@Override
										public void onFinish() {
											super.onFinish();
											if ((progressDialog != null)
													&& (progressDialog
															.isShowing())) {
												progressDialog.dismiss();
											}
										}
									});
						}
					}
				}
			});

			holder.addButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (product != null) {
						// For example, with getMaxCount() 5 and quantity 5, the new value 6 shows
						// the purchase-limit tip and sends no request; quantity 4 sends 5.
						int quantity = (int) item.getQuantity() + 1;
						if (quantity > CartCache.getInstance().getMaxCount()) {
							MarketCartHints.showPurchaseLimitTip(getContext());
						} else {
							MarketRequests.addToCart(
									product.getOnSaleId(),
									quantity,
									new LogResponseHandler() {

										@Override
										public void onStart() {
											super.onStart();
											if (progressDialog == null) {
												progressDialog = LoadingDialogFactory.create(
														getContext(), "正在提交");
											}
											if ((progressDialog != null) && (!progressDialog.isShowing())) {
												progressDialog.show();
											}
										}

										@Override
										public void onSuccess(int statusCode,
												Header[] headers,
												byte[] responseBody) {
											super.onSuccess(statusCode, headers,
													responseBody);
											PBPHPFrame frame = FrameHelper
													.parseFrame(responseBody);
											if (frame != null) {
												if (frame.getErrorCode() == 0) {
													PBSendToCartResp resp = FrameHelper
															.parseExtensionFrame(responseBody,
																	PBSendToCartResp.class);

													// 刷新adapter
													List<CartLists> cartListsList = resp
															.getCartListsList();
													// Same replacement as the minus path: swap in a copy
													// carrying the server's quantity, then update
													// CartCache with the response totals.
													if ((cartListsList != null)
															&& (cartListsList
																	.size() > 0)) {
														CartLists cartLists = cartListsList
																.get(0);
														Carts newItem = Carts
																.newBuilder(item)
																.setQuantity(
																		cartLists
																				.getQuantity())
																.build();
														getmData().add(position,
																newItem);
														getmData().remove(position + 1);
														notifyDataSetChanged();
														Logger.e("TW",
																"add:"
																		+ cartLists
																				.getQuantity());
														CartCache
																.getInstance()
																.updateCart(cartLists
																		.getOnSaleId(),
																		cartLists
																				.getQuantity(),
																		resp.getTotalCount(),
																		resp.getTotalPrice());
													}
													updateTotalPrice(resp
															.getTotalPrice());
												} else {
													Toast.makeText(
															getContext(),
															frame.getDetail(),
															Toast.LENGTH_SHORT)
															.show();
												}
											}
										}

										@Override
										public void onFailure(int statusCode,
												Header[] headers,
												byte[] content, Throwable error) {
											super.onFailure(statusCode, headers,
													content, error);
											Toast.makeText(getContext(), "提交失败",
													Toast.LENGTH_SHORT).show();
										}

										@Override
										public void onFinish() {
											super.onFinish();
											if ((progressDialog != null)
													&& (progressDialog
															.isShowing())) {
												progressDialog.dismiss();
											}
										}
									});
						}
					}
				}
			});
		}else{
			// Items off sale or off shelf get a grey background and the disabled tag. Any plus or
			// minus listeners left by a previous item are cleared in this branch.
			convertView.setBackgroundColor(Color.parseColor("#f4f4f4"));
			holder.disabledTag.setVisibility(View.VISIBLE);
			holder.minusButton.setOnClickListener(null);
			holder.addButton.setOnClickListener(null);
		}

		return convertView;
	}

	/**
	 * The single route by which the delete, minus and add success handlers pass the new total
	 * price to the listener.
	 */
	private void updateTotalPrice(double newTotalPrice) {
		if (listener != null) {
			listener.onCartsChange(newTotalPrice);
		}
	}

	private class ViewHolder {
		ImageView productImage;
		TextView productTitle;
		TextView price;
		TextView productCount;
		TextView disabledTag;
		View minusButton;
		View addButton;
		View deleteButton;

	}

}
