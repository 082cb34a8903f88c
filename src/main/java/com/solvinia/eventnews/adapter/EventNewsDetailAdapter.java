/*
 * Lists a news article's content as typed rows: title, picture, text fragment and divider. Every
 * row inflates one layout that contains all four views, and getView shows only the view that
 * matches the item's type string. Picture rows open an image gallery. The gallery gets the full
 * URI list from setImageUris and the tapped picture's position, which is looked up in
 * imageIndexMap. setImageUris must run before a picture is tapped, or the gallery gets a null list
 * and index 0.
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

public class EventNewsDetailAdapter extends BaseListAdapter2<EventNewsDetailItem> {
	private ArrayList<String> imageUris;
	/**
	 * Maps each image URI to its position in imageUris. When a URI appears twice, put overwrites,
	 * so the later index wins.
	 */
	private Map<String,Integer> imageIndexMap = new HashMap<String,Integer>();
	
	public EventNewsDetailAdapter(List<EventNewsDetailItem> data, Context context) {
		super(data, context);
	}

	public void setImageUris(ArrayList<String> imageUris) {
		this.imageUris = imageUris;
		buildImageIndex();
	}
	
	/**
	 * imageUris must be non-null. The map is added to but never cleared, so URIs from an earlier
	 * list keep their old indexes unless they appear again.
	 */
	public void buildImageIndex() {
		for(int i=0;i<imageUris.size();i++) {
			imageIndexMap.put(imageUris.get(i), i);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_event_news_detail, null);

			viewHolder.titleContainer = convertView.findViewById(R.id.news_title_container);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.text = (TextView) convertView.findViewById(R.id.text);
			viewHolder.divider = convertView.findViewById(R.id.divider);

			// The holder is kept as the tag, so recycled rows skip the findViewById calls.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final EventNewsDetailItem item = getItem(position);
		if (item != null) {
			String type = item.getType();
			// Type matching is exact and case-sensitive. A null type throws.
			if (type.equals("TITLE")) {
				// Rows are recycled, so every branch sets the visibility of every view. Otherwise
				// a reused row would keep views from its previous type.
				viewHolder.titleContainer.setVisibility(View.VISIBLE);
				// Title and text values are HTML and are rendered through Html.fromHtml.
				viewHolder.title.setText(Html.fromHtml(item.getValue()));
				viewHolder.image.setVisibility(View.GONE);
				viewHolder.text.setVisibility(View.GONE);
				viewHolder.divider.setVisibility(View.GONE);
			} else if (type.equals("MEDIA-PIC")) {
				viewHolder.titleContainer.setVisibility(View.GONE);
				viewHolder.image.setVisibility(View.VISIBLE);
				// For pictures, the value is the image URL handed to the image loader.
				ImageOptionsManager.getInstance().getImageLoader().displayImage(item.getValue(), viewHolder.image, ImageOptionsManager.getInstance().getRectangleOptions());
				viewHolder.text.setVisibility(View.GONE);
				viewHolder.divider.setVisibility(View.GONE);
				// A new listener is attached on every bind, so it captures this row's current
				// item.
				viewHolder.image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, ActSolviniaImageGallery.class);
						intent.putExtra("image_uris", imageUris);
						// With imageUris [a, b, c], tapping b sends index 1. A URI that is not in
						// the map falls back to index 0.
						if(imageIndexMap != null && imageIndexMap.get(item.getValue()) != null) {
							intent.putExtra("current_index", imageIndexMap.get(item.getValue()));
						} else {
							intent.putExtra("current_index",0);
						}
						mContext.startActivity(intent);
					}
				});
			} else if (type.equals("TEXT-FRAG")) {
				viewHolder.titleContainer.setVisibility(View.GONE);
				viewHolder.image.setVisibility(View.GONE);
				viewHolder.text.setVisibility(View.VISIBLE);
				viewHolder.text.setText(Html.fromHtml(item.getValue()));
				viewHolder.divider.setVisibility(View.GONE);
			} else if (type.equals("STYLE-SPLIT")) {
				viewHolder.titleContainer.setVisibility(View.GONE);
				viewHolder.image.setVisibility(View.GONE);
				viewHolder.text.setVisibility(View.GONE);
				viewHolder.divider.setVisibility(View.VISIBLE);
			} else {
				viewHolder.titleContainer.setVisibility(View.GONE);
				viewHolder.image.setVisibility(View.GONE);
				viewHolder.text.setVisibility(View.GONE);
				viewHolder.divider.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	class ViewHolder {
		View titleContainer;
		TextView title;

		ImageView image;
		TextView text;

		View divider;
	}
}
