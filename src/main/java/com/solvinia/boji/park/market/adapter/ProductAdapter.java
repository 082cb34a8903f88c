/*
 * Binds market products to list rows showing a corner badge, name, price, unit and logo image, and
 * guards the add-to-cart button with the limits held in CartCache. A click that passes every check
 * is handed to AddToCartCallback with the button view and the product; the adapter itself never
 * changes the cart. Without a callback, as with the two-argument constructor, the button does
 * nothing.
 */
package com.solvinia.boji.park.market.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.boji.park.market.cache.CartCache;
import com.solvinia.boji.park.market.ui.MarketCartHints;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.image.ImageOptionsManager;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import solvinia.protobuf.circle.PhpMarket.Products;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 商品列表适配器
 * 
 */
public class ProductAdapter extends BaseListAdapter2<Products> {

	public interface AddToCartCallback {
		/**
		 * 添加到购物车接口
		 * @param view 被点击的添加按钮
		 */
		void addToShopCar(View view, Products product);
	}
	
	/**
	 * Null when the adapter is built with the two-argument constructor; onClick checks it before
	 * doing anything.
	 */
	private AddToCartCallback callback;

	public ProductAdapter(List<Products> list, Context context) {
		super(list, context);
	}
	
	public ProductAdapter(List<Products> list, Context context, AddToCartCallback callback) {
		super(list, context);
		this.callback = callback;
	}

	class ViewHolder {
		ImageView logo;// 标志
		ImageView tag;// 角标
		TextView name;// 商品名称
		TextView price;// 商品销售价格
		TextView unit;// 单位
		RelativeLayout parent;// 整个条目
		ImageView addToCart;// 添加进入购物车
	}

		@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.park_market_product_list_item, null);
			holder.logo = (ImageView) convertView.findViewById(R.id.iv_product_logo);
			holder.tag = (ImageView) convertView.findViewById(R.id.iv_product_tag);
			holder.name = (TextView) convertView.findViewById(R.id.tv_product_name);
			holder.price = (TextView) convertView.findViewById(R.id.tv_product_price);
			holder.unit = (TextView) convertView.findViewById(R.id.tv_product_price_unit);
			holder.parent = (RelativeLayout) convertView.findViewById(R.id.rl_parent);
			holder.addToCart = (ImageView)convertView.findViewById(R.id.iv_add_shopcar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final Products product = mData.get(position);
		// Made visible first because a reused row may have had its badge hidden by the default
		// case.
		holder.tag.setVisibility(View.VISIBLE);
		// getIsTop values 1, 2 and 3 pick the new, hot and sale badges; any other value hides the
		// badge.
		switch (product.getIsTop()) {
		case 1:
			holder.tag.setImageResource(R.drawable.icon_new);
			break;
		case 2:
			holder.tag.setImageResource(R.drawable.icon_hot);
			break;
		case 3:
			holder.tag.setImageResource(R.drawable.icon_sale);
			break;
		default:
			holder.tag.setVisibility(View.GONE);
			break;
		}
		holder.name.setText(product.getProductName());
		// Unlike the order list, the price here is shown without a currency sign.
		holder.price.setText(String.valueOf(product.getPrice()));
		holder.unit.setText(product.getUnit());
		// A new listener is set on every bind and captures this position's product and holder, so
		// a reused row never acts on the product it showed before.
		holder.addToCart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(callback != null){
					// A product that is off sale or off shelf only shows a toast, whatever the
					// cart holds.
					if (product.getIsOnSale() == 0 || product.getIsOnShelf() == 0) {
						showShortToast("此商品已下架");
					} else {
						// Once the number of kinds in the cart reaches the value from
						// getMaxQuantityPerProduct, only products already in the cart can be
						// added, and only while their quantity is below getMaxCount. For example,
						// with that value at 10 and 10 kinds in the cart, a new product shows the
						// cart-full tip, while one already there below getMaxCount goes to the
						// callback.
						if (CartCache.getInstance().getKindCount() >= CartCache.getInstance().getMaxQuantityPerProduct()) {
							if (CartCache.getInstance().containsProduct(product.getOnSaleId())) {
								if (CartCache.getInstance().getQuantity(product.getOnSaleId()) >= CartCache.getInstance().getMaxCount()) {
									MarketCartHints.showPurchaseLimitTip(mContext);
								} else {
									callback.addToShopCar(holder.addToCart, product);
								}
							} else {
								MarketCartHints.showCartFullTip(mContext, 0);
							}
						} else {
							// Below the kind limit, only the per-product quantity is checked
							// against getMaxCount.
							if (CartCache.getInstance().getQuantity(product.getOnSaleId()) >= CartCache.getInstance().getMaxCount()) {
								MarketCartHints.showPurchaseLimitTip(mContext);
							} else {
								callback.addToShopCar(holder.addToCart, product);
							}
						}
					}
				}
			}
		});
		
		// Each bind starts a load for the logo, and FadeInImageListener fades in only the URIs
		// this class has not shown yet.
		ImageOptionsManager.getInstance().getImageLoader().displayImage(product.getProductUrl(), holder.logo, ImageOptionsManager.getInstance().getDisplayOptions(), new FadeInImageListener());
		return convertView;
	}

	private static class FadeInImageListener extends SimpleImageLoadingListener {

		/**
		 * Separate from the list in ParkMarketOrderAdapter because each nested class has its own
		 * static field, so a URI already faded in there still fades once here.
		 */
		static final List<String> displayedImageUris = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
			if (loadedBitmap != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImageUris.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImageUris.add(imageUri);
				}
				imageView.setImageBitmap(loadedBitmap);
			}
		}
	}
}
