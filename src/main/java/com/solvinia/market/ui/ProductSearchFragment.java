/*
 * Lets the user search products by keyword and shows the matches in a pull-to-refresh list,
 * opening a detail screen on tap. The search button, pull-down refresh and pull-up load-more each
 * call MarketApi.loadSpProducts with a page size of 10. Each call gets a new SearchResultHandler,
 * which writes back into the shared resultItems list, the adapter and nextPage. Only the search
 * button stores the keyword, so refresh and load-more reuse the last submitted keyword rather than
 * whatever is typed now. setUpView looks up the views before it calls the two init methods, which
 * use them.
 */
package com.solvinia.market.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.http.HttpResponseHandlerFragment.LOAD_ACTION;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.common.wediget.pullableview.PullRefreshListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.market.adapter.ProductListAdapter;
import com.solvinia.market.api.MarketApi;
import com.solvinia.market.bean.MarketProductItem;
import com.solvinia.market.bean.MarketProductListItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 搜索界面.
 * 
 * 
 */
public class ProductSearchFragment extends BaseFragment2 implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullRefreshListener {

	private Button searchButton;
	private EditText keywordInput;
	private ImageView clearButton;
	private PullListView resultList;
	private ProductListAdapter resultAdapter;

	/**
	 * Backs the adapter, so each change here is followed by notifyDataSetChanged.
	 */
	private List<MarketProductListItem> resultItems = new ArrayList<MarketProductListItem>();
	/**
	 * Page number for the next load-more; each successful response sets it to the server's page
	 * plus one.
	 */
	private int nextPage = 1;
	/**
	 * Last keyword submitted with the search button; refresh and load-more send this, not the
	 * current input text.
	 */
	private String keyword = "";

	@Override
	protected int getInflateLayout() {
		return R.layout.market_search_layout;
	}

	@Override
	protected void setUpView(View view) {
		setBackButton(view.findViewById(R.id.id_back));
		keywordInput = (EditText) view.findViewById(R.id.id_et_search);
		keywordInput.setHint("找产品");
		clearButton = (ImageView) view.findViewById(R.id.key_del_imageView);
		searchButton = (Button) view.findViewById(R.id.id_search);
		resultList = (PullListView) view.findViewById(R.id.searchListview);
		searchButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		initSearchInput();
		initResultList();
	}

	/**
	 * 搜索功能.
	 */
	public void initSearchInput() {
		keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The search key only hides the keyboard and, when the trimmed input is not empty,
				// shows the list; no request is sent here, and returning true consumes the action
				// in both cases.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					((InputMethodManager) keywordInput.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(getActivity()
									.getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
					if (keywordInput.getText().toString().trim().length() == 0) {
						return true;
					} else {
						resultList.setVisibility(View.VISIBLE);
						return true;
					}
				}
				return false;
			}
		});
		keywordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		keywordInput.setOnClickListener(this);
	}

	/**
	 * 列表的显示.
	 */
	public void initResultList() {
		resultAdapter = new ProductListAdapter(resultItems, getActivity());
		resultList.setOnRefreshLoadListener(this);
		resultList.setPullDownEnabled(true);
		// Pull-up stays off until a response brings a full page of 10 items.
		resultList.setPullUpEnabled(false);
		resultList.setOnItemClickListener(this);
		resultList.setHeaderDividersEnabled(false);
		resultList.setFooterDividersEnabled(false);
		resultList.setAdapter(resultAdapter);
	}

	/**
	 * 进行搜索.
	 */
	@Override
	public void onClick(View v) {
		if (v == searchButton) {
			// Saved here so later refresh and load-more requests use the same keyword.
			keyword = keywordInput.getText().toString().trim();
			if (TextUtils.isEmpty(keyword)) {
				showShortToast("搜索内容不能为空!");
				return;
			}
			resultList.setVisibility(View.VISIBLE);
			// Old results are removed before the request so they are not shown while the new page
			// loads.
			resultItems.clear();
			resultAdapter.notifyDataSetChanged();
			// 开始进行搜索.
			MarketApi.loadSpProducts("", keyword, 1, 10,
					new SearchResultHandler(this, LOAD_ACTION.ONREFRESH),
					getActivity());
		} else if (v == clearButton) {
			keywordInput.setText("");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (ListUtils.isEmpty(resultItems))
			return;
		Intent intent = new Intent(getActivity(), ActSolviniaProductDetail.class);

		// The extras carry the item's category, product and shop ids plus the whole item.
		MarketProductListItem item = (MarketProductListItem) resultList
				.getAdapter().getItem(position);
		if (item != null) {
			intent.putExtra("_product_cat_id", item.getInfo().getCatid());
			intent.putExtra("_product_goods_id", item.getInfo().getSpid());
			intent.putExtra("_product_shop_id", item.getInfo().getShopid());
			intent.putExtra("_market_product_list_item", item);
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		// Pull-up is turned off until the first page comes back and shows whether more exist.
		resultList.setPullUpEnabled(false);
		// 搜索发起.
		MarketApi.loadSpProducts("", keyword, 1, 10,
				new SearchResultHandler(this, LOAD_ACTION.ONREFRESH),
				getActivity());
	}

	@Override
	public void onLoadMore() {
		// pull up加载更多的搜索.
		MarketApi.loadSpProducts("", keyword, nextPage, 10,
				new SearchResultHandler(this, LOAD_ACTION.LOADERMORE),
				getActivity());
	}

	/**
	 * 搜索结果处理加载.
	 * 
	 */
	class SearchResultHandler extends HttpResponseHandlerFragment<ProductSearchFragment> {
		/**
		 * Decides on success whether the page replaces the list (ONREFRESH) or is appended
		 * (LOADERMORE).
		 */
		private LOAD_ACTION loadAction = LOAD_ACTION.ONREFRESH;

		public SearchResultHandler(ProductSearchFragment fragment,
				LOAD_ACTION loadAction) {
			super(fragment);
			this.loadAction = loadAction;
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			super.onSuccess(arg0, arg1, arg2);
			if (arg2 != null) {
				String content = new String(arg2);
				MarketProductItem marketListItem = JsonUtil.fromJson(
						content, MarketProductItem.class);
				if (marketListItem != null) {
					// For example, a response for page 2 sets nextPage to 3, which the next
					// onLoadMore requests.
					nextPage = Integer.valueOf(marketListItem.getPage()) + 1;
					// 设置listview是否就pull动画.
					ArrayList<MarketProductListItem> pageItems = marketListItem
							.getSp_listdata();
					// A page of 10 or more items enables pull-up for the next page; a page of 7
					// turns it off.
					if (!ListUtils.isEmpty(pageItems) && pageItems.size() >= 10) {
						resultList.setPullUpEnabled(true);
					} else {
						resultList.setPullUpEnabled(false);
					}
					// An empty page leaves the current items in place, even on refresh; only
					// onFailure or a new button search empties them.
					if (!ListUtils.isEmpty(pageItems)) {
						if (loadAction == LOAD_ACTION.ONREFRESH) {
							resultItems.clear();
							resultList.hideNoData();
						}
						resultItems.addAll(pageItems);
						resultAdapter.notifyDataSetChanged();
					} else {
						resultList.setPullUpEnabled(false);
					}
				}
				// The no-data text depends on the whole list, not only on this page.
				if (ListUtils.isEmpty(resultItems)) {
					resultList.setNoDataText("暂无数据");
				} else {
					resultList.hideNoData();
				}
			} else {
				resultList.setNoDataText("暂无数据");
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			super.onFailure(arg0, arg1, arg2, arg3);
			// Any failed request, a failed load-more included, removes every item already shown.
			resultItems.clear();
			resultAdapter.notifyDataSetChanged();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Stops both the refresh and the load-more indicator, whichever action this handler
			// served.
			resultList.onRefreshComplete();
			resultList.finishLoadMore();
		}
	}
}
