/*
 * Binds a list of group records to list rows, each showing only the group name. The first call for
 * a row inflates it and stores a holder in the view's tag, so later calls for a reused row only
 * fetch that holder and replace the text.
 */
package com.solvinia.opendoor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.opendoor.ui.base.AlanYanBaseAdapter;
import com.pb.opendoor.IGuardManage.IGuardFrame.IguardGroupTo;

import java.util.List;

public class CorpListAdapter extends AlanYanBaseAdapter<IguardGroupTo> {

	public CorpListAdapter(List<IguardGroupTo> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewsHolder viewsHolder = null;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// view lookup done once here.
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.opendoor_view_corp_item, null);
			viewsHolder = new ViewsHolder(convertView);
			convertView.setTag(viewsHolder);
		} else {
			viewsHolder = (ViewsHolder) convertView.getTag();
		}
		viewsHolder.nameView.setText(getItem(position).getGroupName());
		return convertView;
	}
	
	private class ViewsHolder {
		private TextView nameView;
		public ViewsHolder(View convertView) {
			nameView = (TextView) convertView.findViewById(R.id.name);
		}
	}

}
