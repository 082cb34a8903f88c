/*
 * Feeds an ExpandableListView from a list of form groups: each group row shows the group's name
 * and each child row shows one form's name. A group whose forms list is null counts as having no
 * children, so it still shows as an empty header. Ids are plain positions and hasStableIds is
 * false, so the list does not rely on ids staying the same when the groups change.
 */
package com.solvinia.oa.approve.widget;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.oa.approve.bean.NewForm;
import com.solvinia.oa.approve.bean.NewFormList;

/** The approval forms by group: a group per NewFormList, a child per form. */
public class FormListAdapter extends BaseExpandableListAdapter {

	private final LayoutInflater inflater;
	/**
	 * Held by reference, not copied, so changes made to it through getGroups show only after the
	 * adapter is told its data changed.
	 */
	private final List<NewFormList> groups;

	public FormListAdapter(Context context, List<NewFormList> groups) {
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
	}

	public List<NewFormList> getGroups() {
		return groups;
	}

	/**
	 * Every child count, lookup and view goes through here, so a group parsed without a forms
	 * array yields an empty list instead of a NullPointerException.
	 */
	private List<NewForm> forms(int groupPosition) {
		List<NewForm> forms = groups.get(groupPosition).getForms();
		return forms != null ? forms : java.util.Collections.<NewForm> emptyList();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return forms(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return forms(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions, so child ids repeat across groups: child 0 of every group has id 0.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return text(convertView, parent, R.layout.oa_listitem_form_group, groups.get(groupPosition).name);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return text(convertView, parent, R.layout.oa_listitem_form, forms(groupPosition).get(childPosition).getName());
	}

	/**
	 * The cast assumes the root of each inflated layout is a TextView; a passed-in convertView is
	 * reused as is and only its text is replaced.
	 */
	private View text(View convertView, ViewGroup parent, int layout, String text) {
		TextView view = (TextView) (convertView != null ? convertView : inflater.inflate(layout, parent, false));
		view.setText(text);
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
