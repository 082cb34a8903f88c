/*
 * Shows a market home screen: a list header with banners, three navigation entries and selected
 * shops, above a pull-up list of hot services. onResume fills an empty list from a home response
 * cached in shared preferences. It fetches the home data again when nothing is cached, when the
 * stored timestamp is not positive, or when the current hour is above 8 and the cache is not from
 * today. HomeDataHandler stores each parsed response with the current time and passes it to
 * applyHomeData, the same path the cache takes. Pulling up requests further product pages through
 * ProductPageHandler, which appends them until the adapter holds loadThreshold items; it then
 * stops pulling and adds a footer that opens the product screen.
 */
package com.solvinia.market.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.util.DateUtil;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.common.util.PreferenceKeys;
import com.solvinia.common.util.SharedPreferenceHelper;
import com.solvinia.common.wediget.pullableview.PullRefreshListener;
import com.solvinia.common.wediget.pullableview.pulllistview.CustomPullListView;
import com.solvinia.market.adapter.HotServiceAdapter;
import com.solvinia.market.api.MarketApi;
import com.solvinia.market.bean.MarketAdvertizementBean;
import com.solvinia.market.bean.MarketHomeGetProductRes;
import com.solvinia.market.bean.MarketProductItem;
import com.solvinia.market.bean.MarketProductListItem;
import com.solvinia.market.bean.ServiceShopBean;
import com.solvinia.market.ui.widget.AdvertizementLayout;
import com.solvinia.market.ui.widget.SelectedStoresView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ServiceHomeFragment extends BaseFragment2 implements View.OnClickListener,PullRefreshListener {
	private TextView searchView;
	private ImageView personCenterButton;
	private CustomPullListView hotServiceList;
	private ImageView toTopButton;
	private RelativeLayout advertParent;
	private AdvertizementLayout advertView;
	private TextView informationView;
	private TextView productView;
	private TextView shopView;
	private RelativeLayout goodShopLayout;
	private SelectedStoresView selectedStoresView;
	private List<ServiceShopBean> selectedShops;
	private List<MarketAdvertizementBean> banners;
	private HotServiceAdapter hotServiceAdapter;
	
	/**
	 * Number of the last product page asked for by load-more; starting at 0 makes the first pull
	 * request page 1.
	 */
	private int pageIndex = 0;
	/**
	 * Items requested per page; a page shorter than this is treated as the last one and turns
	 * pulling off.
	 */
	private int pageSize = 10;
	/**
	 * Item count at which pull-up stops and the product-screen footer appears; e.g. 30 items plus
	 * a full page of 10 gives 40, which is at least 36, so both happen.
	 */
	private int loadThreshold = 36;

	@Override
	protected int getInflateLayout() {
		return R.layout.market_service_home;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Runs only after setUpView created the adapter and only while the list is empty, so
		// returning to a filled screen reuses what is already shown.
		if (null != hotServiceAdapter && hotServiceAdapter.getCount() == 0) {
			long time = SharedPreferenceHelper.getInstance(AppContext.getContext()).getLongViaAppContext(PreferenceKeys.marketHomeResTimeKey);
			String marketHomeResStr = SharedPreferenceHelper.getInstance(AppContext.getContext()).getString(PreferenceKeys.marketHomeResDataKey);
			if (!TextUtils.isEmpty(marketHomeResStr)) {
				// A null parse result makes applyHomeData fail inside its own try block, which
				// removes the stored timestamp.
				MarketHomeGetProductRes marketHomeRes = JsonUtil.fromJson(marketHomeResStr, MarketHomeGetProductRes.class);
				applyHomeData(marketHomeRes);
				
				// A timestamp that is not positive means the cached data could not be used, so it
				// is fetched again.
				if (time > 0) {
					boolean isToday = DateUtil.isToday(time);
					// 需要更新
					if (Integer.parseInt(DateUtil.getCurrentHour()) > 8 && !isToday) {
						// Clears only the hot services just taken from the cache; the cached
						// banners and shops stay until the new response replaces them.
						hotServiceAdapter.clearData();
						showInteractingProgressDialog("正在加载数据...");
						MarketApi.loadFwList(new HomeDataHandler(this));
					}
				} else {
					hotServiceAdapter.clearData();
					showInteractingProgressDialog("正在加载数据...");
					MarketApi.loadFwList(new HomeDataHandler(this));
				}
			} else {
				// Nothing is cached, so the whole home data comes from the server.
				hotServiceAdapter.clearData();
				showInteractingProgressDialog("正在加载数据...");
				MarketApi.loadFwList(new HomeDataHandler(this));
			}
		}
	}

	@Override
	protected void setUpView(View view) {
		// 上方搜索栏
		searchView = (TextView) view.findViewById(R.id.listview_header_editText_searching);
		searchView.setOnClickListener(this);

		personCenterButton = (ImageView) view.findViewById(R.id.btn_person_center);
		personCenterButton.setOnClickListener(this);

		// 热门服务列表
		hotServiceList = (CustomPullListView) view.findViewById(R.id.hot_service_listview);
		toTopButton = (ImageView) view.findViewById(R.id.iv_to_top);
		hotServiceList.setOnLoadMoreListener(this);
		hotServiceList.setPullUpEnabled(true);
		hotServiceList.setFooterDividersEnabled(false);
		toTopButton.setOnClickListener(this);

		// The header holds the banner area, the three navigation texts and the selected-shop area;
		// it is attached to the list only after the init methods have filled it.
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.market_service_main, null);
		advertParent = (RelativeLayout) headerView.findViewById(R.id.advertizement_relativelayout);
		advertView = new AdvertizementLayout(getActivity());
		informationView = (TextView) headerView.findViewById(R.id.service_information_textview);
		productView = (TextView) headerView.findViewById(R.id.service_product_textview);
		shopView = (TextView) headerView.findViewById(R.id.service_shop_textview);
		goodShopLayout = (RelativeLayout) headerView.findViewById(R.id.good_shop_relativelayout);

		informationView.setOnClickListener(this);
		productView.setOnClickListener(this);
		shopView.setOnClickListener(this);

		// These calls depend on advertParent and goodShopLayout being found above;
		// initHotServiceList creates the adapter that onResume checks.
		initAdvertView();
		initSelectedStoresView();
		initHotServiceList();

		hotServiceList.addHeaderView(headerView);

		hotServiceList.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Positions include the header view; e.g. with first visible 3 and 5 visible the
				// sum is 8, so the to-top button appears.
				if (firstVisibleItem + visibleItemCount < 8) {
					toTopButton.setVisibility(View.GONE);
				} else {
					toTopButton.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	/**
	 * The banners list handed to advertView here is the same list that applyHomeData later clears
	 * and refills.
	 */
	public void initAdvertView() {
		// 广告
		banners = new ArrayList<MarketAdvertizementBean>();
		advertView.setBanners(banners);
		advertParent.addView(advertView);
	}

	/**
	 * selectedShops starts empty and is passed to the view only when applyHomeData has stores to
	 * show.
	 */
	public void initSelectedStoresView() {
		// 精选店铺
		selectedShops = new ArrayList<ServiceShopBean>();
		selectedStoresView = new SelectedStoresView(getActivity());
		goodShopLayout.addView(selectedStoresView);
	}

	public void initHotServiceList() {
		hotServiceAdapter = new HotServiceAdapter(getActivity());
		hotServiceList.setAdapter(hotServiceAdapter);
	}

	/**
	 * Pulling down does nothing; home data reloads only through the checks in onResume.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		toTopButton.setVisibility(View.VISIBLE);
		// The index advances before the request and steps back if it fails, so the next pull
		// asks for the page that did not arrive.
		pageIndex++;
		// The reply goes to ProductPageHandler, which appends items or, on failure, steps
		// pageIndex back.
		MarketApi.loadSpProducts(null, null, pageIndex, pageSize, new ProductPageHandler(this), getActivity());
	}

	@Override
	public void onClick(View v) {
		// loadmore_layout is the footer that ProductPageHandler adds once loadThreshold is
		// reached; it opens the same screen as the product entry.
		switch (v.getId()) {
		case R.id.listview_header_editText_searching:
			startActivity(new Intent(getActivity(), ActSolviniaMarketSearch.class));
			break;
		case R.id.btn_person_center:
			startActivity(new Intent(getActivity(), ActSolviniaMarketMyCenter.class));
			break;
		case R.id.loadmore_layout:
			startActivity(new Intent(getActivity(), ActSolviniaMarketProduct.class));
			break;
		case R.id.iv_to_top:
			hotServiceList.smoothScrollToPosition(0);
			break;
		case R.id.service_information_textview:
			startActivity(new Intent(getActivity(), ActSolviniaMarketInfo.class));
			break;
		case R.id.service_product_textview:
			startActivity(new Intent(getActivity(), ActSolviniaMarketProduct.class));
			break;
		case R.id.service_shop_textview:
			startActivity(new Intent(getActivity(), ActSolviniaMarketShop.class));
			break;
		default:
			break;
		}

	}

	/**
	 * Handles one load-more page: appends its items, decides whether pulling stays on, and adds
	 * the footer at the threshold.
	 */
	class ProductPageHandler extends HttpResponseHandlerFragment<ServiceHomeFragment> {
		public ProductPageHandler(ServiceHomeFragment fragment) {
			super(fragment);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int response, Header[] heads, byte[] rawData) {
			super.onSuccess(response, heads, rawData);
			// A null body or a null parse result leaves the list and the pull-up state as they
			// were.
			if (null != rawData) {
				String sourceJson = new String(rawData);
				MarketProductItem productItem = JsonUtil.fromJson(sourceJson, MarketProductItem.class);
				if (null != productItem) {
					List<MarketProductListItem> listData = productItem.getSp_listdata();
					if (!ListUtils.isEmpty(listData)) {
						hotServiceAdapter.addData(listData);
					}

					// Pull-up stays on only for a full page while under the threshold; e.g. a page
					// of 10 reaching 30 keeps it, a page of 7 turns it off.
					if (!ListUtils.isEmpty(listData) && listData.size() >= pageSize
							&& hotServiceAdapter.getCount() < loadThreshold) {
						hotServiceList.setPullUpEnabled(true);
					} else {
						hotServiceList.setPullUpEnabled(false);
					}

					if (hotServiceAdapter.getCount() >= loadThreshold) {
						// The footer's clickable layout reports to the fragment's onClick, which
						// dispatches on the loadmore_layout id.
						LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
						View view = inflater.inflate(R.layout.market_list_loadmore_item, null);
						RelativeLayout footerLayout = (RelativeLayout) view.findViewById(R.id.loadmore_layout);
						hotServiceList.addFooterView(view);
						footerLayout.setOnClickListener(ServiceHomeFragment.this);
					}
				}
			}
		}

		@Override
		public void onFailure(int errorNo, Header[] heads, byte[] rawData, Throwable error) {
			super.onFailure(errorNo, heads, rawData, error);
			Toast.makeText(AppContext.getContext(), "加载失败！", 1000).show();
			pageIndex--;
			hotServiceList.finishLoadMore();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			hotServiceList.finishLoadMore();
		}
	}

	/**
	 * Handles the full home response, caching it before showing it.
	 */
	class HomeDataHandler extends HttpResponseHandlerFragment<ServiceHomeFragment> {
		public HomeDataHandler(ServiceHomeFragment fragment) {
			super(fragment);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int response, Header[] heads, byte[] rawData) {
			super.onSuccess(response, heads, rawData);
			if (null != rawData) {
				String sourceJson = new String(rawData);
				MarketHomeGetProductRes homeRes = JsonUtil.fromJson(sourceJson, MarketHomeGetProductRes.class);
				if (null != homeRes) {
					// Raw body and current time are written together, and only after the body
					// parsed to a non-null result; onResume reads both back.
					SharedPreferenceHelper
							.getInstance(AppContext.getContext())
							.putLongAndString(PreferenceKeys.marketHomeResTimeKey, System.currentTimeMillis(), PreferenceKeys.marketHomeResDataKey,
									new String(rawData));
					// If this throws inside applyHomeData, its catch block removes the timestamp
					// just stored, so the next empty resume fetches again.
					applyHomeData(homeRes);
				}
			}
		}

		@Override
		public void onFailure(int errorNo, Header[] heads, byte[] rawData, Throwable error) {
			super.onFailure(errorNo, heads, rawData, error);
			dismissInteractingProgressDialog();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Also ends any load-more indicator that is still shown.
			hotServiceList.finishLoadMore();
			dismissInteractingProgressDialog();
		}
	}

	/**
	 * Each of the three sections replaces what is shown only when its list is non-empty, so a
	 * missing or empty section keeps its previous content.
	 */
	private void applyHomeData(MarketHomeGetProductRes homeRes) {
		try {
			List<MarketProductListItem> hotServices = homeRes.getAcs_hot_services();
			List<ServiceShopBean> selectedStores = homeRes.getAcs_selected_stores();
			List<MarketAdvertizementBean> bannerList = homeRes.getAcs_banner();
			
			if (!ListUtils.isEmpty(bannerList)) {
				banners.clear();
				banners.addAll(bannerList);
				advertView.setBanners(banners);
			}
			
			if (!ListUtils.isEmpty(selectedStores)) {
				selectedShops.clear();
				selectedShops.addAll(selectedStores);
				selectedStoresView.setStores(selectedShops);
			}

			if (!ListUtils.isEmpty(hotServices)) {
				// Hot services replace the adapter content through setData, unlike load-more
				// pages, which go through addData.
				hotServiceAdapter.setData(hotServices);
			}
		} catch (Exception e) {
			// cached data no longer readable: drop its timestamp so it gets reloaded
			SharedPreferenceHelper.getInstance(AppContext.getContext()).remove(PreferenceKeys.marketHomeResTimeKey);
			Logger.e("Error", "json解析错误");
		}
	}
}
