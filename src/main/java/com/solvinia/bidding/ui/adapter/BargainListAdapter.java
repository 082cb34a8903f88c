/*
 * Feeds a PinnedSectionListView with a mixed list of offer rows and section header rows built from
 * BiddingBargainBean items. Each item's section type (0 for an offer row, 1 for a header) picks
 * both the view type and the layout, and headers are reported as pinned. Two flags set by the
 * owner change only two things: highlightLowest picks the tip wording on the only lowest unique
 * offer, and showRule decides whether headers show a rule link that opens a web page. Recycled
 * views carry their row type in a tag, so a view of the wrong kind is inflated again instead of
 * reused.
 */
package com.solvinia.bidding.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.hb.views.PinnedSectionListView;
import com.solvinia.android.util.ListUtils;
import com.solvinia.bidding.bean.BiddingBargainBean;
import com.solvinia.bidding.ui.BiddingDetailFragment;
import com.solvinia.circle.ui.activity.ActSolviniaCircleWebView;
import com.solvinia.common.util.DateUtil;

import java.util.List;

import pb.bidding.Bidding;

public class BargainListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private Context context;
    private List<BiddingBargainBean> items;
    /**
     * Picks one of two tip wordings for an offer that is the only lowest unique price. It is read
     * on each getView, so a change shows only on rows bound afterwards.
     */
    private boolean highlightLowest = false;

    /**
     * When true, section headers show the rule link; otherwise the link is GONE.
     */
    private boolean showRule = false;

    public BargainListAdapter(Context context, List<BiddingBargainBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setHighlightLowest(boolean highlightLowest) {
        this.highlightLowest = highlightLowest;
    }

    public void setShowRule(boolean showRule) {
        this.showRule = showRule;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero rows.
        return ListUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for an empty list. For a non-empty list the index must be in range, or
        // List.get throws.
        return ListUtils.isEmpty(items) ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay with items when the list changes.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // The section type is used directly as the view type, so it must be 0 or 1 to stay below
        // getViewTypeCount.
        BiddingBargainBean bargain = (BiddingBargainBean) getItem(position);
        return bargain.getSectionType();
    }

    @Override
    public int getViewTypeCount() {
        // There are two row kinds: offer rows (0) and section headers (1).
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // section headers (view type 1) stay pinned
        return viewType == 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        final BargainViewHolder holder;
        final BiddingBargainBean bargain = (BiddingBargainBean) getItem(position);
        // Type 0 builds an offer row and type 1 a section header. Any other type matches no case,
        // and convertView is returned as passed.
        switch (bargain.getSectionType()) {
            case 0:
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.list_item_bidding_bargain, null);
                    holder = new BargainViewHolder();
                    bindBargainViews(holder, view);
                    view.setTag(R.id.id_views_holder, holder);
                    view.setTag(R.id.id_type, Integer.valueOf(0));
                } else {
                    // The id_type tag records which layout this recycled view came from. A header
                    // view handed back for an offer row is dropped, and a fresh offer layout is
                    // inflated.
                    int type = ((Integer) view.getTag(R.id.id_type)).intValue();
                    if (type == 0) {
                        holder = (BargainViewHolder) view.getTag(R.id.id_views_holder);
                    } else {
                        view = LayoutInflater.from(context).inflate(R.layout.list_item_bidding_bargain, null);
                        holder = new BargainViewHolder();
                        bindBargainViews(holder, view);
                        view.setTag(R.id.id_views_holder, holder);
                        view.setTag(R.id.id_type, Integer.valueOf(0));
                    }
                }
                // Only the row at position 1 shows its divider. That row is the first offer when a
                // header sits at position 0.
                if (position == 1) {
                    holder.divider.setVisibility(View.VISIBLE);
                } else {
                    holder.divider.setVisibility(View.GONE);
                }
                Bidding.PBRespFetchUserOffers.Offer offer = bargain.getOffer();
                // With no offer, the text and icons keep whatever a recycled view last showed.
                if (offer != null) {
                    float price = offer.getPrice();
                    int samePriceCount = offer.getSamePriceCount();
                    long time = offer.getCreatedAt();
                    int lowerCount = offer.getLowerSinglePriceCount();
                    holder.stateTime.setText(DateUtil.formatDate(time, "yyyy-MM-dd HH:mm"));
                    holder.price.setText("¥ " + price);
                    // A samePriceCount of 1 means no other offer has this price. With lowerCount 0
                    // (no lower unique price) the row gets the current-state icon. Otherwise it
                    // gets the past-state icon and a tip with the number of lower prices.
                    if (samePriceCount == 1) {
                        if (lowerCount == 0) {
                            holder.currentStateIcon.setVisibility(View.VISIBLE);
                            holder.pastStateIcon.setVisibility(View.INVISIBLE);
                            if (highlightLowest) {
                                holder.tip.setText("您就是唯一最低价");
                            } else {
                                holder.tip.setText("您暂时是唯一最低价");
                            }

                        } else {
                            holder.currentStateIcon.setVisibility(View.INVISIBLE);
                            holder.pastStateIcon.setVisibility(View.VISIBLE);
                            holder.tip.setText("有" + lowerCount + "个更低唯一价");
                        }
                    } else {
                        holder.currentStateIcon.setVisibility(View.INVISIBLE);
                        holder.pastStateIcon.setVisibility(View.VISIBLE);
                        // samePriceCount includes this offer, so a count of 3 gives a tip naming 2
                        // other matching offers.
                        holder.tip.setText("有" + (samePriceCount - 1) + "个相同出价");
                    }
                }
                break;
            case 1:
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.bidding_view_list_section, null);
                    holder = new BargainViewHolder();
                    bindSectionViews(holder, view);
                    view.setTag(R.id.id_views_holder, holder);
                    view.setTag(R.id.id_type, Integer.valueOf(1));
                } else {
                    // The same recycling check as for offer rows, but keeping only views tagged as
                    // headers.
                    int type = ((Integer) view.getTag(R.id.id_type)).intValue();
                    if (type == 1) {
                        holder = (BargainViewHolder) view.getTag(R.id.id_views_holder);
                    } else {
                        view = LayoutInflater.from(context).inflate(R.layout.bidding_view_list_section, null);
                        holder = new BargainViewHolder();
                        bindSectionViews(holder, view);
                        view.setTag(R.id.id_views_holder, holder);
                        view.setTag(R.id.id_type, Integer.valueOf(1));
                    }
                }
                if (showRule) {
                    holder.ruleView.setVisibility(View.VISIBLE);
                } else {
                    holder.ruleView.setVisibility(View.GONE);
                }

                holder.sectionName.setText(bargain.getSectionText());
                // The listener is set on every bind, even when the link is hidden. It opens the
                // rule page in the in-app web view activity with an empty picture and sharing
                // turned off.
                holder.ruleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ActSolviniaCircleWebView.class);
                        intent.putExtra("URL", BiddingDetailFragment.BIDDING_RULE_URL);
                        intent.putExtra("PIC", "");
                        intent.putExtra("TITLE", "夺宝规则");
                        intent.putExtra("NEED_SHOW_SHARE", false);
                        context.startActivity(intent);
                    }
                });
                break;
        }
        return view;
    }

    /**
     * Looks up the offer-row child views once per inflation, so later binds skip findViewById.
     */
    private void bindBargainViews(BargainViewHolder holder, View view) {

        holder.divider = (ImageView) view.findViewById(R.id.id_divider);
        holder.pastStateIcon = (ImageView) view.findViewById(R.id.past_state_icon);
        holder.currentStateIcon = (ImageView) view.findViewById(R.id.current_state_icon);
        holder.price = (TextView) view.findViewById(R.id.price);
        holder.stateTime = (TextView) view.findViewById(R.id.state_time);
        holder.tip = (TextView) view.findViewById(R.id.tip);
    }

    /**
     * Fills only the header fields of the shared holder; the offer fields stay null for header
     * views.
     */
    private void bindSectionViews(BargainViewHolder holder, View view) {
        holder.sectionName = (TextView) view.findViewById(R.id.id_name);
        holder.ruleView = (TextView) view.findViewById(R.id.bidding_rule);
    }

    /**
     * One holder class serves both row kinds, and the id_type tag on the view tells which set of
     * fields is filled.
     */
    class BargainViewHolder {

        ImageView divider;
        ImageView pastStateIcon;
        ImageView currentStateIcon;
        TextView price;
        TextView stateTime;
        TextView tip;

        TextView sectionName;
        TextView ruleView;

    }
}
