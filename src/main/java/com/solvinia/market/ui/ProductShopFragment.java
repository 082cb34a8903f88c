/*
 * Shows the market's products in a pull-to-refresh list, filtered by a category picked from a
 * drop-down grid popup, and opens a detail screen on tap. setUpView requests the category list,
 * and the first successful TypeListHandler response fills productTypes and opens the popup once.
 * onResume loads page 1 of products whenever the list is empty. Picking a category sets
 * resetListFlag and sends page 1 through a new ProductListHandler, which takes that flag so its
 * response replaces the list. Pull-down refresh and pull-up load-more reuse currentTypeId and
 * nextPage. A search icon appears only when the hosting activity's intent sets NEED_SEARCH_KEY to
 * true.
 */
package com.solvinia.market.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.http.HttpResponseHandlerFragment.LOAD_ACTION;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.common.wediget.MxxBlurView;
import com.solvinia.common.wediget.PopupWindowFactory;
import com.solvinia.common.wediget.pullableview.PullRefreshListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.market.api.MarketApi;
import com.solvinia.market.adapter.ProductListAdapter;
import com.solvinia.market.adapter.ProductTypeAdapter;
import com.solvinia.market.bean.MarketProductItem;
import com.solvinia.market.bean.MarketProductListItem;
import com.solvinia.market.bean.MarketProductTypeItem;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;
import org.codehaus.jackson.type.JavaType;

/**
 * 店铺首页:包含全部产品等.(关于服务类的信息. )
 * 
 */
public class ProductShopFragment extends BaseFragment2 implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener,
		PullRefreshListener {

	private ImageView backButton = null;
	private TextView titleView = null;
	private Button optionButton = null;
	private PullListView listView = null;
	private PopupWindow typePopup;
	private ImageView searchButton = null;
	private RelativeLayout topLayout;

	/**
	 * Category entries for the popup; TypeListHandler adds its own entry first, and
	 * TypeSelectListener handles position 0 separately.
	 */
	private List<MarketProductTypeItem> productTypes = new ArrayList<MarketProductTypeItem>();
	private List<MarketProductListItem> productItems = new ArrayList<MarketProductListItem>();

	/**
	 * Category id sent with every product request; only TypeSelectListener changes it.
	 */
	private String currentTypeId = "";
	/**
	 * Next page for load-more; each successful product response sets it to the page it returned
	 * plus one.
	 */
	private int nextPage = 1;

	int currentPage = 1;

	private ProductListAdapter productAdapter = null;
	private ProductTypeAdapter typeAdapter = null;

	private MxxBlurView blurView;
	/**
	 * Becomes true after the first category list parses.
	 */
	private boolean typesLoaded = false;

	/**
	 * Set by a category pick so the response to the next request replaces the list, even when it is
	 * sent as LOADERMORE. The next handler takes and clears it. It is also cleared in onFailure and
	 * onFinish.
	 */
	private boolean resetListFlag = false;

	/**
	 * Set to true when a product response leaves the list empty, and passed to the popup factory;
	 * nothing here sets it back to false.
	 */
	private boolean hasNoData;

	/** Intent 参数: 是否显示搜索按钮. */
	public static final String NEED_SEARCH_KEY = "_is_need_search";
	/**
	 * While false, searchButton stays null, so the search branch in onClick never matches.
	 */
	private boolean needSearch = false;

	@Override
	protected int getInflateLayout() {
		return R.layout.market_frag_shop;

	}

	@Override
	protected void setUpView(View view) {
		if (getActivity().getIntent() != null) {
			needSearch = getActivity().getIntent().getBooleanExtra(
					NEED_SEARCH_KEY, false);
		}
		backButton = (ImageView) view.findViewById(R.id.id_back);
		setBackButton(backButton);
		titleView = (TextView) view.findViewById(R.id.id_title);
		titleView.setText(R.string.market_product);

		if (needSearch) {
			searchButton = (ImageView) view.findViewById(R.id.id_search);
			searchButton.setVisibility(View.VISIBLE);
			searchButton.setOnClickListener(this);
		}

		topLayout = (RelativeLayout) view.findViewById(R.id.rl_top);
		optionButton = (Button) view.findViewById(R.id.id_option);

		listView = (PullListView) view.findViewById(R.id.lv_market_shop);

		blurView = (MxxBlurView) view.findViewById(R.id.blur);

		optionButton.setOnClickListener(this);
		listView.setOnRefreshLoadListener(this);
		listView.setPullDownEnabled(true);
		listView.setPullUpEnabled(false);
		listView.setOnItemClickListener(this);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		productAdapter = new ProductListAdapter(productItems, getActivity());
		listView.setAdapter(productAdapter);

		// Categories are requested once per view setup; products are loaded separately in
		// onResume.
		MarketApi.loadProductCategories(new TypeListHandler(this),
				getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume while the list is empty, including after a category that returned
		// no products.
		if (ListUtils.isEmpty(productItems)) {
			MarketApi.loadSpProducts(currentTypeId, "", 1, 10,
					new ProductListHandler(this, LOAD_ACTION.ONREFRESH),
					getActivity());
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		try {
			// Sets the support Fragment's private mChildFragmentManager field to null through
			// reflection; if the field is absent or cannot be written, detach fails with a
			// RuntimeException.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onClick(View v) {
		// The option button does nothing until categories have loaded.
		if (v == optionButton && !ListUtils.isEmpty(productTypes)) {
			blurView.setVisibility(View.VISIBLE);
			blurView.refreshBlur();
			showTypePopup();
		} else if (v == searchButton) {
			// 跳到搜索界面.
			Intent intent = new Intent(getActivity(), ActProductSearch.class);
			startActivity(intent);
		}
	}

	private void showTypePopup() {
		if (ListUtils.isEmpty(productTypes))
			return;
		// The adapter is built once and reused, but each call creates a new popup.
		if (typeAdapter == null) {
			typeAdapter = new ProductTypeAdapter(getActivity(), productTypes);
		}
		typePopup = PopupWindowFactory.createGridPopup(getActivity(),
				typeAdapter, new TypeSelectListener(), hasNoData);
		typePopup.showAsDropDown(topLayout);
		// However the popup is dismissed, the blur shown before it opened is hidden.
		typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				blurView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (ListUtils.isEmpty(productItems))
			return;
		Intent intent = new Intent(getActivity(), ActSolviniaProductDetail.class);

		MarketProductListItem item = (MarketProductListItem) listView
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
		// Pull-up is turned off until the first page shows whether more pages exist.
		listView.setPullUpEnabled(false);
		MarketApi.loadSpProducts(currentTypeId, "", 1, 10,
				new ProductListHandler(this, LOAD_ACTION.ONREFRESH),
				getActivity());
	}

	@Override
	public void onLoadMore() {
		// Uses the current category and the page after the last one received.
		MarketApi.loadSpProducts(currentTypeId, "", nextPage, 10,
				new ProductListHandler(this, LOAD_ACTION.LOADERMORE),
				getActivity());
	}

	class ProductListHandler extends HttpResponseHandlerFragment<ProductShopFragment> {

		private LOAD_ACTION loadAction = LOAD_ACTION.ONREFRESH;
		/**
		 * The value resetListFlag held when this handler was built.
		 */
		private boolean resetList;

		public ProductListHandler(ProductShopFragment fragment,
				LOAD_ACTION loadAction) {
			super(fragment);
			this.loadAction = loadAction;
			// Because the flag is taken and cleared here, only the first handler built after a
			// pick replaces the list; a refresh started later gets false.
			this.resetList = resetListFlag;
			resetListFlag = false;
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
					// For example, a returned page 1 gives nextPage 2 for the next onLoadMore.
					nextPage = Integer.valueOf(marketListItem.getPage()) + 1;
					// 设置listview是否就pull动画.
					ArrayList<MarketProductListItem> pageItems = marketListItem
							.getSp_listdata();
					// 10 matches the page size of every request; a full page turns pull-up on and
					// a shorter one turns it off.
					if (!ListUtils.isEmpty(pageItems) && pageItems.size() >= 10) {
						listView.setPullUpEnabled(true);
					} else {
						listView.setPullUpEnabled(false);
					}
					// An empty page leaves the current items in place, even on refresh, unless a
					// category was picked.
					if (!ListUtils.isEmpty(pageItems)) {
						// resetList lets a category switch replace the list although it may be
						// sent as LOADERMORE.
						if ((loadAction == LOAD_ACTION.ONREFRESH) || resetList) {
							productItems.clear();
							listView.hideNoData();
						}
						productItems.addAll(pageItems);
						productAdapter.notifyDataSetChanged();
					} else {
						listView.setPullUpEnabled(false);
						// Empties the list so that a category with no products does not keep
						// showing the previous category's items.
						if (resetList) {
							productItems.clear();
							productAdapter.notifyDataSetChanged();
						}
					}
				}
				// Decided on the whole list after merging; a null body skips this, so the previous
				// no-data state stays.
				if (ListUtils.isEmpty(productItems)) {
					hasNoData = true;
					listView.setNoDataText("暂无数据");
				} else {
					listView.hideNoData();
				}
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			super.onFailure(arg0, arg1, arg2, arg3);
			// Items already shown are kept on failure; only the pending reset is dropped.
			resetListFlag = false;
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Stops both indicators, whichever action this handler served.
			listView.onRefreshComplete();
			listView.finishLoadMore();
			resetListFlag = false;
		}
	}

	class TypeListHandler extends HttpResponseHandlerFragment<ProductShopFragment> {

		public TypeListHandler(ProductShopFragment fragment) {
			super(fragment);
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
				// This entry is appended to productTypes, which is not cleared first, before
				// parsing, so it stays in the list even if the JSON fails to parse.
				MarketProductTypeItem allType = new MarketProductTypeItem();
				allType.setAndroid_icon("");
				allType.setId("");
				allType.setName("全部");
				allType.setParentid("");
				productTypes.add(allType);
				ObjectMapper mapper = new ObjectMapper();
				// Jackson reads the body as a JSON array of category objects.
				JavaType t = TypeFactory.collectionType(List.class,
						MarketProductTypeItem.class);
				try {
					List<MarketProductTypeItem> typeList = new ArrayList<MarketProductTypeItem>();
					typeList = mapper.readValue(content, t);
					productTypes.addAll(typeList);
					// The blur and the category popup are shown only for the first successful
					// category load.
					if(!getFragment().typesLoaded) {
						getFragment().blurView.setVisibility(View.VISIBLE);
						getFragment().blurView.refreshBlur();
						getFragment().showTypePopup();
					}
					getFragment().typesLoaded = true;
				} catch (JsonParseException e) {
					e.printStackTrace();
				} catch (JsonMappingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			super.onFailure(arg0, arg1, arg2, arg3);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

	class TypeSelectListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (ListUtils.isEmpty(productTypes))
				return;
			// Set before the handler below is built, because its constructor takes the flag.
			resetListFlag = true;
			// Position 0 clears the category id, resets the title and is sent as ONREFRESH.
			if (position == 0) {
				currentTypeId = "";
				titleView.setText("服务产品");
				MarketApi.loadSpProducts(currentTypeId, "", 1, 10,
						new ProductListHandler(ProductShopFragment.this, LOAD_ACTION.ONREFRESH),
						getActivity());
			} else {
				titleView.setText(productTypes.get(position).getName());
				currentTypeId = productTypes.get(position).getId();
				// Sent as LOADERMORE for page 1, but the taken resetList flag makes the response
				// replace the list; picking position 3, for example, takes the title and id from
				// productTypes.get(3).
				MarketApi.loadSpProducts(currentTypeId, "", 1, 10,
						new ProductListHandler(ProductShopFragment.this, LOAD_ACTION.LOADERMORE),
						getActivity());
			}
			// The popup closes after the request is sent, and its dismiss listener then hides the
			// blur.
			if (typePopup != null && typePopup.isShowing()) {
				typePopup.dismiss();
			}
		}
	}
}
