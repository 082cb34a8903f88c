/*
 * Lists the user's service orders. Each ListOrder bundles the order info, the order itself, the
 * ordered product and the service provider, and getView reads all four to fill one row: order
 * number, product name, area and condition, status label, amount and provider line. Status 0 shows
 * the action view instead of the provider line, and showStatus turns the status number into a
 * label. Tapping either the row or the action view opens the order detail screen for that order's
 * UUID.
 */
package com.solvinia.service.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.service.ui.ServiceOrderDetailsActivity;
import com.solvinia.service.utils.StringFormatUtils;

import java.util.List;

import pb.oservice.OServiceCustBody;

public class ServiceOrderListAdapter extends BaseListAdapter2<OServiceCustBody.ListOrder> {

    public ServiceOrderListAdapter(List<OServiceCustBody.ListOrder> objects, Context context) {
        super(objects, context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final OServiceCustBody.ListOrder item = getItem(position);
        OServiceCustBody.OrderInf orderInf = item.getInfo();
        final OServiceCustBody.Order order = item.getOrder();
        OServiceCustBody.OrderProd orderProd = item.getProd();
        OServiceCustBody.Server server = item.getServer();
        ViewsHolder viewsHolder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.service_item_my_order, null);
            viewsHolder = new ViewsHolder(view);
            view.setTag(viewsHolder);
        } else {
            viewsHolder = (ViewsHolder) view.getTag();
        }

        // A null order number becomes empty text after the fixed prefix, rather than the word
        // null.
        viewsHolder.orderNumberView.setText("订单号:" + (orderInf.getOrderSn() == null ? "" : orderInf.getOrderSn()));
        viewsHolder.nameView.setText(orderProd.getProduct().getName());
        // The area name and condition name are joined by three spaces on one line.
        viewsHolder.contentView.setText(orderInf.getOrderAreaName() + "   " + item.getConditionName());
        // status 0: order still awaiting payment
        if (item.getOrder().getStatus().getNumber() == 0) {
            viewsHolder.actionView.setVisibility(View.VISIBLE);
            viewsHolder.serviceProviderView.setVisibility(View.GONE);
        } else {
            viewsHolder.actionView.setVisibility(View.GONE);
            viewsHolder.serviceProviderView.setVisibility(View.VISIBLE);
        }
        // Called on every bind, so a reused row's label is always rewritten; showStatus clears it
        // for numbers it does not map.
        showStatus(item, viewsHolder);
        // The order amount goes through StringFormatUtils, the same formatter the coupon list
        // uses, after a fixed prefix.
        viewsHolder.priceView.setText("\uffe5" + StringFormatUtils.getFormatedDoubleString(orderInf.getOrderMoney()));
        // Loaded with the image loader's default options, unlike the product lists, which pass
        // rectangle options.
        ImageOptionsManager.getInstance().getImageLoader().displayImage(orderProd.getProduct().getImg(), viewsHolder.iconView);

        // This check runs after the status check and sets the provider line's visibility again.
        // The provider name therefore decides whether that line shows, and the status only decides
        // the action view.
        if (server.hasName()) {
            viewsHolder.serviceProviderView.setVisibility(View.VISIBLE);
            // Shows the provider's name and mobile number, separated by two spaces, after a fixed
            // prefix.
            viewsHolder.serviceProviderView.setText("服务商信息:" + server.getName() + "  " + server.getMobile());
        } else {
            viewsHolder.serviceProviderView.setVisibility(View.GONE);
            viewsHolder.serviceProviderView.setText("");
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Both listeners capture this bind's order and start the same detail screen, passing the
        // order's UUID under the key uuid.
        viewsHolder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), ServiceOrderDetailsActivity.class);
                i.putExtra("uuid", order.getUuId());
                getContext().startActivity(i);
            }
        });
        // Set on each bind, so a reused row opens the order it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), ServiceOrderDetailsActivity.class);
                i.putExtra("uuid", order.getUuId());
                getContext().startActivity(i);
            }
        });
        return view;
    }

    /**
     * Maps status numbers to labels. Several numbers share a label (2 and 4, 5 to 7, 8 and 9, 15
     * and 17). Numbers with no case, such as 3, 11, 12, 14 or anything above 17, clear the label.
     */
    private void showStatus(OServiceCustBody.ListOrder item, ViewsHolder viewsHolder) {
        // The number comes from the order's status enum, the same value getView tests for 0.
        switch (item.getOrder().getStatus().getNumber()) {
            case 0:
                viewsHolder.stateView.setText("待付款");
                break;
            case 1:
                viewsHolder.stateView.setText("待付全款");
                break;
            case 2:
            case 4:
                viewsHolder.stateView.setText("待接单");
                break;
            case 5:
            case 6:
            case 7:
                viewsHolder.stateView.setText("已接单");
                break;
            case 8:
            case 9:
                viewsHolder.stateView.setText("服务中");
                break;
            case 10:
                viewsHolder.stateView.setText("已完成");
                break;
            case 13:
                viewsHolder.stateView.setText("退款中");
                break;
            case 15:
            case 17:
                viewsHolder.stateView.setText("已退款");
                break;
            case 16:
                viewsHolder.stateView.setText("已关闭");
                break;
            default:
                viewsHolder.stateView.setText("");
                break;
        }
    }

    private class ViewsHolder {
        TextView orderNumberView;
        TextView nameView;
        TextView contentView;
        TextView stateView;
        TextView priceView;
        ImageView iconView;
        TextView serviceProviderView;
        TextView actionView;
        View actionContainer;

        public ViewsHolder(View view) {
            orderNumberView = (TextView) view.findViewById(R.id.order_num);
            nameView = (TextView) view.findViewById(R.id.title);
            contentView = (TextView) view.findViewById(R.id.content);
            stateView = (TextView) view.findViewById(R.id.state);
            priceView = (TextView) view.findViewById(R.id.total_price);
            iconView = (ImageView) view.findViewById(R.id.icon);
            serviceProviderView = (TextView) view.findViewById(R.id.service_provider);
            actionView = (TextView) view.findViewById(R.id.order_action);
            actionContainer = view.findViewById(R.id.action_container);
        }
    }

}
