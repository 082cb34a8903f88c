/*
 * Adapts the list of sent joints to rows that JointRows.bind draws from each joint's avatar,
 * title, sender name and creation time. setItems and addItems hand their lists to the base class's
 * updateData and loadData, and getItems returns its data.
 */
package com.solvinia.oa.joint.adapter;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dornelio.R;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.oa.joint.bean.opoutjoint;

/** Rows of the sent joints. */
public class OutJointAdapter extends BaseListAdapter2<opoutjoint> {

	public OutJointAdapter(List<opoutjoint> data, Context context) {
		super(data, context);
	}

	public void setItems(List<opoutjoint> items) {
		updateData(items);
	}

	public void addItems(List<opoutjoint> items) {
		loadData(items);
	}

	public List<opoutjoint> getItems() {
		return getmData();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		opoutjoint item = getItem(position);
		View view = JointRows.bind(mInflater, convertView, parent, item.cot_worker_avatar, item.cot_title,
				item.cot_worker_name, item.cot_create_time);
		// A sent joint carries no read flag, so the unread marker is hidden on every row.
		// INVISIBLE keeps its space, so the rest of the row keeps its layout.
		view.findViewById(R.id.joint_unread).setVisibility(View.INVISIBLE);
		return view;
	}
}
