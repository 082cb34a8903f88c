/*
 * Runs keyword searches over the market's services and pages the results into a ProductPages list.
 * A search from the keyboard's search action or the search button trims the input, stores it as
 * the current keyword and asks for page 1. Later pulls reuse that stored keyword through load, so
 * editing the box changes nothing until the next search. Each request carries its page number into
 * its own SearchHandler, which parses the reply, hands the page to ProductPages and toggles the
 * no-data text, while onFinish ends the pull animations on success and failure alike.
 */
package com.solvinia.market.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.market.api.MarketApi;
import com.solvinia.market.bean.MarketProductItem;

import org.apache.http.Header;

/**
 * Searches the market's services by keyword, a page of 10 at a time; a result opens the service.
 */
public class SearchFragment extends BaseFragment2 implements View.OnClickListener, ProductPages.Loader {

	private EditText keywordInput;
	private PullListView resultList;
	private ProductPages results;
	/**
	 * Starts empty and changes only on a non-blank search, so a pull-down before any search asks
	 * for page 1 with an empty keyword.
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
		keywordInput.setHint("搜索服务");
		keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is consumed; returning false leaves other actions to the
				// default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					return true;
				}
				return false;
			}
		});
		view.findViewById(R.id.id_search).setOnClickListener(this);
		view.findViewById(R.id.key_del_imageView).setOnClickListener(this);
		resultList = (PullListView) view.findViewById(R.id.searchListview);
		results = new ProductPages(resultList, this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.id_search) {
			search();
		} else if (v.getId() == R.id.key_del_imageView) {
			keywordInput.setText("");
		}
	}

	private void search() {
		String text = keywordInput.getText().toString().trim();
		// A blank or all-space entry shows a toast and keeps the previous keyword and results.
		if (TextUtils.isEmpty(text)) {
			showShortToast("搜索内容不能为空!");
			return;
		}
		keyword = text;
		load(1);
	}

	@Override
	public void load(int page) {
		MarketApi.searchByType("sp", page, ProductPages.PAGE_SIZE, keyword, new SearchHandler(this, page));
	}

	class SearchHandler extends HttpResponseHandlerFragment<SearchFragment> {
		private final int page;

		SearchHandler(SearchFragment fragment, int page) {
			super(fragment);
			this.page = page;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] body) {
			super.onSuccess(statusCode, headers, body);
			// A null body, or a reply that yields null, ends here without touching the list;
			// onFinish still stops the loading indicators.
			MarketProductItem reply = body == null ? null : JsonUtil.fromJson(new String(body), MarketProductItem.class);
			if (reply == null) {
				return;
			}
			results.show(page, reply.getSp_listdata());
			if (results.isEmpty()) {
				resultList.setNoDataText("没有找到相关服务");
			} else {
				resultList.hideNoData();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
			super.onFailure(statusCode, headers, body, error);
			showShortToast("加载失败！");
		}

		@Override
		public void onFinish() {
			super.onFinish();
			results.finishLoading();
		}
	}
}
