/*
 * Lists the current user's booked services with pull-to-refresh and page-by-page loading. The
 * fragment keeps the page number and whether the last request was a refresh or a load-more; the
 * reply handler reads both to replace or extend the services list. A progress dialog covers each
 * request, and onFinish switches between the list and the empty view. Tapping a row opens the
 * product detail with ids and share info taken from that service.
 */
package com.solvinia.market.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.common.wediget.pullableview.PullRefreshListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.market.adapter.MyServiceAdapter;
import com.solvinia.market.api.MarketApi;
import com.solvinia.market.bean.MarketGetMyServiceRes;
import com.solvinia.market.bean.MarketMyServiceBean;
import com.solvinia.market.bean.MarketProductInfoItem;
import com.solvinia.market.bean.MarketProductListItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 我预约的服务
 */
public class MyServiceFragment extends BaseFragment2 implements View.OnClickListener, PullRefreshListener {
	
	private ImageView backButton;
	private TextView titleView;
	
	private PullListView listView;
	private TextView emptyView;
	private MyServiceAdapter adapter;
	
	private List<MarketMyServiceBean> services = new ArrayList<MarketMyServiceBean>();
	
	/**
	 * page counts from 1; loadAction is set to actionRefresh or actionLoadMore before each
	 * request, and the reply handler reads it.
	 */
	private int page = 1;
	private int pageSize = 10;
	private int actionRefresh = 1;
	private int actionLoadMore = 2;
	private int loadAction = actionRefresh;

	@Override
	protected int getInflateLayout() {
		return R.layout.market_personal_center;
	}

	@Override
	protected void setUpView(View rootView) {
		backButton = (ImageView) rootView.findViewById(R.id.id_back);
		setBackButton(backButton);
		titleView = (TextView) rootView.findViewById(R.id.id_title);
		titleView.setText("我预约的服务");
		
		listView = (PullListView) rootView.findViewById(R.id.lv_my_service);
		emptyView = (TextView) rootView.findViewById(R.id.tv_no_data);
		emptyView.setVisibility(View.GONE);
		listView.setOnRefreshLoadListener(this);
		listView.setPullDownEnabled(true);
		// Pull-up starts enabled; onFinish turns it off once fewer than pageSize services are
		// held.
		listView.setPullUpEnabled(true);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		adapter = new MyServiceAdapter(services, getActivity());
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {			//跳转到服务详情
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(getActivity() != null){
					// The click position is one ahead of the services index, so position 1 selects
					// services.get(0).
					if(services.get(position - 1) != null){
						MarketMyServiceBean item = adapter.getItem(position - 1); 
						Intent intent = new Intent(getActivity(), ActSolviniaProductDetail.class);
						intent.putExtra("_product_cat_id", item.getCatid());
						intent.putExtra("_product_goods_id", item.getGoods_id());
						intent.putExtra("_product_shop_id", item.getShopid());
						//添加分享所需的产品信息
						MarketProductListItem listItem = new MarketProductListItem();
						MarketProductInfoItem info = new MarketProductInfoItem();
						info.setSpname(item.getSpname());
						info.setThumb(item.getThumb());
						listItem.setInfo(info);
						intent.putExtra(ProductDetailFragment.EXTRA_PRODUCT_LIST_ITEM, listItem);
						getActivity().startActivity(intent);
					}
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads only when nothing is held yet, so returning to the screen keeps the loaded pages.
		if(ListUtils.isEmpty(services)){
			loadServices();
		}
	}

	@Override
	public void onRefresh() {
		// Resets to page 1 and re-enables paging, since the previous end-of-list state may no
		// longer hold.
		page = 1;
		loadAction = actionRefresh;
		listView.setPullUpEnabled(true);
		loadServices();
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request; onFailure reverts it.
		page++;
		loadAction = actionLoadMore;
		loadServices();
	}
	
	private void loadServices(){
		showInteractingProgressDialog("正在加载数据...");
		// The request is keyed by the session's user id, converted to a string.
		MarketApi.loadMyIndex(String.valueOf(UserSession.getInstance().getUserId()), page, pageSize, new ServiceResponseHandler(this));
	}
	
	class ServiceResponseHandler extends HttpResponseHandlerFragment<MyServiceFragment>{
		public ServiceResponseHandler(MyServiceFragment target) {
			super(target);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			if(responseBody != null){
				MarketGetMyServiceRes server = JsonUtil.fromJson(new String(responseBody), MarketGetMyServiceRes.class);
				if(server != null){
					List<MarketMyServiceBean> myServices = server.getList_data();
					// A refresh clears the list even when the reply is empty, so an empty refresh
					// shows the empty view.
					if(loadAction == actionRefresh){
						services.clear();
					}
					if(!ListUtils.isEmpty(myServices)){
						services.addAll(myServices);
						adapter.notifyDataSetChanged();
					}else{
						listView.setPullUpEnabled(false);
					}
				}
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			Toast.makeText(AppContext.getContext(), "加载失败！", 1000).show();
			// Undoes the increment from onLoadMore: a failed request for page 3 resets page to 2,
			// so the next pull-up asks for page 3 again.
			if(loadAction == actionLoadMore && page > 1){
				page--;
			}
			listView.finishLoadMore();
			listView.onRefreshComplete();
			MyServiceFragment.this.dismissInteractingProgressDialog();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			MyServiceFragment.this.dismissInteractingProgressDialog();
			if(ListUtils.isEmpty(services)){
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}else{
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
			// Compares the total held, not the last page: a refresh that returns 7 items turns
			// paging off.
			if(services.size() < pageSize){
				listView.setPullUpEnabled(false);
			}
			listView.onRefreshComplete();
			listView.finishLoadMore();
		}
	}

	@Override
	public void onClick(View v) {
		
	}
	
}
