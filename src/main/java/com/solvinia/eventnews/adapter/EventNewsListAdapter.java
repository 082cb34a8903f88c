/*
 * Lists mixed news and event entries. One layout holds both the news and the event containers, and
 * getView switches them by entry type. A news row shows its thumbnail, title, summary, creation
 * time and read and like counts. An event row shows its poster, title, formatted start time and
 * address. Its progress label is hidden once the start time is earlier than referenceTime.
 */
package com.solvinia.eventnews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.util.AppContext;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.DateUtil;

import solvinia.protobuf.opark.PhpOparkNewsEventService.EntryType;
import solvinia.protobuf.opark.PhpOparkNewsEventService.Event;
import solvinia.protobuf.opark.PhpOparkNewsEventService.News;
import solvinia.protobuf.opark.PhpOparkNewsEventService.PBPrkFetchEventsAndNewsListResp.Wrapper;

import java.util.List;

public class EventNewsListAdapter extends BaseListAdapter2<Wrapper> {

	/**
	 * Compared directly with the event's start time, which is in seconds, so it must also be in
	 * seconds. With the default of 0, every event whose start time is at least 0 shows the label.
	 */
	private long referenceTime = 0;

	public EventNewsListAdapter(List<Wrapper> data, Context context) {
		super(data, context);
	}

	/**
	 * 设置当前时间参考，如果当前时间>比赛开始时间，那么“进行中”不显示，否则显示
	 * 
	 * @param referenceTime
	 */
	public void setReferenceTime(long referenceTime) {
		this.referenceTime = referenceTime;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder viewHolder;
		// Inflated rows store their holder as the tag, and recycled rows reuse it.
		if (convertView == null) {
			viewHolder = new ItemViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_events_news, null);

			viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.tag = (TextView) convertView.findViewById(R.id.tag);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.desc = (TextView) convertView.findViewById(R.id.desc);

			viewHolder.eventInfoContainer = convertView.findViewById(R.id.event_info_container);
			viewHolder.newsContainer = convertView.findViewById(R.id.news_container);

			viewHolder.eventProgress = (TextView) convertView.findViewById(R.id.event_progress);
			viewHolder.eventTime = (TextView) convertView.findViewById(R.id.event_time);
			viewHolder.eventAddress = (TextView) convertView.findViewById(R.id.event_address);

			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.praise = (TextView) convertView.findViewById(R.id.praise);
			viewHolder.read = (TextView) convertView.findViewById(R.id.read);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) convertView.getTag();
		}

		Wrapper item = getItem(position);
		if (item != null) {
			EntryType type = item.getType();
			if (type == EntryType.NEWS) {
				News news = item.getNews();
				// Visibility switches before the null check, so the layout follows the type even
				// when the payload is missing.
				viewHolder.eventInfoContainer.setVisibility(View.GONE);
				viewHolder.newsContainer.setVisibility(View.VISIBLE);
				viewHolder.eventAddress.setVisibility(View.GONE);
				viewHolder.desc.setVisibility(View.VISIBLE);
				if (news != null) {
					// Each type gets its own tag label and background color.
					viewHolder.tag.setText("资讯");
					viewHolder.tag.setBackgroundColor(AppContext.getContext().getResources().getColor(R.color.common_text_green_1));

					ImageOptionsManager.getInstance().getImageLoader().displayImage(news.getThumbnailUrl(), viewHolder.thumbnail, ImageOptionsManager.getInstance().getRectangleOptions());

					viewHolder.title.setText(news.getTitle());
					viewHolder.desc.setText(news.getSummary());
					// The creation time is shown as the server string, not formatted like the
					// event time.
					viewHolder.time.setText(news.getCreatedAt());
					// The counts go through String.valueOf because setText(int) would treat the
					// number as a resource id.
					viewHolder.read.setText(String.valueOf(news.getReads()));
					viewHolder.praise.setText(String.valueOf(news.getLikes()));
				}
			} else if (type == EntryType.EVENT) {
				Event event = item.getEvent();
				viewHolder.eventInfoContainer.setVisibility(View.VISIBLE);
				viewHolder.newsContainer.setVisibility(View.GONE);
				viewHolder.eventAddress.setVisibility(View.VISIBLE);

				viewHolder.desc.setVisibility(View.GONE);
				// Example: with referenceTime 1500, a start time of 1200 hides the label and 1800
				// shows it. An equal start time shows it.
				if (event.getStartTime() < referenceTime) {
					viewHolder.eventProgress.setVisibility(View.GONE);
				} else {
					viewHolder.eventProgress.setVisibility(View.VISIBLE);
				}

				if (event != null) {
					viewHolder.tag.setText("活动");
					viewHolder.tag.setBackgroundColor(AppContext.getContext().getResources().getColor(R.color.common_textview_yellow));

					ImageOptionsManager.getInstance().getImageLoader().displayImage(event.getPosterFileurl(), viewHolder.thumbnail, ImageOptionsManager.getInstance().getRectangleOptions());

					viewHolder.title.setText(event.getTitle());
					// The start time is in seconds and is multiplied by 1000 to get milliseconds
					// before formatting: 1000 becomes 1000000.
					long time = event.getStartTime() * 1000;
					viewHolder.eventTime.setText(DateUtil.format(time, "yyyy-MM-dd HH:mm"));
					// Province, city and address are joined with no separator.
					viewHolder.eventAddress.setText(event.getProvinceName() + event.getCityName() + event.getAddress());
				}
			}
		}
		return convertView;
	}

	class ItemViewHolder {
		ImageView thumbnail;
		TextView tag;
		TextView title;
		TextView desc;

		View eventInfoContainer;
		View newsContainer;

		TextView eventProgress;
		TextView eventTime;
		TextView eventAddress;

		TextView time;
		TextView praise;
		TextView read;
	}
}
