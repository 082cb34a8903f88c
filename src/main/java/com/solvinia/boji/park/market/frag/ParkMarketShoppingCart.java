/*
 * Shows the user's shopping cart and hands off to the order form. The cart is fetched again on
 * every resume and on each pull-down refresh; FetchCartsResponseHandler fills the adapter, the
 * total and the shipping address list, or switches to the empty state. The adapter reports later
 * edits back through onCartsChange and showNoDataWhenEmpty. Submitting passes the first stored
 * address and the shop, when present, to ActParkMarketSubmitOrderForm and closes this screen.
 */
package com.solvinia.boji.park.market.frag;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.boji.park.frame.FrameHelper;
import com.solvinia.boji.park.image.NumberFormatter;
import com.solvinia.boji.park.market.adapter.ShoppingBasketAdapter;
import com.solvinia.boji.park.market.request.MarketRequests;
import com.solvinia.boji.park.market.ui.ActParkMarket;
import com.solvinia.boji.park.market.ui.ActParkMarketSubmitOrderForm;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.wediget.pullableview.PullRefreshListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;

import solvinia.protobuf.circle.PhpMarket;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 购物车页面
 *
 */
public class ParkMarketShoppingCart extends BaseFragment2 implements View.OnClickListener, ShoppingBasketAdapter.CartsChangeListener, PullRefreshListener{
    
    /**
     * Extra holding a serialized PhpMarket.Shops; it is read in setUpView and passed on under the
     * same key when submitting.
     */
    public static final String INTENT_KEY_SHOP = "_park_market_shop";
    
    private PullListView listview;
    private ShoppingBasketAdapter adapter;
    private TextView totalPriceView;
    private View submitView;
    private View submitContainer;
    private View divider;
    /**
     * Stays null when the extra is missing or does not parse; submit then sends no shop.
     */
    private PhpMarket.Shops shop = null;
    private ArrayList<PhpMarket.ShippingAddrs> shippingAddrsList = new ArrayList<PhpMarket.ShippingAddrs>();

    @Override
    protected int getInflateLayout() {
        return R.layout.park_frag_market_shopping_basket;
    }

    @Override
    protected void setUpView(View contentView) {
        // Any parse exception is dropped, leaving shop null.
        if ((getActivity().getIntent() != null) && getActivity().getIntent().hasExtra(INTENT_KEY_SHOP)) {
            
            byte[] shopByte = (byte[]) getActivity().getIntent().getExtras().get(INTENT_KEY_SHOP);
            try {
                shop =  PhpMarket.Shops.parseFrom(shopByte);
            } catch (Exception e) {
            }
        }
        setBackButton(contentView.findViewById(R.id.id_back));
        TextView tvTitle = (TextView) contentView.findViewById(R.id.id_title);
        tvTitle.setText("购物车");
        
        listview = (PullListView) contentView.findViewById(R.id.listview);
        totalPriceView = (TextView) contentView.findViewById(R.id.total_price);
        submitView = contentView.findViewById(R.id.submit);
        totalPriceView = (TextView) contentView.findViewById(R.id.total_price);
        submitContainer = contentView.findViewById(R.id.submit_container);
        divider = contentView.findViewById(R.id.bottom_bar_divider);
        
        submitView.setOnClickListener(this);
        
        // Only pull-down refresh is enabled, which is why onLoadMore does nothing.
        listview.setPullDownEnabled(true);
        listview.setPullUpEnabled(false);
        listview.setOnRefreshLoadListener(this);
        // Starts empty; rows appear only after a fetch succeeds.
        adapter = new ShoppingBasketAdapter(new ArrayList<PhpMarket.Carts>(), getActivity(), this);
        listview.setAdapter(adapter);
    } 
    
    @Override
    public void onResume() {
        // Fetching here keeps the cart current each time the screen comes back to the front.
        super.onResume();
        update();
    }

    public void update(){
        MarketRequests.fetchMyCart(new FetchCartsResponseHandler(this));
    }
    
    private class FetchCartsResponseHandler extends HttpResponseHandlerFragment<ParkMarketShoppingCart> {
        private Dialog dialog;
        
        public FetchCartsResponseHandler(ParkMarketShoppingCart fragment) {
            super(fragment);
        }
        
        @Override
        public void onStart() {
            super.onStart();
            // The dialog is kept in a field so onFinish can dismiss it.
            dialog = showProgressDialog(null, dialog);
        }
        
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            super.onSuccess(statusCode, headers, responseBody);
            PhpMarket.PBFetchMyCartResp response = FrameHelper.parseExtensionFrame(responseBody, PhpMarket.PBFetchMyCartResp.class);
            if (response != null) {
                // Addresses are replaced on each fetch.
                // Submit always reads element 0, which comes from the latest successful fetch.
                shippingAddrsList.clear();
                shippingAddrsList.addAll(response.getShippingAddrsList());
                List<PhpMarket.Carts> list = response.getCartList();
                adapter.updateData(list);
                totalPriceView.setText("¥" + NumberFormatter.formatDouble(response.getTotalPrice()));
            }
            
            // A null response also leads to the empty state, while the adapter keeps whatever rows
            // and total it had before.
            if ((response == null) || ListUtils.isEmpty(response.getCartList())) {
                ParkMarketShoppingCart.this.showNoData();
            } else {
                submitContainer.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                listview.hideNoData();
            }
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            super.onFailure(statusCode, headers, responseBody, error);
            Logger.e("TW", "statusCode:" + statusCode);
        }
        
        @Override
        public void onFinish() {
            // Runs after both success and failure, so the refresh indicators and the progress
            // dialog are cleared either way.
            super.onFinish();
            listview.finishLoadMore();
            listview.onRefreshComplete();
            dismissProgressDialog(dialog);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:{
                // Only the first shipping address is passed, as bytes under address_list; with no
                // addresses the form opens without it. This screen then finishes, so it is not
                // left behind the form.
                Intent intent = new Intent(getActivity(), ActParkMarketSubmitOrderForm.class);
                if (!ListUtils.isEmpty(shippingAddrsList)) {
                    PhpMarket.ShippingAddrs currentAddrs = shippingAddrsList.get(0);
                    Logger.e("TW", "shippingAddrsList:" + currentAddrs.getAddress());
                    intent.putExtra("address_list", currentAddrs.toByteArray());
                } else {
                    Logger.e("TW", "shippingAddrsList:null");
                }
                if (shop != null) {
                    intent.putExtra(INTENT_KEY_SHOP, shop.toByteArray());
                }
                startActivity(intent);
                getActivity().finish();
                break;
            }
            default:
                break;
            }
    }

    @Override
    public void onRefresh() {
        update();
    }

    @Override
    public void onLoadMore() {
        
    }

    @Override
    public void onCartsChange(double totalPrice) {
        // Called by the adapter when the cart contents change, with the recalculated total.
        totalPriceView.setText("¥" + NumberFormatter.formatDouble(totalPrice));
    }

    @Override
    public void showNoDataWhenEmpty() {
        showNoData();
    }
    
    private void showNoData() {
        // INVISIBLE hides the bottom bar but keeps its layout space.
        submitContainer.setVisibility(View.INVISIBLE);
        divider.setVisibility(View.INVISIBLE);
        listview.showNoData("购物车是空的,点击去挑选商品", new PullListView.NoDataClickListener() {
            
            @Override
            public void onNoDataClicked() {
                Intent intent = new Intent(getActivity(), ActParkMarket.class);
                // CLEAR_TOP returns to an ActParkMarket already in the task by removing the
                // activities above it, instead of stacking a new one on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }
}
