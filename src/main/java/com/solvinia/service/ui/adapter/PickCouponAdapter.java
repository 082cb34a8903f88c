/*
 * Shows coupon cards with checkboxes and keeps the set of picked cards in the adapter itself.
 * getView fills each row with the card's getCanUesBal and getCardBal values, formatted by
 * StringFormatUtils, plus its card number. It then sets the checkbox from that set, so a reused
 * row never keeps the tick of the card it showed before. Tapping a row flips its checkbox, adds or
 * removes the card, then reports the card and its new state to the optional listener.
 */
package com.solvinia.service.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.service.utils.StringFormatUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pb.oservice.OServiceCustBody;

public class PickCouponAdapter extends BaseListAdapter2<OServiceCustBody.Card> {

    private OnCouponPickListener listener;

    /**
     * Picks are kept here rather than in the views, because list rows are reused. HashSet
     * membership follows Card's equals and hashCode, so two cards that compare equal count as one
     * pick.
     */
    private final Set<OServiceCustBody.Card> checkedCards = new HashSet<OServiceCustBody.Card>();

    public PickCouponAdapter(List<OServiceCustBody.Card> objects, Context context, OnCouponPickListener listener) {
        super(objects, context);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final OServiceCustBody.Card item = getItem(position);
        ViewsHolder viewsHolder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.service_item_coupon, null);
            viewsHolder = new ViewsHolder(view);
            view.setTag(viewsHolder);
        } else {
            viewsHolder = (ViewsHolder) view.getTag();
        }

        viewsHolder.balanceView.setText(StringFormatUtils.getFormatedDoubleString(item.getCanUesBal()));
        viewsHolder.totalView.setText("面值:" + StringFormatUtils.getFormatedDoubleString(item.getCardBal()));
        viewsHolder.idView.setText("创业券ID:" + item.getCardNo());
        viewsHolder.checkBox.setChecked(checkedCards.contains(item));

        // The holder is copied into a final local so the click listener can reach it. The listener
        // is set again on every bind, so a reused row always acts on the card it currently shows.
        final ViewsHolder clickedHolder = viewsHolder;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedHolder.checkBox.setChecked(!clickedHolder.checkBox.isChecked());
                // The set is updated from the state after the flip, so the set and the checkbox
                // agree before the listener is called.
                if (clickedHolder.checkBox.isChecked()) {
                    checkedCards.add(item);
                } else {
                    checkedCards.remove(item);
                }
                // The listener may be null, in which case picks are only recorded in the set.
                if (listener != null) {
                    listener.onCouponPick(item, clickedHolder.checkBox.isChecked());
                }
            }
        });
        return view;
    }

    private class ViewsHolder {
        TextView totalView;
        TextView balanceView;
        TextView idView;
        CheckBox checkBox;

        public ViewsHolder(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.check_box);
            balanceView = (TextView) view.findViewById(R.id.balance);
            totalView = (TextView) view.findViewById(R.id.total);
            idView = (TextView) view.findViewById(R.id.id_str);
        }
    }

    public static interface OnCouponPickListener {

        public void onCouponPick(OServiceCustBody.Card item, boolean isChecked);

    }

}
