/*
 * Binds service application records into list rows, one row per record, showing the service name,
 * an order-number label, the content, the creation time and a state badge. getView reuses a
 * recycled row when one is passed in and gets its text views from an ApplyViewHolder kept as the
 * row's tag; it inflates a new row only when no recycled row is given. The badge's text, text
 * color and rounded background are all chosen from the record's handled state.
 */
package com.solvinia.boji.park.service.ui.apply;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.util.DateUtil;

import solvinia.protobuf.circle.PhpServices;

import java.util.List;

public class MyApplyAdapter extends BaseListAdapter2<PhpServices.Services.Lists> {

    public MyApplyAdapter(List<PhpServices.Services.Lists> objects, Context context) {
        super(objects, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhpServices.Services.Lists item = getItem(position);
        ApplyViewHolder holder;
        // A new row is inflated and its five views are looked up once, so later calls for recycled
        // rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.park_view_myapply_list_item, null);
            holder = new ApplyViewHolder();
            holder.serviceName = (TextView) convertView
                    .findViewById(R.id.service_name);
            holder.orderNumber = (TextView) convertView
                    .findViewById(R.id.order_number);
            holder.serviceState = (TextView) convertView
                    .findViewById(R.id.service_state);
            holder.content = (TextView) convertView
                    .findViewById(R.id.service_content);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            convertView.setTag(holder);
        } else {
            holder = (ApplyViewHolder) convertView.getTag();
        }
        holder.serviceName.setText(item.getServiceName());
        holder.orderNumber.setText("订单号:" + item.getServiceNumber());
        holder.content.setText(item.getContent());
        // getCreatedAt is treated as seconds and multiplied by 1000L in long arithmetic, so
        // 1,500,000,000 becomes 1,500,000,000,000 milliseconds before it is formatted.
        holder.date.setText(DateUtil.formatDate(item.getCreatedAt() * 1000L,
                "yyyy-MM-dd HH:mm"));
        // 1 = still applying, 2 = accepted
        switch (item.getIsHandled().getNumber()) {
            case 1:
                holder.serviceState.setText("申请中");
                holder.serviceState.setTextColor(Color.parseColor("#ff6600"));
                holder.serviceState.setBackground(getContext().getResources()
                        .getDrawable(R.drawable.shape_park_organe_rounded));
                break;
            case 2:
                holder.serviceState.setText("已受理");
                holder.serviceState.setTextColor(Color.parseColor("#06bf04"));
                holder.serviceState.setBackground(getContext().getResources()
                        .getDrawable(R.drawable.shape_park_green_rounded));
                break;
        }
        return convertView;
    }

    /**
     * Holds a row's views so they are looked up only when the row is first inflated.
     */
    private class ApplyViewHolder {
        TextView serviceName;
        TextView orderNumber;
        TextView serviceState;
        TextView content;
        TextView date;
    }
}
