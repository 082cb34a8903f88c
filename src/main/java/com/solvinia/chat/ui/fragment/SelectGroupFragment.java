package com.solvinia.chat.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.chat.bean.corp.Corp;
import com.solvinia.common.session.AppSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the group to forward to. The groups the user can reach are the corp they are signed in
 * to; picking one returns its id as "group_id" and its name as "group_name" with RESULT_OK.
 */
public class SelectGroupFragment extends BaseFragment2 {

	@Override
	protected int getInflateLayout() {
		return R.layout.chat_frag_list;
	}

	@Override
	protected void setUpView(View view) {
		// The screen has its own title bar.
		((View) view.findViewById(R.id.id_back).getParent()).setVisibility(View.GONE);
		final List<Corp> groups = new ArrayList<Corp>();
		if (AppSession.corp != null) {
			groups.add(AppSession.corp);
		}
		List<String> names = new ArrayList<String>();
		for (Corp group : groups) {
			names.add(group.getName());
		}
		ListView list = (ListView) view.findViewById(R.id.lv_list);
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
				Intent data = new Intent();
				data.putExtra("group_id", groups.get(position).getCorpId());
				data.putExtra("group_name", groups.get(position).getName());
				getActivity().setResult(Activity.RESULT_OK, data);
				getActivity().finish();
			}
		});
		TextView empty = (TextView) view.findViewById(R.id.tv_empty);
		empty.setText("暂无群组");
		empty.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
