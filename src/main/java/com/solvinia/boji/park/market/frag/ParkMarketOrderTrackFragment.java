/*
 * Shows one market order's tracking screen: a header row with the order's current state label and
 * order number, above a list of the order's log entries. setOrder only stores the order and
 * context, and setUpView reads both once when the view is built, so setOrder has to come first.
 * Later calls to setOrder do not redraw anything.
 */
package com.solvinia.boji.park.market.frag;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.boji.park.market.adapter.OrderStateAdapter;

import solvinia.protobuf.circle.PhpMarket;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ParkMarketOrderTrackFragment extends BaseFragment2 {
    private ListView listView = null;
    /**
     * Starts as an empty list; setData replaces it with the order's own log list after reversing
     * it.
     */
    private List<PhpMarket.OrderLogs> orderLogs = new ArrayList<PhpMarket.OrderLogs>();
    private OrderStateAdapter adapter;
    private TextView tvCurrentState = null;
    private TextView tvOrderNum = null;
    /**
     * Both this and context stay null until setOrder is called, and setData shows nothing while
     * order is null.
     */
    private PhpMarket.Orders order = null;
    private Context context;

    @Override
    protected int getInflateLayout() {
        // The layout has to contain a ListView with id brief_listview, which setUpView looks up.
        return R.layout.common_listview;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // After the normal detach, the support Fragment's private mChildFragmentManager field
            // is set to null through reflection. If the field is missing or cannot be written, the
            // checked exception is rethrown unchecked and detach fails with it.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void setOrder(PhpMarket.Orders order, Context context) {
        this.order = order;
        this.context = context;
    }

    @Override
    protected void setUpView(View contentView) {
        listView = (ListView) contentView.findViewById(R.id.brief_listview);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        // The header is added before setData calls setAdapter, because older ListView versions
        // reject addHeaderView once an adapter is set.
        initHeadView();
        setData();
    }

    private void initHeadView() {
        if (context != null) {
            // The header is inflated without a parent, and the ListView sets its layout when it is
            // added as a header.
            View headView = LayoutInflater.from(context).inflate(R.layout.park_frag_order_state, null);
            tvCurrentState = (TextView) headView.findViewById(R.id.state);
            tvOrderNum = (TextView) headView.findViewById(R.id.order_number);
            listView.addHeaderView(headView);
        }
    }

    private void setData() {
        if (order != null) {
            PhpMarket.PayType pay = order.getPayType();
            PhpMarket.PayStatus payStatus = order.getPayStatus();
            PhpMarket.OrderStatus status = order.getOrderStatus();

            // The payment check wins over the order status. A pay type other than Type_ToPay that
            // is still Type_Paying gets the first label even when the status is, for example,
            // Type_Ready.
            if (pay != PhpMarket.PayType.Type_ToPay && payStatus == PhpMarket.PayStatus.Type_Paying) {
                tvCurrentState.setText("等待支付");
            } else if (status == PhpMarket.OrderStatus.Type_Ready) {
                tvCurrentState.setText("等待接单");
            } else if (status == PhpMarket.OrderStatus.Type_Do) {
                tvCurrentState.setText("配送中");
            } else if (status == PhpMarket.OrderStatus.Type_Done) {
                tvCurrentState.setText("已收货");
            } else if (status == PhpMarket.OrderStatus.Type_Do_Back) {
                tvCurrentState.setText("退货中");
            } else if (status == PhpMarket.OrderStatus.Type_Back_Done) {
                tvCurrentState.setText("已退货");
            } else if (status == PhpMarket.OrderStatus.Type_Do_Cancel) {
                tvCurrentState.setText("订单取消");
            } else if (status == PhpMarket.OrderStatus.Type_Reject) {
                tvCurrentState.setText("拒收");
            }
            tvOrderNum.setText(order.getOrderNumber());
            orderLogs = order.getOrderLogsList();
            if (orderLogs != null) {
                // The adapter receives the reversed list, so rows appear in the opposite order to
                // the one the message holds.
                orderLogs = ListUtils.reverse(orderLogs);
                adapter = new OrderStateAdapter(orderLogs, context);
                listView.setAdapter(adapter);
            }
        }
    }

}
