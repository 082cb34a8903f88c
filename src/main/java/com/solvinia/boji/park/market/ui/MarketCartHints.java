/*
 * Shows the two cart-limit messages. One is a confirm dialog for a full cart, whose action button
 * opens the shopping cart screen. The other is a toast giving the per-item purchase cap read from
 * the cart cache.
 */
package com.solvinia.boji.park.market.ui;

import android.content.Context;
import android.content.Intent;

import com.solvinia.boji.park.market.cache.CartCache;
import com.solvinia.common.util.ScreenUtil;
import com.solvinia.common.wediget.ActionCallback;
import com.solvinia.common.wediget.ConfirmDialog;

public class MarketCartHints {
	
	private static int TYPE_KIND_LIMIT = 0;
	private static int TYPE_QUANTITY_FULL = 1;

	public static void showCartFullTip(Context context, int tipType){
		if(context != null){
			
			new ConfirmDialog(context, new ActionCallback(){

				@Override
				public void onAction() {
					Intent intent = new Intent(context, ActParkMarketShoppingCart.class);
					context.startActivity(intent);
				}

			}, tipType == TYPE_QUANTITY_FULL 
				? "您的购物车里商品数量已满" 
				: "亲，您的购物车商品种类已满50，需至少清理1件商品后才能继续添加新商品", null, "我知道了", "马上收拾", false).show();
			
		}
	}
	
	public static void showPurchaseLimitTip(Context context){
		if(context != null){
			ScreenUtil.showToast("每种商品,一次最多购买" + CartCache.getInstance().getMaxCount() + "个", false);
		}
	}
}
