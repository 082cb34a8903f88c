/*
 * Shows a fixed list of settlement items handed over by the host activity's intent, and closes the
 * activity when the cancel text or the top area is tapped. onCreate reads the list from the extra
 * settleTmpBeanList, setUpView wires the PullListView with both pull directions disabled, then
 * bindData copies the list into the adapter.
 */
package com.solvinia.weal.ui.address;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.common.wediget.pullableview.PullRefreshListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.weal.bean.SettleTmpBean;
import com.solvinia.weal.ui.adapter.SettleProductsAdapter;

import java.util.ArrayList;

public class SettleProductsFragment extends BaseFragment2 implements View.OnClickListener, PullRefreshListener {

	private PullListView pullListView;
	private View cancelView, topView;
	private SettleProductsAdapter adapter;
	
	private ArrayList<SettleTmpBean> settleBeans;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the intent or its extras are null, settleBeans stays null and bindData only logs.
		if (getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
			settleBeans = (ArrayList<SettleTmpBean>) getActivity().getIntent().getExtras().getSerializable("settleTmpBeanList");
		}
	}
	
	@Override
	protected int getInflateLayout() {
		return R.layout.weal_settle_prods_main;
	}

	@Override
	protected void setUpView(View view) {
		topView = view.findViewById(R.id.top_view);
		topView.setOnClickListener(this);
		pullListView = (PullListView) view.findViewById(R.id.listview);
		cancelView = (TextView) view.findViewById(R.id.tv_cancel);
		cancelView.setOnClickListener(this);
		// With pulling disabled both ways, onRefresh and onLoadMore are left empty.
		pullListView.setPullDownEnabled(false);
		pullListView.setPullUpEnabled(false);
		pullListView.setOnRefreshLoadListener(this);
		adapter = new SettleProductsAdapter(new ArrayList<SettleTmpBean>(), getActivity());
		pullListView.setAdapter(adapter);
		bindData();
	}
	
	public void bindData() {
		if (!ListUtils.isEmpty(settleBeans)) {
			adapter.updateData(settleBeans);
		} else {
			Logger.e("TW", "settleTmpBeanList:null");
		}
	}

	@Override
	public void onClick(View v) {
		if (v == cancelView || v == topView) {
			getActivity().finish();
		} 
	}
	
	@Override
	public void onRefresh() {
		//disable
	}
	
	@Override
	public void onLoadMore() {
		//disable
	}
}
