/*
 * Shows images by URL, one ImageView per string, each loaded through the shared image loader with
 * rectangle display options.
 */
package com.solvinia.bidding.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dornelio.R;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.image.ImageOptionsManager;

import java.util.List;

public class PickImageAdapter extends BaseListAdapter2<String> {

	public PickImageAdapter(List<String> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {

		View view = convertView;
		PickImageViewHolder holder;
		if (view == null) {
			holder = new PickImageViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.circle_view_post_wave_pick_image, null);
			holder.image = (ImageView) view.findViewById(R.id.photo);
			view.setTag(holder);
		} else {
			holder = (PickImageViewHolder) view.getTag();
		}

		String imageUrl = getItem(i);
		// A null or empty URL skips loading, so a recycled view keeps its previous image.
		if (!TextUtils.isEmpty(imageUrl)) {
			ImageOptionsManager.getInstance().getImageLoader()
					.displayImage(imageUrl, holder.image, ImageOptionsManager.getInstance().getRectangleOptions());
		}
		return view;
	}

	class PickImageViewHolder {
		ImageView image;
	}
}
