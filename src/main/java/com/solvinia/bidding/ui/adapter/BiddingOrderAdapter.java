/*
 * Binds bidding orders to rows showing the creation time, a state label, the product image and
 * name, the amount paid and one action button. The same status checks run twice: once while
 * binding, to choose the label and button text, and again on tap, to choose which
 * OrderActionListener callback to call. The button's action therefore follows the order's status
 * rather than its text. Each row's listener captures the order bound to that row.
 */
package com.solvinia.bidding.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.DateUtil;

import java.util.List;

import pb.bidding.Bidding;

/**
 * ClassName: BiddingOrderAdapter
 */
public class BiddingOrderAdapter extends BaseListAdapter2<Bidding.PBQiDiOrder>
{
    /**
     * May be null, in which case button taps do nothing.
     */
    private OrderActionListener listener;

    public BiddingOrderAdapter(List<Bidding.PBQiDiOrder> list, Context context, OrderActionListener listener)
    {
        super(list, context);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent)
    {
        OrderHolder orderHolder = null;

        if (v == null)
        {
            orderHolder = new OrderHolder();

            v = LayoutInflater.from(mContext).inflate(R.layout.list_item_bidding_order, null);
            orderHolder.timeView = (TextView) v.findViewById(R.id.time);
            orderHolder.stateView = (TextView) v.findViewById(R.id.order_state);
            orderHolder.shopIconView = (ImageView) v.findViewById(R.id.iv_shop_icon);
            orderHolder.shopNameView = (TextView) v.findViewById(R.id.tv_shop_name);
            orderHolder.payMoneyView = (TextView) v.findViewById(R.id.pay_money);
            orderHolder.actionButton = (TextView) v.findViewById(R.id.order_action);

            // The holder is stored in the view's plain tag, not under a key.
            v.setTag(orderHolder);
        } else
        {
            orderHolder = (OrderHolder) v.getTag();
        }

        final Bidding.PBQiDiOrder order = getItem(position);

        if (order != null)
        {
            orderHolder.timeView.setText(DateUtil.format(order.getCreatedAt(), "yyyy-MM-dd HH:mm"));
            Bidding.PayStatus payStatus = order.getPayStatus();
            Bidding.OrderStatus orderStatus = order.getStatus();
            // Order matters: Type_Paying wins over any order status. A status matched by none of
            // these branches clears the state text and hides the button.
            if (payStatus == Bidding.PayStatus.Type_Paying)
            {
                orderHolder.stateView.setText("等待付款");
                orderHolder.actionButton.setVisibility(View.VISIBLE);
                orderHolder.actionButton.setText("立即付款");
            } else if (orderStatus == Bidding.OrderStatus.Type_Ready)
            {
                orderHolder.stateView.setText("待发货");
                orderHolder.actionButton.setVisibility(View.VISIBLE);
                orderHolder.actionButton.setText("联系客服");
            } else if (orderStatus == Bidding.OrderStatus.Type_Do)
            {
                orderHolder.stateView.setText("待收货");
                orderHolder.actionButton.setVisibility(View.VISIBLE);
                orderHolder.actionButton.setText("收货");
            } else if (orderStatus == Bidding.OrderStatus.Type_Done)
            {
                orderHolder.stateView.setText("已完成");
                orderHolder.actionButton.setVisibility(View.VISIBLE);
                orderHolder.actionButton.setText("联系客服");
            } else
            {
                orderHolder.stateView.setText("");
                orderHolder.actionButton.setVisibility(View.GONE);
            }

            // Loaded with the default image options and no load listener.
            ImageOptionsManager.getInstance().getImageLoader().displayImage(order.getProductImg(), orderHolder.shopIconView, ImageOptionsManager.getInstance().getDefaultImageOptions());
            orderHolder.shopNameView.setText(order.getProductName());

            // The parentheses add the fee and the winning offer price before "¥" is prepended. For
            // example, 5 and 95 give a sum of 100 after the sign rather than "¥595".
            orderHolder.payMoneyView.setText(String.valueOf("¥" + (order.getFee() + order.getWinOfferPrice())));

            orderHolder.actionButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (order != null)
                    {
                        // Same priority as the binding: paying first; then Ready or Done, which
                        // both contact service; then Do, which confirms receipt. Any other status
                        // does nothing.
                        Bidding.PayStatus payStatus = order.getPayStatus();
                        Bidding.OrderStatus orderStatus = order.getStatus();

                        if (payStatus == Bidding.PayStatus.Type_Paying)
                        {
                            if (listener != null)
                            {
                                listener.onPayOrder(order);
                            }
                        } else if (orderStatus == Bidding.OrderStatus.Type_Ready ||
                                orderStatus == Bidding.OrderStatus.Type_Done)
                        {
                            if (listener != null)
                            {
                                listener.onContactService();
                            }

                        } else if (orderStatus == Bidding.OrderStatus.Type_Do)
                        {
                            if (listener != null)
                            {
                                listener.onConfirmReceipt(order);
                            }
                        }

                    }
                }
            });

        }


        return v;
    }

    /**
     * One callback per button action. onContactService takes no order because it does not depend
     * on which row was tapped.
     */
    public interface OrderActionListener
    {
        void onPayOrder(Bidding.PBQiDiOrder order);

        void onContactService();

        void onConfirmReceipt(Bidding.PBQiDiOrder order);
    }

    /**
     * Caches a row's child views for reuse by recycled rows.
     */
    class OrderHolder
    {
        TextView timeView;
        TextView stateView;
        ImageView shopIconView;
        TextView shopNameView;
        TextView payMoneyView;
        TextView actionButton;
    }
}
