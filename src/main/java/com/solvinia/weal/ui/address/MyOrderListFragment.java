/*
 * Shows the visitor's shop orders in a pull-to-refresh list, loaded page by page through
 * OrderPresenter.fetchOrderList. Every resume and every retry reloads page 1. A pull-down also
 * reloads page 1, and a pull-up asks for the next page. The loading flag blocks a second pull
 * request until finishLoading runs. showOrders uses the page count and a page size of 10 to decide
 * whether pull-up stays enabled. The public methods for paying, confirming receipt, calling and
 * sharing forward to the presenter or open dialogs, and results from the detail screen update an
 * order's status in place through changeOrderStatus.
 */
package com.solvinia.weal.ui.address;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.common.share.ShareManager;
import com.solvinia.common.wediget.pullableview.PullRefreshListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.weal.ui.act.ActWealChoosePayModes;
import com.solvinia.weal.ui.act.ActWealOrderDetail;
import com.solvinia.weal.ui.adapter.OrderListAdapter;
import com.solvinia.weal.ui.cart.OrderPresenter;
import com.solvinia.weal.ui.dialog.DialogListener;
import com.solvinia.weal.ui.dialog.MessageDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import pb.oshop.api.protobuf.store.StoreBody.CMDPayVisitorOrderResponse;
import pb.oshop.api.protobuf.store.StoreBody.OrderStatus;
import pb.oshop.api.protobuf.store.StoreBody.ViewOrder;

public class MyOrderListFragment extends BaseFragment2 implements OnItemClickListener, PullRefreshListener {

    private PullListView orderList;
    private RelativeLayout bottomView;
    private View errorView;
    private View retryButton;

    private OrderListAdapter orderAdapter = null;
    private int pageIndex = 1;
    private OrderPresenter presenter;
    /**
     * True means a pull request may start. onRefresh and onLoadMore set it false and finishLoading
     * sets it back; onResume and retry neither check nor change it.
     */
    private boolean loading = true;

    @Override
    protected int getInflateLayout() {
        return R.layout.park_frag_market_my_order_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new OrderPresenter();
        setControl(presenter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reset the support library's child fragment manager once detached
        try {
            // Uses reflection to set the support Fragment's private mChildFragmentManager field to
            // null after detach. If the field is not found or cannot be written, onDetach throws a
            // RuntimeException.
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
    protected void setUpView(View v) {
        setBackButton(v.findViewById(R.id.id_back));
        ((TextView) v.findViewById(R.id.id_title)).setText("幸福商城订单");
        orderList = (PullListView) v.findViewById(R.id.lv_park_market_my_order);
        orderList.setOnRefreshLoadListener(this);
        // Pull-up stays off until showOrders sees a full first page.
        orderList.setPullDownEnabled(true);
        orderList.setPullUpEnabled(false);
        orderList.setHeaderDividersEnabled(false);
        orderList.setFooterDividersEnabled(false);

        orderList.setOnItemClickListener(this);
        bottomView = (RelativeLayout) v.findViewById(R.id.bottom_view);
        errorView = v.findViewById(R.id.error_view);
        retryButton = v.findViewById(R.id.button_retry);
        retryButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pageIndex = 1;
                errorView.setVisibility(View.GONE);
                presenter.fetchOrderList(pageIndex);
            }
        });
        orderAdapter = new OrderListAdapter(new ArrayList<ViewOrder>(), getActivity());
        orderAdapter.setActionListener(this);
        orderList.setAdapter(orderAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so the list is fetched again after returning from
        // another screen.
        pageIndex = 1;
        presenter.fetchOrderList(pageIndex);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!ListUtils.isEmpty(orderAdapter.getmData())) {
            // The adapter index is one less than the list position, so position 1 opens the first
            // order.
            ViewOrder order = orderAdapter.getItem(position - 1);
            if (order != null) {
                Intent intent = new Intent(getActivity(), ActWealOrderDetail.class);
                intent.putExtra("uuid", order.getUuId());
                // An order id of 0 sends pay status 0, and any other id sends 1. The 1111 request
                // code is matched in onActivityResult.
                if (order.getOrderId() == 0) {
                    intent.putExtra("payStatus", 0);
                } else {
                    intent.putExtra("payStatus", 1);
                }
                startActivityForResult(intent, 1111);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Ignored while a request is in progress. Pull-up is turned off until showOrders decides
        // again.
        if (loading) {
            pageIndex = 1;
            loading = false;
            orderList.setPullUpEnabled(false);
            presenter.fetchOrderList(pageIndex);
        }
    }

    @Override
    public void onLoadMore() {
        if (loading) {
            pageIndex++;
            loading = false;
            presenter.fetchOrderList(pageIndex);
        }
    }

    public void showOrders(List<ViewOrder> orders, int pageIndex, int totalPageCount) {
        if (orderAdapter != null) {
            // Page 1 replaces the rows and enables pull-up only for a full page of 10 or more.
            // Later pages append, and turn pull-up off when short or empty. For example, page 1 of
            // 3 with 10 orders enables pull-up, and page 3 of 3 disables it.
            if (pageIndex == totalPageCount) {
                orderList.setPullUpEnabled(false);
            }
            if (pageIndex == 1) {
                if (!ListUtils.isEmpty(orders)) {
                    if (orders.size() < 10) {
                        orderList.setPullUpEnabled(false);
                    } else {
                        orderList.setPullUpEnabled(true);
                    }
                    orderAdapter.updateData(orders);
                } else {
                    orderList.setNoDataText("您还未下任何订单");
                }
            } else {
                if (!ListUtils.isEmpty(orders)) {
                    if (orders.size() < 10) {
                        orderList.setPullUpEnabled(false);
                    }
                    orderAdapter.loadData(orders);
                } else {
                    orderList.setPullUpEnabled(false);
                }
            }
        }
    }

    public void handlePayResponse(CMDPayVisitorOrderResponse response) {
        // Opens the payment-mode screen only when the error code is "1" and a pay number is
        // present; any other response shows the error message as a toast.
        if (response.getErrorCode().equals("1")) {
            if (!TextUtils.isEmpty(response.getPayNo())) {
                Intent intent = new Intent(getActivity(), ActWealChoosePayModes.class);
                intent.putExtra("payNo", response.getPayNo());
                intent.putExtra("amount", response.getPayAmount());
                intent.putExtra("walletBat", response.getWalletBat());
                intent.putExtra("from", 0);
                startActivityForResult(intent, 0x00000012C);
            } else {
                showShortToast(response.getErrorMessage());
            }
        } else {
            showShortToast(response.getErrorMessage());
        }
    }

    public void payOrder(String orderUuid) {
        presenter.payOrder(orderUuid);
    }

    public void confirmReceive(final String orderUuid) {
        MessageDialog md = new MessageDialog(getActivity(), new DialogListener() {

            @Override
            public void onLeftClick() {
                // do nothing
            }

            @Override
            public void onRightClick() {
                // Only the right-hand button of the confirm dialog asks the presenter to mark the
                // order received.
                presenter.checkOrder(orderUuid);
            }
        }, "", "确认收货?", "", "取消", "确定", false, true);
        md.showCentered();
    }

    public void callMerchant(final String phone) {
        if (TextUtils.isEmpty(phone)) {
            showShortToast("抱歉，该店铺未设置客服热线");
        } else {
            MessageDialog md = new MessageDialog(getActivity(), new DialogListener() {

                @Override
                public void onLeftClick() {
                    // do nothing
                }

                @Override
                public void onRightClick() {
                    // ACTION_CALL places the call directly, which needs the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
            }, "", TextUtils.isEmpty(phone) ? "暂无商家联系电话" : phone, "", "取消", "拨打", false, true);
            md.showCentered();
        }
    }

    public void finishLoading() {
        // Lets new pull requests start again and ends both indicators. The bottom view is hidden
        // unless the error view is showing.
        loading = true;
        orderList.onRefreshComplete();
        orderList.finishLoadMore();
        if (errorView.getVisibility() == View.GONE) {
            bottomView.setVisibility(View.GONE);
        }
    }

    public void submitOrderAction(String orderUuid, String action) {
        presenter.shareOrder(orderUuid, action);
    }

    public void shareOrder(String orderUuid, String orderTitle, String orderMessage) {
        // The share link is the string resource with the order uuid appended.
        String url = AppContext.getContext().getString(R.string.opark_order_share_url) + orderUuid;
        ShareManager.getInstance(getActivity()).showShareDialog("", orderTitle, "", url);
    }

    public void removeOrder(String uuid) {
        // Hands the uuid to the adapter's markOrderCompleted.
        orderAdapter.markOrderCompleted(uuid);
    }

    public void showErrorView() {
        // The error view appears only while the bottom view is still visible and the error view is
        // hidden.
        if (bottomView.getVisibility() == View.VISIBLE && errorView.getVisibility() == View.GONE) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles successful results from the detail screen that carry an is_cancel extra. A
        // cancel sets ORDERFIVE and a confirm sets ORDERTHREE; if both are true, both run and
        // ORDERTHREE is left.
        if (null != data && resultCode == Activity.RESULT_OK && requestCode == 1111) {
            if (data.hasExtra("is_cancel")) {
                boolean isCancel = data.getBooleanExtra("is_cancel", false);
                boolean isConfirm = data.getBooleanExtra("is_confirm", false);
                String orderUuid = data.getStringExtra("uuid");
                if (isCancel) {
                    changeOrderStatus(orderUuid, OrderStatus.ORDERFIVE);
                }
                if (isConfirm) {
                    changeOrderStatus(orderUuid, OrderStatus.ORDERTHREE);
                }
            }
        }
    }

    // Replaces the matching order with a copy carrying the new status
    private void changeOrderStatus(String orderUuid, OrderStatus os) {
        ViewOrder v = null;
        ViewOrder.Builder vb = null;
        int i = 0;
        for (; i < orderAdapter.getCount(); i++) {
            v = orderAdapter.getItem(i);
            if (v.getUuId().equals(orderUuid)) {
                // The protobuf message is immutable, so a builder copy is made to carry the new
                // status.
                vb = ViewOrder.newBuilder(v);
                vb.setStatus(os);
                break;
            }
        }
        if (vb != null) {
            // Inserting after the old entry and then removing it leaves the copy at the same
            // index. For example, with [A, B, C] and B at i = 1, the list becomes [A, B, B', C]
            // and then [A, B', C]. With no match nothing changes, but the adapter is still
            // notified.
            orderAdapter.getmData().add(i + 1, vb.build());
            orderAdapter.getmData().remove(i);
        }
        orderAdapter.notifyDataSetChanged();
    }

}
