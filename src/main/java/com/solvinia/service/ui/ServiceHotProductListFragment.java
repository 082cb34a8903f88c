/*
 * Lists hot products in a pull-to-refresh list. The list is fetched on every resume and on each
 * pull-down. GetServiceItemHandler parses the reply as ProdListResp and replaces the adapter's
 * data. Its onFinish then ends the refresh indicator.
 */
package com.solvinia.service.ui;

import android.view.View;

import com.dornelio.R;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.common.wediget.pullableview.PullRefreshListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.service.http.ServiceHttpClient;
import com.solvinia.service.http.ServiceHttpResponseHandler;
import com.solvinia.service.ui.adapter.ServiceHotProductListAdapter;

import java.util.ArrayList;

import pb.oservice.OServiceCustBody;

public class ServiceHotProductListFragment extends BaseFragment2 implements PullRefreshListener {
	
	private PullListView listView;
	private ServiceHotProductListAdapter itemAdapter;
	private long categoryId;
	

	public static ServiceHotProductListFragment newInstance(long ctgyId) {
		ServiceHotProductListFragment fragment = new ServiceHotProductListFragment();
		fragment.categoryId = ctgyId;
		return fragment;
	}
	
	@Override
	protected int getInflateLayout() {
		return R.layout.service_frag_product_list;
	}
	

	@Override
	protected void setUpView(View view) {
		listView = (PullListView) view.findViewById(R.id.listview);
		itemAdapter = new ServiceHotProductListAdapter(new ArrayList(), getActivity());
		listView.setAdapter(itemAdapter);
		listView.setOnRefreshLoadListener(this);
		// Pull-up is turned off, matching the empty onLoadMore.
		listView.setPullUpEnabled(false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads each time the fragment returns to the foreground, not only the first time.
		getProductList();
	}

	private void getProductList() {
		ServiceHttpClient.getHotProductList(new GetServiceItemHandler());
	}
	
	@Override
	public void onRefresh() {
		getProductList();
	}

	@Override
	public void onLoadMore() {
		
	}
	
	private class GetServiceItemHandler extends ServiceHttpResponseHandler {

		@Override
		protected void onReturnSuccess(ByteString bytes) {
			OServiceCustBody.ProdListResp response = null;
			try {
				// A parse error leaves response null, which shows the failure toast.
				response = OServiceCustBody.ProdListResp.parseFrom(bytes);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
			if (response == null) {
				showShortToast("请求失败");
			} else {
				// Replaces the shown items with the new list.
				itemAdapter.updateData(response.getProdListList());
			}
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			// Ends the pull-to-refresh indicator once the request has finished.
			listView.onRefreshComplete();
		}
	}

}
