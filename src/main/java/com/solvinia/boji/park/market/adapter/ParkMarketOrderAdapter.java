/*
 * Binds each market order to a list row with a status label, order number, item summary, total and
 * creation time. getView reuses rows through ViewHolder, so a field that no branch sets keeps its
 * value from the row's previous order. Product images load through the shared ImageOptionsManager
 * loader with FadeInImageListener, which fades an image in only the first time its URI is shown.
 */
package com.solvinia.boji.park.market.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.DateUtil;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import solvinia.protobuf.circle.PhpMarket.Carts;
import solvinia.protobuf.circle.PhpMarket.OrderStatus;
import solvinia.protobuf.circle.PhpMarket.Orders;
import solvinia.protobuf.circle.PhpMarket.PayStatus;
import solvinia.protobuf.circle.PhpMarket.PayType;
import solvinia.protobuf.circle.PhpMarket.Products;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ParkMarketOrderAdapter extends BaseListAdapter2<Orders> {

	public ParkMarketOrderAdapter(List<Orders> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when none is offered for reuse; its views are looked up once
		// and kept in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.weal_my_order_list_item, null);
			holder.state = (TextView) convertView
					.findViewById(R.id.tv_order_state);
			holder.orderNumber = (TextView) convertView
					.findViewById(R.id.tv_order_id);
			holder.productName = (TextView) convertView
					.findViewById(R.id.tv_product_name);
			holder.productPrice = (TextView) convertView
					.findViewById(R.id.tv_product_price);
			holder.priceUnit = (TextView) convertView
					.findViewById(R.id.tv_product_price_unit);
			holder.orderTime = (TextView) convertView
					.findViewById(R.id.tv_order_time);
			holder.totalPrice = (TextView) convertView
					.findViewById(R.id.tv_total_price);
			holder.productCount = (TextView) convertView
					.findViewById(R.id.tv_product_count);
			holder.image1 = (ImageView) convertView.findViewById(R.id.iv_product_1);
			holder.image2 = (ImageView) convertView.findViewById(R.id.iv_product_2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Orders order = mData.get(position);
		PayType payType = order.getPayType();
		PayStatus payStatus = order.getPayStatus();
		OrderStatus orderStatus = order.getOrderStatus();
		// 订单状态
		if (payType != PayType.Type_ToPay
				&& payStatus == PayStatus.Type_Paying) {
			holder.state.setText("等待支付");
		} else if (orderStatus == OrderStatus.Type_Ready) {// 等待接单
			holder.state.setText("等待接单");
		} else if (orderStatus == OrderStatus.Type_Do) {// 配送中
			holder.state.setText("配送中");
		} else if (orderStatus == OrderStatus.Type_Done) {// 已收货
			holder.state.setText("已收货");
		} else if (orderStatus == OrderStatus.Type_Do_Back) {// 退货中
			holder.state.setText("退货中");
		} else if (orderStatus == OrderStatus.Type_Back_Done) {// 已退货
			holder.state.setText("已退货");
		} else if (orderStatus == OrderStatus.Type_Do_Cancel) {// 订单取消
			holder.state.setText("订单取消");
		} else if (orderStatus == OrderStatus.Type_Reject) {
			// 拒收
			holder.state.setText("拒收");
		}
		// 商品订单编号
		holder.orderNumber.setText(order.getOrderNumber());
		// 订单项
		List<Carts> carts = order.getProductsList();
		// cart and product are shared by the branches below; in the three-or-more branch, cart is
		// overwritten by the second item after the first product has been read.
		Carts cart;
		Products product;
		// With one item, its name, price, unit and count are shown as text. With two items, only
		// the first item's image is shown, in image1. With three or more, the first and second
		// items' images go to image1 and image2, and later items are not shown. With no items no
		// branch runs, so visibility stays as the recycled row left it.
		if (carts.size() == 1) {
			// The text views are made visible and the images hidden because a reused row may have
			// shown the image layout.
			holder.productName.setVisibility(View.VISIBLE);
			holder.productPrice.setVisibility(View.VISIBLE);
			holder.priceUnit.setVisibility(View.VISIBLE);
			holder.productCount.setVisibility(View.VISIBLE);

			holder.image1.setVisibility(View.GONE);
			holder.image2.setVisibility(View.GONE);

			cart = carts.get(0);
			product = cart.getProduct();
			holder.productName.setText(product.getProductName());
			// The price, like the total below, is the raw value after a yuan sign, with no number
			// formatting.
			holder.productPrice.setText("¥" + product.getPrice());
			holder.priceUnit.setText(product.getUnit());
			holder.productCount.setText("x " + cart.getQuantity());
		} else if (carts.size() == 2) {
			holder.productName.setVisibility(View.GONE);
			holder.productPrice.setVisibility(View.GONE);
			holder.priceUnit.setVisibility(View.GONE);
			holder.productCount.setVisibility(View.GONE);
			// image2 is hidden so that a row reused from a three-item order does not keep showing
			// its old second image.
			holder.image2.setVisibility(View.GONE);
			
			holder.image1.setVisibility(View.VISIBLE);
			cart = carts.get(0);
			product = cart.getProduct();
			ImageOptionsManager
					.getInstance()
					.getImageLoader()
					.displayImage(product.getProductUrl(), holder.image1,
							ImageOptionsManager.getInstance().getDisplayOptions(),
							new FadeInImageListener());
		} else if (carts.size() >= 3) {
			holder.productName.setVisibility(View.GONE);
			holder.productPrice.setVisibility(View.GONE);
			holder.priceUnit.setVisibility(View.GONE);
			holder.productCount.setVisibility(View.GONE);
			
			holder.image1.setVisibility(View.VISIBLE);
			holder.image2.setVisibility(View.VISIBLE);
			cart = carts.get(0);
			product = cart.getProduct();
			
			Products product2;
			cart = carts.get(1);
			product2 = cart.getProduct();

			ImageOptionsManager
					.getInstance()
					.getImageLoader()
					.displayImage(product.getProductUrl(), holder.image1,
							ImageOptionsManager.getInstance().getDisplayOptions(),
							new FadeInImageListener());
			
			ImageOptionsManager
			.getInstance()
			.getImageLoader()
			.displayImage(product2.getProductUrl(), holder.image2,
					ImageOptionsManager.getInstance().getDisplayOptions(),
					new FadeInImageListener());
		}
		// 订单总金额
		holder.totalPrice.setText("¥" + order.getMoney());
		// 订单时间
		String time = DateUtil.format(order.getCreatedAt() * 1000L,
				"yyyy-MM-dd HH:mm");
		// time was built from getCreatedAt times 1000L, which reads the field as seconds and
		// converts it to milliseconds in long arithmetic; for example, 60 becomes 60000, one
		// minute after the epoch.
		holder.orderTime.setText(time);
		return convertView;
	}

	/**
	 * Holds the row's views so getView looks them up once per inflated row rather than on every
	 * bind.
	 */
	class ViewHolder {
		TextView state;
		TextView orderNumber;
		ImageView image1;
		ImageView image2;
		TextView productName;
		TextView productPrice;
		TextView priceUnit;

		TextView orderTime;
		TextView totalPrice;
		TextView productCount;
	}

	private static class FadeInImageListener extends SimpleImageLoadingListener {

		/**
		 * Static, so the already-faded URIs are shared by every listener of this class for as long
		 * as the class lives. Nothing here removes entries, so the list grows by one for each
		 * distinct URI.
		 */
		static final List<String> displayedImageUris = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
			// A null bitmap leaves the view as the loader set it.
			if (loadedBitmap != null) {
				ImageView imageView = (ImageView) view;
				// contains on a linked list scans every entry, so each check costs time in
				// proportion to the number of URIs seen so far.
				boolean firstDisplay = !displayedImageUris.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImageUris.add(imageUri);
				}
				// Every completed load sets the bitmap; only the fade is limited to a URI's first
				// display.
				imageView.setImageBitmap(loadedBitmap);
			}
		}
	}
}
