/*
 * Two-pane service catalogue: a category list on the left and a product fragment on the right.
 * Loading is a chain: setUpView calls getStoreInfo, GetStoreUUIDHandler stores the park's first
 * store uuid as the corp id and calls getCategory, and GetCategoryHandler puts a hot entry with id
 * -1 first and reopens the remembered category through showFragment. A category tap sets
 * currentCtgyId and calls showFragment. updateServiceStore reruns the whole chain.
 */
package com.solvinia.service.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dornelio.R;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.solvinia.ActSolviniaMain;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.login.ParkStoreApi;
import com.solvinia.service.http.ServiceHttpClient;
import com.solvinia.service.http.ServiceHttpResponseHandler;
import com.solvinia.service.ui.adapter.ServiceCategoryAdapter;
import com.solvinia.visit.VisitTracker;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;

import pb.oservice.OServiceCustBody.Ctgy;
import pb.oservice.OServiceCustBody.CtgyListResp;
import pb.oshop.api.protobuf.store.StoreParkBody.CMDFetchParkStoreResponse;
import pb.oshop.api.protobuf.store.StoreStub.StoreFrame;

public class ServiceMainFragment extends BaseFragment2 {
	
	private ListView leftListView;
	private ServiceCategoryAdapter categoryAdapter;
	
	private Fragment currentFragment;
	private long currentCtgyId;
	/**
	 * Kept across reloads so the same category is reopened after a refresh.
	 */
	private int currentSelectedCtgyPosition = 0;
	

	@Override
	protected int getInflateLayout() {
		return R.layout.service_frag_main;
	}

	@Override
	protected void setUpView(View view) {
		leftListView = (ListView) view.findViewById(R.id.left);
		leftListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		categoryAdapter = new ServiceCategoryAdapter(new ArrayList(), getActivity());
		leftListView.setAdapter(categoryAdapter);
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Remembers the tapped row so a later reload can reopen it.
				currentSelectedCtgyPosition = position;
				Ctgy ctgy = categoryAdapter.getItem(position);
				currentCtgyId = ctgy.getCtgyId();
				categoryAdapter.setCheckedPosition(position);
				showFragment();
			}
		});

        getStoreInfo();
	}
	
	/**
	 * Each call builds a new fragment for currentCtgyId, tagged with its id, and adds it. The
	 * previous fragment is hidden, not removed. Id -1 selects the hot product list.
	 */
	private void showFragment() {
		Fragment fragment = null;
		FragmentTransaction trasaction = getChildFragmentManager().beginTransaction();
		if (fragment == null) {
			if (currentCtgyId == -1) {
				fragment = ServiceHotProductListFragment.newInstance(currentCtgyId);
				trasaction.add(R.id.right, fragment, String.valueOf(currentCtgyId));
			} else {
				fragment = ServiceProductListFragment.newInstance(currentCtgyId);
				trasaction.add(R.id.right, fragment, String.valueOf(currentCtgyId));
			}
		}
		
		if (currentFragment != null) {
			trasaction.hide(currentFragment);
		}
		
		trasaction.show(fragment).commit();
		currentFragment = fragment;
	}
	
	public void updateServiceStore() {
		getStoreInfo();
	}
	
	/**
	 * 获取园区的默认主店铺
	 *
	 */
	private void getStoreInfo() {
		// Stores are fetched for the session's current park.
		ParkStoreApi.fetchParkStores(UserSession.getInstance().getCurrentParkId(), new GetStoreUUIDHandler());
	}
	
	private void getCategory() {
		ServiceHttpClient.getServiceCategory(new GetCategoryHandler());
	}
	
	/**
	 * 返回店铺uuid，根据uuid获取ctgy
	 *
	 */
	private class GetStoreUUIDHandler extends AsyncHttpResponseHandler {
		
		@Override
		public void onStart() {
			super.onStart();
			showInteractingProgressDialog("正在加载店铺信息");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
			if (responseBytes == null) {
				showShortToast("请求失败");
			} else {
				try {
					// Logs the raw reply as UTF-8 text.
					Logger.log("jdoe", new String(responseBytes, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				try {
					// The reply is a StoreFrame whose body holds the store response.
					StoreFrame frame = StoreFrame.parseFrom(responseBytes);
					CMDFetchParkStoreResponse response = CMDFetchParkStoreResponse.parseFrom(frame.getBody());
					if (response == null) {
						showShortToast("请求失败");
					} else if (!"1".equals(response.getErrorCode())) {
						showShortToast("请求失败");
					} else if (ListUtils.isEmpty(response.getStoreListList())) {
						showShortToast("该园区暂无店铺信息");
					} else {
						// The first store in the list becomes the session's corp id.
						UserSession.getInstance().setCorpId(response.getStoreList(0).getStoreUUId());
						// The pending visit is tracked once with the new corp id, then the flag is
						// cleared.
						if (ActSolviniaMain.officePending) {
							VisitTracker.trackVisit(UserSession.getInstance().getCorpId(), null);
                            ActSolviniaMain.officePending = false;
						}
						// Categories are fetched only after a corp id has been stored.
						getCategory();
					}
				} catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
					showShortToast("请求失败");
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
			// 网络失败时响应体可能为空
			if (responseBytes != null) {
				// On failure the body, when present, is only logged.
				Log.i("jdoe", new String(responseBytes));
			}
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			dismissInteractingProgressDialog();
		}
	}
	
	private class GetCategoryHandler extends ServiceHttpResponseHandler {

		@Override
		protected void onReturnSuccess(ByteString bytes) {
			CtgyListResp response = null;
			try {
				response = CtgyListResp.parseFrom(bytes);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
			if (response == null) {
				showShortToast("请求失败");
			} else {
				ArrayList<Ctgy> list = new ArrayList<Ctgy>(response.getCtgyListList());
				// Index 0 is the hot entry with id -1, the id showFragment checks for.
				list.add(0, Ctgy.newBuilder().setCtgyId(-1).setCtgyName("火热推荐").setCtgyImg("").build());
				categoryAdapter.updateData(list);
				// With no real categories, only the hot entry is listed and no fragment is shown.
				// Otherwise the remembered position is opened again, starting at 0 on first load
				// and falling back to 0 when it no longer fits the new list.
				if (!ListUtils.isEmpty(response.getCtgyListList())) {
					if (currentSelectedCtgyPosition >= list.size()) {
						currentSelectedCtgyPosition = 0;
					}
					Ctgy ctgy = categoryAdapter.getItem(currentSelectedCtgyPosition);
					currentCtgyId = ctgy.getCtgyId();
					categoryAdapter.setCheckedPosition(currentSelectedCtgyPosition);
					showFragment();
				}
			}
		}
		
	}

}
