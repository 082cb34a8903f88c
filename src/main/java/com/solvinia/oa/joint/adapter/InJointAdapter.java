package com.solvinia.oa.joint.adapter;

import java.util.Iterator;
import java.util.List;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.oa.joint.bean.opinjoint;

/** Rows of the received and tracked joints; an unread one shows a dot. */
public class InJointAdapter extends BaseListAdapter2<opinjoint> {

	public InJointAdapter(List<opinjoint> data, Context context) {
		super(data, context);
	}

	public void setItems(List<opinjoint> items) {
		updateData(items);
	}

	public void addItems(List<opinjoint> items) {
		loadData(items);
	}

	public List<opinjoint> getItems() {
		return getmData();
	}

	/** Drops the joint with this cot_id. */
	public void removeItem(int cotId) {
		for (Iterator<opinjoint> it = mData.iterator(); it.hasNext();) {
			if (it.next().cot_id == cotId) {
				it.remove();
			}
		}
		notifyDataSetChanged();
	}

	public void markItemRead(opinjoint item) {
		item.task_is_read = 1;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		opinjoint item = getItem(position);
		View view = JointRows.bind(mInflater, convertView, parent, item.cot_worker_avatar, item.cot_title,
				item.cot_worker_name, item.task_create_time);
		view.findViewById(R.id.joint_unread).setVisibility(item.task_is_read == 1 ? View.INVISIBLE : View.VISIBLE);
		return view;
	}
}

/** The row both joint lists use. */
class JointRows {

	static View bind(android.view.LayoutInflater inflater, View convertView, ViewGroup parent, String avatar,
			String title, String name, String time) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.oa_listitem_joint, parent, false);
		((TextView) view.findViewById(R.id.joint_title)).setText(title);
		((TextView) view.findViewById(R.id.joint_name)).setText(name);
		((TextView) view.findViewById(R.id.joint_time)).setText(time);
		ImageView avatarView = (ImageView) view.findViewById(R.id.joint_avatar);
		if (!TextUtils.isEmpty(avatar)) {
			ImageOptionsManager.getInstance().getImageLoader().displayImage(avatar, avatarView,
					ImageOptionsManager.getInstance().getAvatarOptions());
		}
		return view;
	}
}
