/*
 * Lists the products of one tag in a pull-to-refresh grid, loaded page by page, and lets items be
 * added to the cart. onResume starts the first load, onRefresh resets to page 1, and onLoadMore
 * asks for the current pageNum. MarketProductListHandler parses each reply, stores the shop and
 * the total, drops repeated product ids and hands the page to setAdapterData, which advances
 * pageNum and turns load-more on or off. Adding a product plays a fly-to-cart animation, sends the
 * new quantity, and AddProductToShopCarHandler then updates the badge and CartCache. setTags must
 * be called before any request, since requests read tag.getId().
 */
package com.solvinia.boji.park.market.frag;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.boji.park.frame.FrameHelper;
import com.solvinia.boji.park.image.NumberFormatter;
import com.solvinia.boji.park.market.adapter.ProductAdapter;
import com.solvinia.boji.park.market.cache.CartCache;
import com.solvinia.boji.park.market.request.MarketRequests;
import com.solvinia.boji.park.market.ui.ActParkMarket;
import com.solvinia.boji.park.market.ui.ActParkMarketGoodsDetail;
import com.solvinia.boji.park.market.ui.ActParkMarketShoppingCart;
import com.solvinia.boji.park.market.ui.FlyToCartAnimator;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.wediget.pullableview.pullgridview.PullToGridView;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.circle.PhpMarket;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ParkMarketProListFragment extends BaseFragment2 implements View.OnClickListener, AdapterView.OnItemClickListener,
        ProductAdapter.AddToCartCallback, PullToGridView.GridRefreshListener {

    private PullToGridView gridView = null;
    /**
     * Overwritten by every successful product reply, passed to the host activity, and serialized
     * into intents as protobuf bytes.
     */
    public PhpMarket.Shops shop;
    private PhpMarket.Tags tag;
    private ProductAdapter productAdapter = null;
    /**
     * The next page to request. It starts at 1, goes back to 1 on refresh, and grows only when a
     * non-empty page arrives.
     */
    private int pageNum = 1;
    private int DEFAULT_LIMIT = 10;
    private TextView tvNoData;
    private LinearLayout progressbarLayout;
    /**
     * The server's total product count for the tag; setAdapterData compares it with the adapter
     * count to decide whether more pages remain.
     */
    private int totalCount;
    // 购物车按钮
    private ImageView ivShopCar;
    private TextView tvGoodsPrice;
    // 购物车商品件数
    private TextView tvCarGoodsCount;

    @Override
    protected int getInflateLayout() {
        return R.layout.park_frag_market_list;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private child manager field through reflection after
            // detach, and rethrows reflection failures unchecked.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void setUpView(View contentView) {
        setBackButton(contentView.findViewById(R.id.id_back));
        progressbarLayout = (LinearLayout) contentView.findViewById(R.id.main_progressbar);
        tvNoData = (TextView) contentView.findViewById(R.id.tv_no_data);
        gridView = (PullToGridView) contentView.findViewById(R.id.lv_park_market);
        ivShopCar = (ImageView) contentView.findViewById(R.id.iv_shopcar);
        tvCarGoodsCount = (TextView) contentView.findViewById(R.id.tv_goods_count);
        tvGoodsPrice = (TextView) contentView.findViewById(R.id.tv_goods_price);
        ivShopCar.setOnClickListener(this);
        gridView.setRefreshListener(this);
        gridView.setPullRefreshEnabled(true);
        // Load-more stays off until a received page shows that the server holds more items than
        // are loaded.
        gridView.setPullLoadEnabled(false);
        gridView.setOnItemClickListener(this);
        // The adapter starts empty and gets this fragment as its AddToCartCallback, so buy icons
        // in the grid call addToShopCar.
        productAdapter = new ProductAdapter(new ArrayList<PhpMarket.Products>(), getActivity(), this);
        gridView.setAdapter(productAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (tag != null) {
            // Fetches only while the grid is empty, so coming back to this screen keeps the loaded
            // items instead of reloading them.
            if (productAdapter != null && productAdapter.getCount() == 0) {
                MarketRequests.fetchProducts(tag.getId(), pageNum, DEFAULT_LIMIT, new MarketProductListHandler(this,
                        HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH));
            }
        }
        // The badge is redrawn from CartCache on every resume, so cart changes recorded while
        // other screens were in front show up here.
        setCartText(CartCache.getInstance().getTotalCount(), CartCache.getInstance().getTotalPrice());
    }

    @Override
    public void onClick(View v) {
        if (v == ivShopCar) {
            // 跳转到购物车
            Intent intent = new Intent(getActivity(), ActParkMarketShoppingCart.class);
            if (shop != null) {
                // The extra is left out while no reply has set shop yet.
                intent.putExtra("_park_market_shop", shop.toByteArray());
            }
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 1 and disables load-more until the reply decides whether more
        // pages exist.
        pageNum = 1;
        gridView.setPullLoadEnabled(false);
        MarketRequests.fetchProducts(tag.getId(), pageNum, DEFAULT_LIMIT, new MarketProductListHandler(this,
                HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH));

    }

    @Override
    public void onLoadMore() {
        // Uses pageNum as setAdapterData last advanced it; after a first page of 10 items it is 2.
        MarketRequests.fetchProducts(tag.getId(), pageNum, DEFAULT_LIMIT, new MarketProductListHandler(this,
                HttpResponseHandlerFragment.LOAD_ACTION.LOADERMORE));
    }

    class MarketProductListHandler extends HttpResponseHandlerFragment<ParkMarketProListFragment> {

        /**
         * Tells setAdapterData whether to replace the grid's items (ONREFRESH) or append to them.
         */
        private HttpResponseHandlerFragment.LOAD_ACTION mode = HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH;

        public MarketProductListHandler(ParkMarketProListFragment fragment, HttpResponseHandlerFragment.LOAD_ACTION mode) {
            super(fragment);
            this.mode = mode;
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] content) {
            super.onSuccess(statusCode, headers, content);
            if (content != null) {
                PhpMarket.PBFetchProductsResp resp = FrameHelper
                        .parseExtensionFrame(content, PhpMarket.PBFetchProductsResp.class);
                if (resp != null) {
                    shop = resp.getShop();
                    // The shop goes to the host activity only while the fragment is attached; the
                    // cast requires that host to be ActParkMarket.
                    if (ParkMarketProListFragment.this.isAdded()) {
                        ((ActParkMarket) ParkMarketProListFragment.this.getActivity()).setShop(shop);
                    }
                    totalCount = resp.getTotal();
                    List<PhpMarket.Products> ProductList = resp.getProductsList();
                    // Duplicates are removed within this page only, not against items already in
                    // the grid.
                    ProductList = removeSameProduct(ProductList);
                    setAdapterData(ProductList, mode);
                } else {
                    // An unparsable reply is handled like an empty page: load-more turns off and
                    // the existing items stay.
                    setAdapterData(null, mode);
                }
            } else {
                setAdapterData(null, mode);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] content,
                              Throwable error) {
            super.onFailure(statusCode, headers, content, error);
            setAdapterData(null, mode);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Runs after both success and failure, so both pull indicators stop and the progress
            // overlay hides whatever the outcome.
            gridView.stopRefresh();
            gridView.stopLoadMore();
            progressbarLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PhpMarket.Products product = (PhpMarket.Products) gridView.getAdapter().getItem(position);
        if (product != null) {
            Intent intent = new Intent(getActivity(), ActParkMarketGoodsDetail.class);
            // The detail screen receives both the shop and the product as protobuf bytes.
            intent.putExtra("_park_market_shop", shop.toByteArray());
            intent.putExtra("_park_market_goods_detail", product.toByteArray());
            startActivity(intent);
        }
    }

    /**
     * Builds a new cart icon view on each call, used as the view that flies in the add-to-cart
     * animation.
     */
    public ImageView getImageView() {
        ImageView imageView = new ImageView(getActivity());
        imageView.setImageResource(R.drawable.icon_add_shopcar_deep);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return imageView;
    }

    @Override
    public void addToShopCar(View ivBuyIcon, PhpMarket.Products product) {
        if (getActivity() == null || ivBuyIcon == null) {
            return;
        }
        // The animation plays before the request is sent, so it shows even when the add later
        // fails.
        FlyToCartAnimator.playFlyToCartAnimation(getActivity(), getImageView(),
                ivBuyIcon, ivShopCar, tvCarGoodsCount, 0);
        // The request carries the new total for this onSaleId, not an increment: a cached 0
        // becomes 1 and a cached 3 becomes 4.
        int quantity = CartCache.getInstance().getQuantity(product.getOnSaleId());
        // 发送添加到购物车请求
        if (quantity == 0) {
            quantity = 1;
        } else {
            quantity = quantity + 1;
        }
        sendToCart(product, quantity);
    }

    public void setTags(PhpMarket.Tags tag) {
        this.tag = tag;
    }

    public void setCanLoadMore(boolean isCanLoadMore) {
        if (!isCanLoadMore) {
            gridView.setPullLoadEnabled(false);
        } else {
            gridView.setPullLoadEnabled(true);
        }
    }

    /**
     * Worked example with totalCount 25 and a limit of 10: pages of 10, 10 and 5 items leave 10,
     * 20 and 25 in the adapter and move pageNum to 2, 3 and 4. Load-more stays on while the count
     * is under 25 and turns off when it reaches 25.
     */
    public void setAdapterData(List<PhpMarket.Products> carouselList, HttpResponseHandlerFragment.LOAD_ACTION mode) {
        // 加载数据 设置分页
        if (!ListUtils.isEmpty(carouselList)) {
            pageNum++;
            if (mode == HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH) {
                productAdapter.updateData(carouselList);
            } else {
                productAdapter.loadData(carouselList);
            }
            tvNoData.setVisibility(View.GONE);
            if (productAdapter.getCount() < totalCount) {
                setCanLoadMore(true);
            } else {
                setCanLoadMore(false);
            }
        } else {
            // An empty or null page keeps the current items, does not advance pageNum, and only
            // disables load-more.
            setCanLoadMore(false);
        }
        // The empty notice appears only if the grid still holds no items after this update.
        if (productAdapter != null && productAdapter.getCount() == 0) {
            tvNoData.setVisibility(View.VISIBLE);
            tvNoData.setText("超市还没有上架产品");
        }
    }

    class AddProductToShopCarHandler extends HttpResponseHandlerFragment<ParkMarketProListFragment> {

        /**
         * The key under which CartCache is updated once the server replies.
         */
        long onSaleId;

        public AddProductToShopCarHandler(ParkMarketProListFragment fragment, long onSaleId) {
            super(fragment);
            this.onSaleId = onSaleId;
        }

        @Override
        public void onStart() {
            super.onStart();
            // A blocking progress dialog is shown here and dismissed in onFinish, whichever way
            // the request ends.
            ParkMarketProListFragment.this.showInteractingProgressDialog(null);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] content) {
            super.onSuccess(statusCode, headers, content);
            if (content != null) {
                Phpframe.PBPHPFrame frame = FrameHelper.parseFrame(content);
                // Only an error code of 0 in the frame counts as success; any other code shows the
                // generic failure toast.
                if (frame != null && frame.getErrorCode() == 0) {
                    PhpMarket.PBSendToCartResp resp = FrameHelper.parseExtensionFrame(content, PhpMarket.PBSendToCartResp.class);
                    if (resp != null) {
                        setCartText(resp.getTotalCount(), resp.getTotalPrice());
                        // The badge uses the server's totals, and CartCache stores the first cart
                        // entry's quantity under onSaleId, so the next addToShopCar starts from
                        // that quantity.
                        CartCache.getInstance().updateCart(onSaleId, resp.getCartListsList().get(0).getQuantity(), resp.getTotalCount(), resp.getTotalPrice());
                    } else {
                        // When the extension cannot be parsed, the frame's detail text is shown
                        // instead.
                        ParkMarketProListFragment.this.showShortToast(frame.getDetail());
                    }
                } else {
                    ParkMarketProListFragment.this.showShortToast("添加失败了");
                }
            } else {
                ParkMarketProListFragment.this.showShortToast("添加失败了");
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              byte[] content, Throwable error) {
            super.onFailure(statusCode, headers, content, error);
            ParkMarketProListFragment.this.showShortToast("添加失败了");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            ParkMarketProListFragment.this.dismissInteractingProgressDialog();
        }
    }

    public void sendToCart(PhpMarket.Products product, int quantity) {
        MarketRequests.addToCart(product.getOnSaleId(), quantity,
                new AddProductToShopCarHandler(this, product.getOnSaleId()));
    }

    public void setCartText(int totalCount, double totalPrice) {
        // Skips the update when detached or before setUpView has bound the views, since handler
        // callbacks can arrive after the fragment has left.
        if (!isAdded() || tvCarGoodsCount == null || tvGoodsPrice == null) {
            return;
        }
        // An empty cart hides both the count badge and the price.
        if (totalCount == 0 && totalPrice == 0.00) {
            tvGoodsPrice.setVisibility(View.GONE);
            tvCarGoodsCount.setVisibility(View.GONE);
        } else {
            tvGoodsPrice.setVisibility(View.VISIBLE);
            tvCarGoodsCount.setVisibility(View.VISIBLE);
            // Only totals strictly above 1000 get the capped label: 1000.5 shows the cap, while
            // 1000 is formatted normally.
            if (totalPrice > 1000) {
                tvGoodsPrice.setText("¥ 999+");
            } else {
                tvGoodsPrice.setText("¥" + NumberFormatter.formatDouble(totalPrice));
            }
            tvCarGoodsCount.setText(String.valueOf(totalCount));
        }
    }

    /**
     * Keeps the first product for each productId and preserves order, comparing each item against
     * those kept so far; ids [5, 7, 5] give [5, 7]. A null or empty input returns a new empty
     * list.
     */
    private List<PhpMarket.Products> removeSameProduct(List<PhpMarket.Products> resultProducts) {
        List<PhpMarket.Products> products = new ArrayList<PhpMarket.Products>();
        if (!ListUtils.isEmpty(resultProducts)) {
            for (int i = 0; i < resultProducts.size(); i++) {
                int j = 0;
                for (; j < products.size(); j++) {
                    if (resultProducts.get(i).getProductId() == products.get(j).getProductId()) {
                        break;
                    }
                }
                // j equals the kept count only when the inner loop found no product with the same
                // id.
                if (j == products.size()) {
                    products.add(resultProducts.get(i));
                }
            }
        }
        return products;

    }
}
