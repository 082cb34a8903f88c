/*
 * Lists the service products of one category in a pull-to-refresh list. Each resume and each
 * pull-down refresh requests the list for categoryId. The handler parses the protobuf reply and
 * replaces the adapter's contents.
 */
package com.solvinia.service.ui;

import android.os.Bundle;
import android.view.View;

import com.dornelio.R;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.common.wediget.pullableview.PullRefreshListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.service.http.ServiceHttpClient;
import com.solvinia.service.http.ServiceHttpResponseHandler;
import com.solvinia.service.ui.adapter.ServiceProductListAdapter;

import java.util.ArrayList;

import pb.oservice.OServiceCustBody;

public class ServiceProductListFragment extends BaseFragment2 implements PullRefreshListener {

	private long categoryId;

	private PullListView listView;
	private ServiceProductListAdapter itemAdapter;

	/**
	 * The id goes into the arguments as well as the field, because setUpView reads it back from
	 * the arguments, which the framework keeps when it recreates the fragment.
	 */
	public static ServiceProductListFragment newInstance(long categoryId) {
		ServiceProductListFragment fragment = new ServiceProductListFragment();
		fragment.categoryId = categoryId;
		Bundle args = new Bundle();
		args.putLong("categoryId", categoryId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.service_frag_product_list;
	}

	@Override
	protected void setUpView(View view) {
		if (getArguments() != null) {
			// The current field value is the fallback if the key is absent.
			categoryId = getArguments().getLong("categoryId", categoryId);
		}
		listView = (PullListView) view.findViewById(R.id.listview);
		itemAdapter = new ServiceProductListAdapter(new ArrayList<>(), getActivity());
		listView.setAdapter(itemAdapter);
		listView.setOnRefreshLoadListener(this);
		// Loading more is disabled, which is why onLoadMore is empty; each load fetches the full
		// list.
		listView.setPullUpEnabled(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		getProductList(categoryId);
	}

	private void getProductList(long categoryId) {
		ServiceHttpClient.getProductList(categoryId, new GetServiceItemHandler());
	}

	@Override
	public void onRefresh() {
		getProductList(categoryId);
	}

	@Override
	public void onLoadMore() {

	}

	private class GetServiceItemHandler extends ServiceHttpResponseHandler {
		@Override
		protected void onReturnSuccess(ByteString bs) {
			OServiceCustBody.ProdListResp resp = null;
			try {
				resp = OServiceCustBody.ProdListResp.parseFrom(bs);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
			// On a parse failure the old list stays and a toast is shown.
			if (resp == null) {
				showShortToast("请求失败");
			} else {
				// The whole list is replaced, not appended to.
				itemAdapter.updateData(resp.getProdListList());
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Ends the pull-down animation that onRefresh started.
			listView.onRefreshComplete();
		}
	}

}
