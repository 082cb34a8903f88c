/*
 * Shows coin cards in a grid, highlighting the card at selectedIndex with a green background and
 * white text and drawing the rest grey. Only the count text comes from the card, so the title
 * keeps whatever the layout holds. Selection starts at -1, so no card is highlighted until
 * setSelectedIndex is called, and a change shows only when rows are next bound.
 */
package com.solvinia.bidding.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.common.adapter.BaseListAdapter2;

import java.util.List;

import pb.pay.ali.jpkg.charge.ChargeCMDStub;

public class OubiCardAdapter extends BaseListAdapter2<ChargeCMDStub.CoinCard> {

    private int selectedIndex = -1;

    public OubiCardAdapter(List<ChargeCMDStub.CoinCard> list, Context context) {
        super(list, context);
    }


    /**
     * No range check is made, so a value matching no position leaves every card grey.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        CardHolder cardHolder = null;

        if (v == null) {
            cardHolder = new CardHolder();

            v = LayoutInflater.from(mContext).inflate(R.layout.bidding_oubi_recharge_gridview_item, null);
            cardHolder.layout = (LinearLayout) v.findViewById(R.id.id_linearlayout);
            cardHolder.titleView = (TextView) v.findViewById(R.id.id_title);
            cardHolder.countView = (TextView) v.findViewById(R.id.id_count);

            v.setTag(cardHolder);
        } else {
            cardHolder = (CardHolder) v.getTag();
        }

        // Both styles are applied on every bind, so a recycled view never keeps another position's
        // highlight.
        if (selectedIndex == position) {
            cardHolder.layout.setBackgroundResource(R.drawable.shape_green);
            cardHolder.titleView.setTextColor(getContext().getResources().getColor(R.color.common_textview_white));
            cardHolder.countView.setTextColor(getContext().getResources().getColor(R.color.common_textview_white));

        } else {
            cardHolder.layout.setBackgroundResource(R.drawable.shape_grey);
            cardHolder.titleView.setTextColor(getContext().getResources().getColor(R.color.common_text_black_3));
            cardHolder.countView.setTextColor(getContext().getResources().getColor(R.color.common_text_black_3));

        }

        ChargeCMDStub.CoinCard card = getItem(position);
        if (card != null) {
            // The int cast drops any fractional part of the value before display.
            cardHolder.countView.setText(String.valueOf((int) card.getCurrValue()));
        }

        return v;
    }

    class CardHolder {
        LinearLayout layout;
        TextView titleView;
        TextView countView;
    }
}
