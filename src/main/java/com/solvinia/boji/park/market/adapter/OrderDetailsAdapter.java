/*
 * Binds each cart entry of an order to a read-only row showing the product image, name, price
 * prefixed with ¥, quantity as "x N" and unit. getView reuses recycled rows through a ViewHolder
 * stored as the view tag. It hands image loading to the shared image loader with a listener that
 * fades in each image URL only the first time it finishes loading in the process.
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
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import solvinia.protobuf.circle.PhpMarket.Carts;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 订单详情的适配器
 */
public class OrderDetailsAdapter extends BaseListAdapter2<Carts> {

	public OrderDetailsAdapter(List<Carts> mData, Context mContext) {
		super(mData, mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A row is inflated only when no recycled view is passed in; the holder caches the five
		// child lookups so later bindings skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.park_view_market_order_details_item, null);
			holder.productImage = (ImageView) convertView.findViewById(R.id.product_image);
			holder.productTitle = (TextView) convertView.findViewById(R.id.product_title);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.productCount = (TextView) convertView.findViewById(R.id.product_count);
			holder.unit = (TextView) convertView.findViewById(R.id.unit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Carts item = mData.get(position);
		// A null entry leaves the recycled row's previous image and texts in place.
		if (item != null) {
			ImageOptionsManager.getInstance()
			.getImageLoader()
			.displayImage(item.getProduct().getProductUrl(), holder.productImage,
					ImageOptionsManager.getInstance().getOrderImageOptions(), new FadeInImageListener());
			holder.productTitle.setText(item.getProduct().getProductName());
			holder.price.setText("¥" + item.getProduct().getPrice());
			// Quantity 3 is shown as "x 3".
			holder.productCount.setText("x " + String.valueOf(item.getQuantity()));
			holder.unit.setText(item.getProduct().getUnit());
		}
		return convertView;
	}

	/**
	 * A new listener is created for each binding, but its only state is the static URL list, so
	 * that list is shared by every row and every adapter instance.
	 */
	private static class FadeInImageListener extends SimpleImageLoadingListener {

		static final List<String> animatedUrls = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A URL already in the list skips the 500 ms fade on later loads, such as when a
				// row scrolls back into view. The bitmap is still set every time.
				boolean firstTime = !animatedUrls.contains(imageUri);
				if (firstTime) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					animatedUrls.add(imageUri);
				}
				imageView.setImageBitmap(loadedImage);
			}
		}
	}

	class ViewHolder {
		ImageView productImage;
		TextView productTitle;
		TextView price;
		TextView productCount;
		TextView unit;
	}

}
