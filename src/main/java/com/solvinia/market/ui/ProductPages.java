package com.solvinia.market.ui;

import android.view.View;
import android.widget.AdapterView;

import com.solvinia.android.util.ListUtils;
import com.solvinia.common.wediget.pullableview.PullRefreshListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.market.adapter.ProductListAdapter;
import com.solvinia.market.bean.MarketProductListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A pull list of the market's services, filled a page of 10 at a time by its loader; pulling down
 * loads page 1 again, and a service opens its detail. The search and the shop detail show one.
 */
final class ProductPages implements AdapterView.OnItemClickListener, PullRefreshListener {

	static final int PAGE_SIZE = 10;

	interface Loader {
		void load(int page);
	}

	private final PullListView listView;
	private final Loader loader;
	private final List<MarketProductListItem> products = new ArrayList<MarketProductListItem>();
	private final ProductListAdapter adapter;
	private int nextPage = 1;

	ProductPages(PullListView listView, Loader loader) {
		this.listView = listView;
		this.loader = loader;
		listView.setOnRefreshLoadListener(this);
		listView.setPullDownEnabled(true);
		listView.setPullUpEnabled(false);
		listView.setOnItemClickListener(this);
		adapter = new ProductListAdapter(products, listView.getContext());
		listView.setAdapter(adapter);
	}

	/** A page's services: page 1 takes the place of what was shown; a full page lets the list pull up for more. */
	void show(int page, List<MarketProductListItem> items) {
		if (page == 1) {
			products.clear();
		}
		if (!ListUtils.isEmpty(items)) {
			products.addAll(items);
		}
		nextPage = page + 1;
		listView.setPullUpEnabled(items != null && items.size() >= PAGE_SIZE);
		adapter.notifyDataSetChanged();
	}

	boolean isEmpty() {
		return products.isEmpty();
	}

	void finishLoading() {
		listView.onRefreshComplete();
		listView.finishLoadMore();
	}

	@Override
	public void onRefresh() {
		loader.load(1);
	}

	@Override
	public void onLoadMore() {
		loader.load(nextPage);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = listView.getAdapter().getItem(position);
		if (item instanceof MarketProductListItem) {
			ProductDetailFragment.open(listView.getContext(), (MarketProductListItem) item);
		}
	}
}
