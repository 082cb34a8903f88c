/*
 * Lists a user's offers, each with a price, a timestamp, a state icon and a tip about where the
 * price stands among other offers. It uses the offer-row layout and the same counting rules as the
 * offer rows of the sectioned bargain list. There are no headers or rule link here, and the
 * divider is looked up but left as the layout defines it.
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
import com.solvinia.common.util.DateUtil;

import java.util.List;

import pb.bidding.Bidding;

public class OfferListAdapter extends BaseListAdapter2<Bidding.PBRespFetchUserOffers.Offer> {

    private boolean highlightLowest = false;

    public OfferListAdapter(List<Bidding.PBRespFetchUserOffers.Offer> list, Context context) {
        super(list, context);
    }

    public void setHighlightLowest(boolean highlightLowest) {
        this.highlightLowest = highlightLowest;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        final OfferViewHolder holder;
        if (view == null) {
            holder = new OfferViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_bidding_bargain, null);

            holder.divider = (ImageView) view.findViewById(R.id.id_divider);
            holder.pastStateIcon = (ImageView) view.findViewById(R.id.past_state_icon);
            holder.currentStateIcon = (ImageView) view.findViewById(R.id.current_state_icon);
            holder.price = (TextView) view.findViewById(R.id.price);
            holder.stateTime = (TextView) view.findViewById(R.id.state_time);
            holder.tip = (TextView) view.findViewById(R.id.tip);

            // An untagged holder is enough here, since this adapter has only one row kind.
            view.setTag(holder);

        } else {
            holder = (OfferViewHolder) view.getTag();
        }
        Bidding.PBRespFetchUserOffers.Offer offer = getItem(i);
        // A null item leaves the text and icons of a recycled row unchanged.
        if (offer != null) {
            float price = offer.getPrice();
            int samePriceCount = offer.getSamePriceCount();
            long time = offer.getCreatedAt();
            int lowerCount = offer.getLowerSinglePriceCount();
            holder.stateTime.setText(DateUtil.formatDate(time, "yyyy-MM-dd HH:mm"));
            holder.price.setText("¥ " + price);
            // When exactly one offer has this price and no unique price is lower, the
            // current-state icon shows. The past-state icon is hidden with INVISIBLE, so it still
            // takes up space.
            if (samePriceCount == 1) {
                if (lowerCount == 0) {
                    holder.currentStateIcon.setVisibility(View.VISIBLE);
                    holder.pastStateIcon.setVisibility(View.INVISIBLE);
                    if (highlightLowest) {
                        holder.tip.setText("唯一最低价");
                    } else {
                        holder.tip.setText("唯一最低价");
                    }

                } else {
                    holder.currentStateIcon.setVisibility(View.INVISIBLE);
                    holder.pastStateIcon.setVisibility(View.VISIBLE);
                    // lowerCount is how many unique prices sit below this one. For example, 2
                    // gives a tip naming 2.
                    holder.tip.setText("有" + lowerCount + "个更低唯一价");
                }
            } else {
                holder.currentStateIcon.setVisibility(View.INVISIBLE);
                holder.pastStateIcon.setVisibility(View.VISIBLE);
                // samePriceCount includes this offer, so 4 matching offers give a tip naming 3
                // others.
                holder.tip.setText("有" + (samePriceCount - 1) + "个相同出价");
            }
        }
        return view;
    }

    class OfferViewHolder {
        ImageView divider;
        ImageView pastStateIcon;
        ImageView currentStateIcon;
        TextView price;
        TextView stateTime;
        TextView tip;
    }
}
