/*
 * Builds the body for link waves that lead to an event. It finds the link item in the wave body,
 * then shows its title and picture. A tap parses an event id from the link URL and opens the event
 * detail screen with it.
 */
package com.solvinia.circle.ui.wavecontent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.event.ui.ActCircleEventDetail;
import com.solvinia.circle.text.WaveBodyHelper;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.image.ImageLoadListener2;

import solvinia.protobuf.circle.Circle;

import java.util.HashMap;
import java.util.Map;

public class WaveLinkContent extends WaveContent {

	TextView titleView;
	ImageView imageView;

	public WaveLinkContent(WaveInfo info, Context context) {
		super(info, context);
	}

	@Override
	public View createView() {

		View rootView = LayoutInflater.from(context).inflate(
				R.layout.circle_view_wave_detail_link_content, null);
		// 动态
		titleView = (TextView) rootView.findViewById(R.id.link_title);
		imageView = (ImageView) rootView.findViewById(R.id.link_image);

		// Each level of the wave chain is checked for null, and if any level is missing, the bare
		// layout is returned with no title, image or click handling.
		if(info != null && info.getDbWave() != null && info.getDbWave().getWave() != null&& info.getDbWave().getWave().getBody() != null){
			final Circle.PBWaveBody.Item.Link link = WaveBodyHelper.findLink(info.getDbWave().getWave()
					.getBody().getItemsList());
			if (link != null) {
				if (link.getTitle() != null) {
					titleView.setText(link.getTitle());
				}
				if (link.getPictureUrl() != null) {
					ImageOptionsManager
							.getInstance()
							.getImageLoader()
							.displayImage(
									link.getPictureUrl(),
									imageView,
									ImageOptionsManager.getInstance()
											.getCircleLinkOptions(),
									new ImageLoadListener2());
				}

				rootView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The event id is parsed at tap time, not when the view is built, so a
						// parse failure only surfaces on click.
						long eventId = parseEventId(link.getUrl());
						Intent intent = new Intent(context, ActCircleEventDetail.class);
						intent.putExtra("event_id", eventId);
						context.startActivity(intent);
					}
				});
			}
		}
		

		return rootView;
	}

	/**
	 * 从URL中解析EVENT ID
	 */
	protected long parseEventId(String link) {
		// A null or empty link returns 0. Everything after the last '?' is taken, or the whole
		// string if there is no '?'. For example, "detail?a=1&event_id=42" gives
		// "a=1&event_id=42", which maps to {a=1, event_id=42} and returns 42.
		if (!TextUtils.isEmpty(link)) {
			String params = link.substring(link.lastIndexOf("?") + 1);
			if (!TextUtils.isEmpty(params)) {
				Map<String, String> paramMaps = new HashMap<String, String>();
				String[] sets = params.split("&");
				if (sets != null) {
					for (String s : sets) {
						String[] item = s.split("=");
						// Pieces without exactly one '=' are skipped; for example, "flag" and "k="
						// both split to one part. A later duplicate key overwrites an earlier one.
						if (item != null && item.length == 2) {
							paramMaps.put(item[0], item[1]);
						}
					}
				}
				
				long eventId = 0;
				String eventIdStr = paramMaps.get("event_id");
				if(!TextUtils.isEmpty(eventIdStr)){
					// A non-numeric event_id makes parseLong throw NumberFormatException; a
					// missing one leaves the id at 0.
					eventId = Long.parseLong(eventIdStr);
				}
				
				return eventId;
			}
		}
		return 0;
	}
	
	
	
}
