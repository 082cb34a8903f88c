/*
 * Shows the full names of a corp's workers as a plain list titled with the corp's name. getCorp
 * supplies the corp and by default returns the session's current one; a subclass can override it
 * to list a different corp.
 */
package com.solvinia.chat.ui.fragment;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.bean.corp.Corp;
import com.solvinia.common.session.AppSession;

import java.util.ArrayList;
import java.util.List;

/** Lists the workers of the corp the user is signed in to. */
public class WorkerListFragment extends BaseFragment2 {

	@Override
	protected int getInflateLayout() {
		return R.layout.chat_frag_list;
	}

	protected Corp getCorp() {
		return AppSession.corp;
	}

	@Override
	protected void setUpView(View view) {
		setBackButton(view.findViewById(R.id.id_back));
		Corp corp = getCorp();
		((TextView) view.findViewById(R.id.id_title)).setText(corp != null && corp.getName() != null ? corp.getName() : "人员");
		List<String> names = new ArrayList<String>();
		// With no corp, the list is empty and the empty text is shown.
		if (corp != null) {
			for (WorkerInfo worker : corp.getWorkers()) {
				names.add(worker.getFullname());
			}
		}
		((ListView) view.findViewById(R.id.lv_list))
				.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
		TextView empty = (TextView) view.findViewById(R.id.tv_empty);
		empty.setText("暂无人员");
		empty.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
