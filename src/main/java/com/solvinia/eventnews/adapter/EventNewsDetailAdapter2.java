/*
 * Renders the rows of a news or event body list. Each item's type string decides which one of four
 * child views is visible: the title container, the image, the text or the divider. An unrecognised
 * type hides all four. Tapping a picture opens the image gallery at that picture's position, which
 * is looked up in a map built from the URL list given through setImageUris.
 */
package com.solvinia.eventnews.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.circle.ui.activity.ActSolviniaImageGallery;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.eventnews.bean.EventNewsDetailItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventNewsDetailAdapter2 extends BaseListAdapter2<EventNewsDetailItem> {

    /**
     * Picture URLs handed whole to the gallery. This is null until setImageUris is called.
     */
    private ArrayList<String> imageUris;
    /**
     * Maps each URL to its position in imageUris. put only adds or overwrites, so entries from an
     * earlier list stay unless a new list has the same URL.
     */
    private Map<String, Integer> imageIndexes = new HashMap<String, Integer>();

    
    public EventNewsDetailAdapter2(List<EventNewsDetailItem> dataList, Context context) {
        super(dataList, context);
    }
    
    /**
     * The list is stored first because indexImages reads it and would fail on a null list.
     */
    public void setImageUris(ArrayList<String> imageUris) {
        this.imageUris = imageUris;
        indexImages();
    }
    
    /**
     * When a URL repeats, its last position wins; for example ["a","b","a"] gives a→2 and b→1.
     */
    public void indexImages() {
        for (int i = 0; i < imageUris.size(); i++) {
            imageIndexes.put(imageUris.get(i), i);
        }
    }


    @Override
    public View getView(final int p, View convertView, ViewGroup parent) {
        ViewHolder view = null;
        // Child views are looked up once per inflated row and cached in its tag. Recycled rows
        // reuse that holder, which is why every branch below sets the visibility of all four
        // views.
        if (convertView == null) {
            view = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_event_news_detail, null);
            view.titleContainer = convertView.findViewById(R.id.news_title_container);
            view.titleView = (TextView) convertView.findViewById(R.id.title);
            view.imageView = (ImageView) convertView.findViewById(R.id.image);
            view.textView = (TextView) convertView.findViewById(R.id.text);
            view.divider = convertView.findViewById(R.id.divider);

            convertView.setTag(view);
        } else {
            view = (ViewHolder) convertView.getTag();
        }

        final EventNewsDetailItem item = getItem(p);
        if (item != null) {
            // The type must be non-null, because it is compared by calling equals on it.
            String type = item.getType();
            if (type.equals("TITLE")) {
                view.titleContainer.setVisibility(View.VISIBLE);
                // The value is treated as HTML, so its markup is rendered, not shown as raw text.
                view.titleView.setText(Html.fromHtml(item.getValue()));
                view.imageView.setVisibility(View.GONE);
                view.textView.setVisibility(View.GONE);
                view.divider.setVisibility(View.GONE);
            } else if (type.equals("MEDIA-PIC")) {
                view.titleContainer.setVisibility(View.GONE);
                view.imageView.setVisibility(View.VISIBLE);
                ImageOptionsManager.getInstance().getImageLoader().displayImage(item.getValue(), view.imageView, ImageOptionsManager.getInstance().getRectangleOptions());
                view.textView.setVisibility(View.GONE);
                view.divider.setVisibility(View.GONE);
                view.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ActSolviniaImageGallery.class);
                        // The whole list goes to the gallery; it is null if setImageUris was never
                        // called.
                        intent.putExtra("image_uris", imageUris);
                        // A picture whose URL was not indexed opens the gallery at the first
                        // image.
                        if (imageIndexes == null || imageIndexes.get(item.getValue()) == null) {
                            intent.putExtra("current_index", 0);
                        } else {
                            intent.putExtra("current_index", imageIndexes.get(item.getValue()));
                        }
                        mContext.startActivity(intent);
                    }
                });
            } else if (type.equals("TEXT-FRAG")) {
                view.titleContainer.setVisibility(View.GONE);
                view.imageView.setVisibility(View.GONE);
                view.textView.setVisibility(View.VISIBLE);
                view.textView.setText(Html.fromHtml(item.getValue()));
                view.divider.setVisibility(View.GONE);
            } else if (type.equals("STYLE-SPLIT")) {
                view.titleContainer.setVisibility(View.GONE);
                view.imageView.setVisibility(View.GONE);
                view.textView.setVisibility(View.GONE);
                view.divider.setVisibility(View.VISIBLE);
            } else {
                view.titleContainer.setVisibility(View.GONE);
                view.imageView.setVisibility(View.GONE);
                view.textView.setVisibility(View.GONE);
                view.divider.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

    class ViewHolder {
        View titleContainer;
        TextView titleView;
        ImageView imageView;
        TextView textView;
        View divider;
    }
}
