/*
 * Binds a list of FindsService items to grid cells, each showing a title and an icon. getView
 * reuses a recycled cell when one is given, keeping its two child views in a ViewHolder stored as
 * the view's tag, so findViewById runs only once per inflated cell. The icon is loaded through the
 * shared ImageOptionsManager loader with its rectangle options.
 */
package com.solvinia.finds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.finds.bean.FindsService;

import java.util.List;

public class FindsServiceAdapter extends BaseListAdapter2<FindsService> {

	public FindsServiceAdapter(List<FindsService> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_finds_service, null);

			holder.icon = (ImageView) convertView.findViewById(R.id.service_icon);
			holder.name = (TextView) convertView.findViewById(R.id.service_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FindsService itemBean = getItem(position);
		// When the item is null the cell is returned untouched, so a recycled cell keeps the text
		// and image of the item it showed before.
		if (itemBean != null) {
			holder.name.setText(itemBean.getTitle());
			ImageOptionsManager.getInstance().getImageLoader()
			.displayImage(itemBean.getIcon(), holder.icon, ImageOptionsManager.getInstance().getRectangleOptions());
		}

		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
	}
}
