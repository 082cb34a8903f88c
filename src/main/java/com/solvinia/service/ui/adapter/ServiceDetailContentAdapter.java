/*
 * Renders a detail page as a list of typed items: titles, pictures, text blocks and dividers. For
 * a new row, each item's type picks the layout to inflate and the holder stored in its tag. On
 * later binds the holder is read back from the tag and cast according to the same type.
 * getItemViewType and getViewTypeCount tell the list to recycle rows only among items of one type,
 * which is what makes those casts hold.
 */
package com.solvinia.service.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.eventnews.bean.HtmlFormatUtil;
import com.solvinia.service.bean.DetailsItem;

import java.util.List;

public class ServiceDetailContentAdapter extends BaseListAdapter2<DetailsItem> {

    public ServiceDetailContentAdapter(List<DetailsItem> objects, Context context) {
        super(objects, context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        DetailsItem item = getItem(position);
        // Typed as Object because the holder class depends on the item type; each use casts it to
        // the class that matches.
        Object viewsHolder = null;
        if (view == null) {
            switch (item.getTypeInt()) {
                case DetailsItem.TYPE_TITLE: // title
                    view = mInflater.inflate(R.layout.service_item_details_title, null);
                    viewsHolder = new ViewsHolderTitle(view);
                    view.setTag(viewsHolder);
                    break;
                case DetailsItem.TYPE_PIC: // picture
                    view = mInflater.inflate(R.layout.service_item_details_img, null);
                    viewsHolder = new ViewsHolderPicture(view);
                    view.setTag(viewsHolder);
                    break;
                case DetailsItem.TYPE_TEXT: // text
                    view = mInflater.inflate(R.layout.service_item_details_text, null);
                    viewsHolder = new ViewsHolderText(view);
                    view.setTag(viewsHolder);
                    break;
                case DetailsItem.TYPE_DIVIDER: // divider
                    view = mInflater.inflate(R.layout.service_item_details_divider, null);
                    viewsHolder = new ViewsHolderDivider(view);
                    view.setTag(viewsHolder);
                    break;
            }

        } else {
            // A reused row comes from the pool for this position's view type, so its tag holds the
            // holder class the second switch expects.
            viewsHolder = view.getTag();
        }

        // The second switch runs for both new and reused rows and fills the holder from the
        // current item.
        switch (item.getTypeInt()) {
            case DetailsItem.TYPE_TITLE:
                // Title and text values hold HTML, which HtmlFormatUtil prepares and Html.fromHtml
                // renders as styled text. An empty value clears the view.
                if (!TextUtils.isEmpty(item.getValue())) {
                    ((ViewsHolderTitle) viewsHolder).titleView.setText(Html.fromHtml(HtmlFormatUtil.getHtmlFormatedString(item.getValue())));
                } else {
                    ((ViewsHolderTitle) viewsHolder).titleView.setText("");
                }
                break;
            case DetailsItem.TYPE_PIC:
                // For pictures the value is the image URL. An empty URI cancels any pending load
                // and clears the view.
                ImageOptionsManager.getInstance().getImageLoader().displayImage(item.getValue(), ((ViewsHolderPicture) viewsHolder).imageView, ImageOptionsManager.getInstance().getRectangleOptions());
                break;
            case DetailsItem.TYPE_TEXT:
                if (!TextUtils.isEmpty(item.getValue())) {
                    ((ViewsHolderText) viewsHolder).contentView.setText(Html.fromHtml(HtmlFormatUtil.getHtmlFormatedString(item.getValue())));
                } else {
                    ((ViewsHolderText) viewsHolder).contentView.setText("");
                }
                break;
            case DetailsItem.TYPE_DIVIDER:
                // Divider rows carry no data to bind; the inflated layout is shown as it is.
                break;
        }

        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // The list uses this value to index its recycle pools, so each type number must lie
        // between 0 and TYPE_COUNT minus 1.
        return getItem(position).getTypeInt();
    }

    @Override
    public int getViewTypeCount() {
        // Must be at least the number of distinct type values that getItemViewType can return.
        return DetailsItem.TYPE_COUNT;
    }

    /**
     * Each holder class caches the views found by id once per inflated row, so later binds skip
     * the lookups.
     */
    private class ViewsHolderTitle {
        TextView titleView;

        public ViewsHolderTitle(View view) {
            titleView = (TextView) view.findViewById(R.id.title);
        }
    }

    private class ViewsHolderPicture {
        ImageView imageView;

        public ViewsHolderPicture(View view) {
            imageView = (ImageView) view.findViewById(R.id.image);
        }
    }

    private class ViewsHolderText {
        TextView contentView;

        public ViewsHolderText(View view) {
            contentView = (TextView) view.findViewById(R.id.text);
        }
    }

    private class ViewsHolderDivider {
        View dividerView;

        public ViewsHolderDivider(View view) {
            dividerView = view.findViewById(R.id.divider);
        }
    }

}
