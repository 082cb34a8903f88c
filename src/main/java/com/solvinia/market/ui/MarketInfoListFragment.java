/*
 * Shows a pull-to-refresh list of news items for one content type, which the hosting tab sets
 * before the list loads. Loads request pages of 10 through MarketApi; each reply handler knows
 * whether it is a refresh or an append, and it updates the shared items list, the next page number
 * and whether pull-up paging is allowed. Tapping an item opens the detail screen with the item's
 * id, category and the item itself.
 */
package com.solvinia.market.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.dornelio.R;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.common.wediget.pullableview.PullRefreshListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.market.adapter.MarketInfoAdapter;
import com.solvinia.market.api.MarketApi;
import com.solvinia.market.bean.MarketInfo;
import com.solvinia.market.bean.MarketInfoItem;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.apache.http.Header;

public class MarketInfoListFragment extends BaseFragment2 implements
		AdapterView.OnItemClickListener, PullRefreshListener {
	 /**
	  * Tab type codes set through setTabType; loadData maps each to one MarketApi call.
	  */
	 public static int TYPE_ALL = 0; 
	 public static int TYPE_NOTICE = 1;
	 public static int TYPE_NEWS = 2;
	 public static int TYPE_ACTIVITY = 3;
	 public static int TYPE_POLICY = 4;

	private PullListView listView = null;
	private MarketInfoAdapter adapter = null;

	/**
	 * Shared with the adapter, so the handler mutates this same list and then notifies the
	 * adapter.
	 */
	ArrayList<MarketInfoItem> items = new ArrayList<MarketInfoItem>();

	private int tabType = 0;

	/**
	 * Taken from the page number the server reports plus one, not counted locally.
	 */
	private int nextPage = 1;

	@Override
	protected int getInflateLayout() {
		return R.layout.common_pull_listview;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// 重置子 FragmentManager，避免再次 attach 时使用已销毁的实例
		try {
			// Any failure to find or set the field becomes a RuntimeException, so detaching fails
			// loudly.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void setUpView(View root) {

		listView = (PullListView) root.findViewById(R.id.id_listview);
		listView.setOnRefreshLoadListener(this);
		listView.setPullDownEnabled(true);
		// Pull-up starts disabled; it is enabled only after a full page of 10 items has loaded.
		listView.setPullUpEnabled(false);
		listView.setOnItemClickListener(this);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		adapter = new MarketInfoAdapter(items, getActivity());
		listView.setAdapter(adapter);
	}

	public void setTabType(int tabType) {
		this.tabType = tabType;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Loads page 1 only when the list is empty; with 10 or more items cached it only
		// re-enables pull-up paging.
		if (ListUtils.isEmpty(items)) {
			loadData(1, HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH);
		}else if(items.size() >= 10){
			listView.setPullUpEnabled(true);
		}
	}

	/**
	 * Type codes follow the detail screen's categories: notice uses TypeOne, policy TypeTwo, news
	 * TypeThree and activity TypeFour. A tab type outside these makes no request.
	 */
	private void loadData(int page, HttpResponseHandlerFragment.LOAD_ACTION loadAction) {
		if(tabType == TYPE_ALL){
			MarketApi.loadBobaoAll(page, 10, new ListResponseHandler(
				this, loadAction), getActivity());
		}else if(tabType == TYPE_NOTICE){
			MarketApi.loadBobaoTypeOne(page, 10, new ListResponseHandler(
					this, loadAction), getActivity());
		}else if(tabType == TYPE_NEWS){
			MarketApi.loadBobaoTypeThree(page, 10, new ListResponseHandler(
					this, loadAction), getActivity());
		}else if(tabType == TYPE_ACTIVITY){
			MarketApi.loadBobaoTypeFour(page, 10, new ListResponseHandler(
					this, loadAction), getActivity());
		}else if(tabType == TYPE_POLICY){
			MarketApi.loadBobaoTypeTwo(page, 10, new ListResponseHandler(
					this, loadAction), getActivity());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!ListUtils.isEmpty(items)) {
			Intent intent = new Intent(getActivity(),
					ActSolviniaMarketInfoDetail.class);
			MarketInfoItem item = (MarketInfoItem) listView.getAdapter().getItem(position);
			if (item != null) {
				intent.putExtra(InfoDetailFragment.EXTRA_INFO_DETAIL_ID,
						item.getId());
				intent.putExtra(InfoDetailFragment.EXTRA_INFO_DETAIL_CATEGORY,
						item.getCategory());
				intent.putExtra(InfoDetailFragment.EXTRA_MARKET_INFO_ITEM, item);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onRefresh() {
		// Paging is disabled while a refresh is running; the reply decides whether it comes back.
		listView.setPullUpEnabled(false);
		loadData(1, HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH);
	}

	@Override
	public void onLoadMore() {
		loadData(nextPage, HttpResponseHandlerFragment.LOAD_ACTION.LOADERMORE);
	}

	class ListResponseHandler extends
			HttpResponseHandlerFragment<MarketInfoListFragment> {

		private HttpResponseHandlerFragment.LOAD_ACTION loadAction = HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH;

		public ListResponseHandler(MarketInfoListFragment target,
				HttpResponseHandlerFragment.LOAD_ACTION loadAction) {
			super(target);
			this.loadAction = loadAction;
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			
			Logger.d("ZLOVE", "tabTag" + tabType);
			if (responseBody != null) {
				String json = new String(responseBody);
				MarketInfo marketInfo = JsonUtil.fromJson(json, MarketInfo.class);
				if(marketInfo != null){
					// The page is parsed from the response, so a non-numeric value throws
					// NumberFormatException here.
					nextPage = Integer.valueOf(marketInfo.getPage()) + 1;
					
					ArrayList<MarketInfoItem> result_data = marketInfo.getList_data();
					
					// A full page of 10 suggests more data; a shorter or empty page turns paging
					// off.
					if (!ListUtils.isEmpty(result_data) && result_data.size() >= 10) {
						listView.setPullUpEnabled(true);
					} else {
						listView.setPullUpEnabled(false);
					}
					
					if(!ListUtils.isEmpty(result_data)){
						// A refresh replaces the list only when the reply has items, so an empty
						// refresh keeps the old items on screen.
						if (loadAction == HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH){
							items.clear();
							listView.hideNoData();
						}
						items.addAll(result_data);
						adapter.notifyDataSetChanged();
					}else{
						listView.setPullUpEnabled(false);
					}
				}
			}
			
			// Runs even when the body or JSON is missing, so the empty-state text follows whatever
			// the list now holds.
			if(ListUtils.isEmpty(items)){
				listView.setNoDataText("暂无数据");
			}else{
				listView.hideNoData();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
		}

		/**
		 * Ends both the refresh and the load-more indicators whichever action started the request,
		 * on success or failure.
		 */
		@Override
		public void onFinish() {
			super.onFinish();
			listView.onRefreshComplete();
			listView.finishLoadMore();
		}
	}
}
