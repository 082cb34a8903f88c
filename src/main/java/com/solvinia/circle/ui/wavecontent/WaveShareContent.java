/*
 * Builds the body for shared-link waves (types 1, 3 and 5). It reuses the link layout, fills the
 * title and picture from the body's link item, and shows a summary only for type 5. A tap opens
 * the link in the in-app web view.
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
import com.solvinia.circle.text.WaveBodyHelper;
import com.solvinia.circle.ui.activity.ActSolviniaCircleWebView;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.image.ImageLoadListener2;

import solvinia.protobuf.circle.Circle;

public class WaveShareContent extends WaveContent {

	TextView titleView;
	ImageView imageView;
	TextView shareView;

	public WaveShareContent(WaveInfo info, Context context) {
		super(info, context);
	}

	@Override
	public View createView() {

		View rootView = LayoutInflater.from(context).inflate(
				R.layout.circle_view_wave_detail_link_content, null);
		// 分享
		titleView = (TextView) rootView.findViewById(R.id.link_title);// 标题
		imageView = (ImageView) rootView.findViewById(R.id.link_image);// 图片
		shareView = (TextView) rootView.findViewById(R.id.share_content);//简介
		
		
		// If any part of the wave chain is null, the inflated layout is returned as is, with the
		// summary view left in its layout-defined visibility.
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
			}
			
			// The share text is read whatever the type, because the click handler reuses it as the
			// page title for type 5.
			final String shareText = WaveBodyHelper.findLinkText(info.getDbWave().getWave()
					.getBody().getItemsList());
			
			// wave type 5 shows the share text
			if (info.getWaveType() == 5) {
				// For type 5, the summary is shown only when there is text; an empty or null text
				// hides it so no blank row appears.
				if(!TextUtils.isEmpty(shareText)){
					shareView.setText(shareText);
					shareView.setVisibility(View.VISIBLE);
				}else{
					shareView.setVisibility(View.GONE);
				}
			}else{
				shareView.setVisibility(View.GONE);
			}
			
			
			// The view is made clickable only when a link item exists, since the handler needs its
			// URL.
			if (link != null) {
				rootView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								ActSolviniaCircleWebView.class);
						// Type 5 sends the URL unchanged plus the share text as title. Other types
						// send no title and append "&type=1", so "page?id=7" becomes
						// "page?id=7&type=1".
						if(info.getWaveType() == 5){
							intent.putExtra("URL", link.getUrl());
							intent.putExtra("PIC", link.getPictureUrl());
							intent.putExtra("TITLE", shareText);
						}else{
							intent.putExtra("URL", link.getUrl() + "&type=1");
							intent.putExtra("PIC", link.getPictureUrl());
						}
				
						context.startActivity(intent);
					}
				});
			}
			

		}
		
		

		return rootView;
	}

}
