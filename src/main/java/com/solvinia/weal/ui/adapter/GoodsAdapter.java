/*
 * Binds store goods into product rows with a name, a price and a thumbnail, and reports taps on
 * each row's add-to-cart icon to an optional GoodsClickListener. getView reuses inflated rows
 * through a holder and rebinds the text and the click handler each time. It then hands the image
 * URL to the shared image loader. FadeInImageListener keeps one process-wide list of URLs already
 * shown, so only the first successful load of a URL fades in.
 */
package com.solvinia.weal.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.image.ImageOptionsManager;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import pb.oshop.api.protobuf.store.StoreBody;

public class GoodsAdapter extends BaseListAdapter2<StoreBody.Goods> {

	/**
	 * Stays null when the two-argument constructor is used, and taps on the cart icon are then
	 * ignored.
	 */
	private GoodsClickListener itemClickListener;

	public GoodsAdapter(List<StoreBody.Goods> products,Context context) {
		super(products, context);
	}

	public GoodsAdapter(List<StoreBody.Goods> products,Context context,GoodsClickListener listener) {
		super(products, context);
		this.itemClickListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GoodsViewHolder holder;
		if (convertView == null) {
			holder = new GoodsViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.park_market_product_list_item, null);
			holder.logoView = (ImageView) convertView.findViewById(R.id.iv_product_logo);
			holder.tagView = (ImageView) convertView.findViewById(R.id.iv_product_tag);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_product_name);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_product_price);
			holder.priceUnitView = (TextView) convertView.findViewById(R.id.tv_product_price_unit);
			holder.parentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_parent);
			holder.addToCartView = (ImageView) convertView.findViewById(R.id.iv_add_shopcar);

			convertView.setTag(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}

		// Reads mData directly by position, so position must lie within the list.
		final StoreBody.Goods goods = mData.get(position);
		holder.tagView.setVisibility(View.VISIBLE);
		holder.nameView.setText(goods.getGoodsName());
		holder.priceView.setText(String.valueOf(goods.getGoodsMaktPrice()));
		// The price shown ends as the special price when it is above zero and as the sell price
		// otherwise; for example, a special price of 0 shows the sell price.
		if(goods.getGoodsSpPrice() > 0){
			holder.priceView.setText(String.valueOf(goods.getGoodsSpPrice()));
		}  else {
			holder.priceView.setText(String.valueOf(goods.getGoodsSellPrice()));
		}

		// A new handler is set on every bind, so a recycled row reports the goods it shows now and
		// not the goods it held before.
		holder.addToCartView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(itemClickListener != null){
					itemClickListener.onGoodsClick(holder.addToCartView, goods);
				}
			}
		});
		ImageOptionsManager.getInstance().getImageLoader().displayImage(goods.getGoodsImgUrl(), holder.logoView, ImageOptionsManager.getInstance().getDefaultImageOptions(), new FadeInImageListener());

		return convertView;
	}
  
	class GoodsViewHolder {
		ImageView logoView;
		ImageView tagView;
		TextView nameView;
		TextView priceView;
		TextView priceUnitView;
		RelativeLayout parentLayout;
		ImageView addToCartView;
	}


	private static class FadeInImageListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so one list is shared by every adapter and listener instance
		 * and is guarded against concurrent access; URLs are added here and never removed.
		 */
		static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Fades in over 500 ms the first time a URL completes; later loads of the same
				// URL, for example after scrolling back, set the bitmap with no animation.
				boolean firstDisplay = !loadedUrls.contains(imageUri);
				if (firstDisplay) {
					// 图片第一次显示，显示一个渐变的透明度的过程
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUrls.add(imageUri);
				}
				imageView.setImageBitmap(loadedImage);
			}
		}
	}

	public interface GoodsClickListener {
		public void onGoodsClick(View v, StoreBody.Goods goods);
	}
}
