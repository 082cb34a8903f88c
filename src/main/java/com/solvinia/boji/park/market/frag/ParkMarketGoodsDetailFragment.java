/*
 * Product detail screen. It decodes a product and a shop from protobuf bytes in the hosting
 * activity's intent, then fills the views and shows the cached cart total as a badge. Tapping add
 * checks the CartCache limits and sends the item's new quantity to the server. The response
 * handler then updates both the badge and CartCache. Tapping the cart icon forwards the shop bytes
 * to the shopping cart activity.
 */
package com.solvinia.boji.park.market.frag;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.boji.park.frame.FrameHelper;
import com.solvinia.boji.park.market.cache.CartCache;
import com.solvinia.boji.park.market.request.MarketRequests;
import com.solvinia.boji.park.market.ui.ActParkMarketShoppingCart;
import com.solvinia.boji.park.market.ui.MarketCartHints;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.ScreenUtil;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.circle.PhpMarket;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;

/**
 * 超值街 商品 详情界面
 * 
 */
public class ParkMarketGoodsDetailFragment extends BaseFragment2 implements View.OnClickListener
{

    /**
     * Intent extra that holds a serialized PhpMarket.Products; the shop is read from, and passed
     * on under, the separate "_park_market_shop" key.
     */
    public static final String INTENT_KEY_GOODS_DETAIL = "_park_market_goods_detail";

    /**
     * Stays null when the extra is absent or its bytes fail to parse.
     */
    private PhpMarket.Products product = null;

    private PhpMarket.Shops shop = null;

    private ImageView ivGoodsPic = null;
    private TextView tvGoodsName = null;
    private TextView tvGoodsPrice = null;
    private TextView tvGoodsUnit = null;
    private TextView tvGoodDetail = null;
    private TextView tvGoodsCount = null;
    private View goodsCarView = null;
    private View addToShopCarView = null;
    /**
     * 0 means the width has not been measured yet.
     */
    private int screenWitdh = 0;

    @Override
    protected int getInflateLayout()
    {
        return R.layout.park_frag_market_goods_detail;
    }

    @Override
    protected void setUpView(View v)
    {

        // Measured only once per fragment instance, then used below to set the picture height.
        if (screenWitdh == 0)
        {
            screenWitdh = ScreenUtil.getScreenWidth(getActivity());
        }

        Intent intent = getActivity().getIntent();
        if (intent != null)
        {
            if (intent.hasExtra(INTENT_KEY_GOODS_DETAIL))
            {
                // A parse exception is swallowed, leaving product null, so the text and image
                // fields keep their layout defaults.
                byte[] bytes = (byte[]) intent.getExtras().get(INTENT_KEY_GOODS_DETAIL);
                try
                {
                    product = PhpMarket.Products.parseFrom(bytes);
                }
                catch (Exception e)
                {

                }
            }

            if (intent.hasExtra("_park_market_shop"))
            {
                // These bytes are decoded here and later re-serialized and forwarded to the cart
                // screen.
                byte[] bytes = (byte[]) intent.getExtras().get("_park_market_shop");
                try
                {
                    shop = PhpMarket.Shops.parseFrom(bytes);
                }
                catch (Exception e)
                {

                }
            }

        }

        this.setBackButton(v.findViewById(R.id.id_back));
        ((TextView) v.findViewById(R.id.id_title)).setText("商品详情");
        ivGoodsPic = (ImageView) v.findViewById(R.id.iv_goods_pic);
        tvGoodsName = (TextView) v.findViewById(R.id.tv_goods_name);
        tvGoodsPrice = (TextView) v.findViewById(R.id.tv_goods_price);
        tvGoodsUnit = (TextView) v.findViewById(R.id.tv_goods_unit);
        tvGoodDetail = (TextView) v.findViewById(R.id.tv_goods_detail);
        tvGoodsCount = (TextView) v.findViewById(R.id.tv_goods_count);
        goodsCarView = v.findViewById(R.id.rl_goods_car);
        addToShopCarView = v.findViewById(R.id.rl_add_to_shop_car);
        // Setting the height to the screen width gives a picture area as tall as the screen is
        // wide.
        ivGoodsPic.getLayoutParams().height = screenWitdh;

        // The badge shows CartCache's total count and is hidden when that count is zero.
        if (CartCache.getInstance().getTotalCount() == 0)
        {
            tvGoodsCount.setVisibility(View.GONE);
        }
        else
        {
            tvGoodsCount.setVisibility(View.VISIBLE);
            tvGoodsCount.setText(String.valueOf(CartCache.getInstance().getTotalCount()));
        }

        if (null != product)
        {
            // The listener fades the image in only the first time a given URL is displayed.
            ImageOptionsManager.getInstance().getImageLoader()
                    .displayImage(product.getProductUrl(), ivGoodsPic, ImageOptionsManager.getInstance().getSmallRoundedOptions(),
                            new AnimateFirstDisplayListener());
            tvGoodsName.setText(product.getProductName());
            // The price is shown as String.valueOf of the raw field, with no currency formatting.
            tvGoodsPrice.setText(String.valueOf(product.getPrice()));
            tvGoodsUnit.setText(product.getUnit());
            tvGoodDetail.setText(product.getDescription());
        }

        goodsCarView.setOnClickListener(this);
        addToShopCarView.setOnClickListener(this);

    }

    /**
     * Handles the two clickable areas registered in setUpView; product and shop are used directly
     * here.
     */
    @Override
    public void onClick(View v)
    {
        if (v == addToShopCarView)
        {
            // A zero in either the on-sale flag or the on-shelf flag blocks adding and only shows
            // a toast.
            if (product.getIsOnSale() == 0 || product.getIsOnShelf() == 0)
            {
                this.showShortToast("此商品已下架");
            }
            else
            {
                // This branch runs when the number of distinct cart entries has reached
                // getMaxQuantityPerProduct(), which is 50 in CartCache.
                if (CartCache.getInstance().getKindCount() >= CartCache.getInstance().getMaxQuantityPerProduct())
                {
                    // The per-item check compares the cached quantity with getMaxCount(), which is
                    // 99.
                    if (CartCache.getInstance().getQuantity(product.getOnSaleId()) >= CartCache.getInstance().getMaxCount())
                    {
                        // 单个商品购买数量超限
                        MarketCartHints.showPurchaseLimitTip(getActivity());
                    }
                    else
                    {
                        // An item already in the cart gets current + 1: with 3 in the cart it
                        // sends 4. A new item cannot be added.
                        int quantity = CartCache.getInstance().getQuantity(product.getOnSaleId());
                        if (quantity != 0)
                        {
                            sendToCart(product, ++quantity);
                        }
                        else
                        {
                            // 种类数超限
                            MarketCartHints.showCartFullTip(getActivity(), 0);
                        }
                    }
                }
                else if (CartCache.getInstance().getQuantity(product.getOnSaleId()) >= CartCache.getInstance().getMaxCount())
                {
                    // 无法购买更多的同一种商品
                    MarketCartHints.showPurchaseLimitTip(getActivity());
                }
                else
                {
                    // A product not yet in the cache is sent with quantity 1; one with 3 is sent
                    // with 4.
                    int quantity = CartCache.getInstance().getQuantity(product.getOnSaleId());
                    if (quantity != 0)
                    {
                        sendToCart(product, ++quantity);
                    }
                    else
                    {
                        sendToCart(product, 1);
                    }
                }
            }

        }
        else if (v == goodsCarView)
        {
            // Opens the cart screen and passes the shop bytes under the same key this screen reads
            // them from.
            Intent intent = new Intent(getActivity(), ActParkMarketShoppingCart.class);
            intent.putExtra("_park_market_shop", shop.toByteArray());
            getActivity().startActivity(intent);
        }

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Repeats the badge logic so the count is refreshed when returning from another screen,
        // such as the cart.
        if (CartCache.getInstance().getTotalCount() == 0)
        {
            tvGoodsCount.setVisibility(View.GONE);
        }
        else
        {
            tvGoodsCount.setVisibility(View.VISIBLE);
            tvGoodsCount.setText(String.valueOf(CartCache.getInstance().getTotalCount()));
        }
    }

    /**
     * Only sends the request; the badge and CartCache change later, in the handler, and only on
     * success.
     */
    public void sendToCart(PhpMarket.Products pro, int count)
    {
        MarketRequests.addToCart(pro.getOnSaleId(), count, new AddProductToShopCarHandler(pro.getOnSaleId(), this));
    }

    /**
     * Remembers the on-sale ID so that the server's reply can be written to that product's cache
     * entry.
     */
    class AddProductToShopCarHandler extends HttpResponseHandlerFragment<ParkMarketGoodsDetailFragment>
    {

        long onSaleId;

        public AddProductToShopCarHandler(long onSaleId,ParkMarketGoodsDetailFragment fragmenet)
        {
            super(fragmenet);
            this.onSaleId = onSaleId;
        }

        @Override
        public void onStart()
        {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] content, byte[] responseBytes)
        {
            super.onSuccess(statusCode, content, responseBytes);
            // A null body shows the failure toast. A frame that is null or has a non-zero error
            // code shows nothing at all.
            if (responseBytes != null)
            {
                Phpframe.PBPHPFrame frame = FrameHelper.parseFrame(responseBytes);
                if (frame != null && frame.getErrorCode() == 0)
                {
                    // The body is decoded a second time as the cart response extension; if it is
                    // null, the frame's detail text is shown instead.
                    PhpMarket.PBSendToCartResp resp = FrameHelper.parseExtensionFrame(responseBytes, PhpMarket.PBSendToCartResp.class);
                    if (resp != null)
                    {
                        tvGoodsCount.setVisibility(View.VISIBLE);
                        tvGoodsCount.setText(String.valueOf(resp.getTotalCount()));
                        showShortToast("成功加入购物车");
                        // The stored quantity comes from the first entry of the response's cart
                        // list, so the reply is expected to contain at least one entry. A quantity
                        // of 0 removes the item from the cache.
                        CartCache.getInstance().updateCart(onSaleId, resp.getCartListsList().get(0).getQuantity(), resp.getTotalCount(), resp.getTotalPrice());
                    }
                    else
                    {
                        showShortToast(frame.getDetail());
                    }
                }

            }
            else
            {
                showShortToast("添加失败");
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error)
        {
            super.onFailure(statusCode, headers, responseBytes, error);
            // Network or HTTP failures leave the badge and CartCache untouched.
            showShortToast("添加失败");
        }

        @Override
        public void onFinish()
        {
            super.onFinish();
        }

    }

    /**
     * Image loader callback that fades in each image URL once per process and sets the bitmap
     * directly afterwards.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener
    {

        /**
         * Static and synchronized, so the list is shared by every listener instance. It grows by
         * one entry for each new URL and is never cleared.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
        {
            if (loadedImage != null)
            {
                ImageView imageView = (ImageView) view;
                // For example, the first load of URL A animates over 500 ms and records A; a later
                // load of A just sets the bitmap.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay)
                {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
                imageView.setImageBitmap(loadedImage);
            }
        }
    }
}
