/*
 * Shows a shop list with a category picker. setUpView requests the categories; ShopTypeHandler
 * puts an all-shops entry first, parses the JSON array after it into shopTypes, and opens the
 * picker over a blurred backdrop the first time categories arrive. List pages come from
 * loadShopProducts with shopTypeId as the current filter. ShopListHandler replaces the items on
 * refresh or after a filter change and appends them on load-more, records the next page number and
 * turns pull-up on only for full pages. filterChanged is set by a category pick and captured by
 * each handler when it is created.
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
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.android.util.ListUtils;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.common.wediget.MxxBlurView;
import com.solvinia.common.wediget.PopupWindowFactory;
import com.solvinia.common.wediget.pullableview.PullRefreshListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.market.adapter.ShopListAdapter;
import com.solvinia.market.adapter.ShopTypeAdapter;
import com.solvinia.market.api.MarketApi;
import com.solvinia.market.bean.MarketShop;
import com.solvinia.market.bean.MarketShopItem;
import com.solvinia.market.bean.MarketShopTypeItem;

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

public class ShopFragment extends BaseFragment2 implements View.OnClickListener, AdapterView.OnItemClickListener,
		PullRefreshListener {

	private ImageView backButton;
	private Button optionButton;
	private PullListView shopListView;
	private ShopListAdapter shopAdapter;
	/**
	 * Backs shopAdapter directly; the handlers change this list and then notify the adapter.
	 */
	private ArrayList<MarketShopItem> shopItems = new ArrayList<MarketShopItem>();
	/**
	 * Entry 0 is the all-shops entry added by ShopTypeHandler; picker positions index this list
	 * directly.
	 */
	private List<MarketShopTypeItem> shopTypes = new ArrayList<MarketShopTypeItem>();
	/**
	 * Next page for onLoadMore, taken from the server's page plus one; e.g. a reply with page 2
	 * makes it 3.
	 */
	private int page = 1;
	/**
	 * Picker position 0 sets this to the empty string; any other pick sets the lbid of the chosen
	 * category.
	 */
	private String shopTypeId = "";
	private TextView titleView;
	private RelativeLayout topLayout;
	private ShopTypeAdapter typeAdapter;
	private PopupWindow typePopup;
	private MxxBlurView blurView;
	/**
	 * Makes only the first category response open the picker on its own.
	 */
	private boolean typesLoaded = false;
	/**
	 * Makes the next successful list response replace items instead of appending, even if that
	 * request was sent as load-more. Requests sent while it is set clear it in onFailure and onFinish.
	 */
	private boolean filterChanged = false;
	/**
	 * Set when a parsed list response leaves no items; it is passed to the popup factory.
	 */
	private boolean emptyResult;

	@Override
	protected int getInflateLayout() {
		return R.layout.market_frag_shop;
	}

	/**
	 * Pull-up starts off and is turned on only by a full page; categories are requested here, and
	 * the first list page in onResume.
	 */
	@Override
	protected void setUpView(View view) {
		backButton = (ImageView) view.findViewById(R.id.id_back);
		setBackButton(backButton);

		titleView = (TextView) view.findViewById(R.id.id_title);
		titleView.setText(R.string.market_shop);
		optionButton = (Button) view.findViewById(R.id.id_option);

		shopListView = (PullListView) view.findViewById(R.id.lv_market_shop);
		topLayout = (RelativeLayout) view.findViewById(R.id.rl_top);
		blurView = (MxxBlurView) view.findViewById(R.id.blur);

		shopListView.setOnRefreshLoadListener(this);
		shopListView.setPullDownEnabled(true);
		shopListView.setPullUpEnabled(false);

		shopListView.setOnItemClickListener(this);
		shopListView.setHeaderDividersEnabled(false);
		shopListView.setFooterDividersEnabled(false);
		optionButton.setOnClickListener(this);
		shopListView.setOnItemClickListener(ShopFragment.this);
		shopAdapter = new ShopListAdapter(shopItems, getActivity());
		shopListView.setAdapter(shopAdapter);

		MarketApi.loadShopCategories(new ShopTypeHandler(this), getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();

		// Requests page 1 of 10 only while nothing is loaded, so returning to the screen keeps the
		// current list and filter.
		if (ListUtils.isEmpty(shopItems)) {
			MarketApi.loadShopProducts(shopTypeId, "", 1, 10, new ShopListHandler(this,
					HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH), getActivity());
		}
	}

	/**
	 * Sets the support Fragment's private child fragment manager field to null by reflection after
	 * detach; the field is looked up by name, so without it this throws a RuntimeException.
	 */
	@Override
	public void onDetach() {
		super.onDetach();

		try {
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
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (!ListUtils.isEmpty(shopItems)) {
			Intent intent = new Intent(getActivity(), ActSolviniaMarketShopDetail.class);
			// The item comes from the list's own adapter rather than from shopItems, so the click
			// position is resolved by that adapter.
			MarketShopItem shopItem = (MarketShopItem) shopListView.getAdapter().getItem(position);
			if (shopItem != null) {
				intent.putExtra("_shop_id", shopItem.getData().getShopid());
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The picker opens only after at least one category response has filled shopTypes.
		if (v == optionButton && !ListUtils.isEmpty(shopTypes)) {
			blurView.setVisibility(View.VISIBLE);
			blurView.refreshBlur();
			showTypePopup();
		}
	}

	/**
	 * filterChanged is set before the request is sent, so the new handler captures it and its
	 * reply replaces the list. Position 0 is sent as a refresh and other picks as load-more, and
	 * both ask for page 1.
	 */
	class ShopTypeClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			filterChanged = true;
			if (position == 0) {
				titleView.setText("服务店铺");
				shopTypeId = "";
				MarketApi.loadShopProducts(shopTypeId, "", 1, 10, new ShopListHandler(ShopFragment.this,
						HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH), getActivity());
			} else {
				titleView.setText(shopTypes.get(position).getLbname());
				shopTypeId = shopTypes.get(position).getLbid();
				MarketApi.loadShopProducts(shopTypeId, "", 1, 10, new ShopListHandler(ShopFragment.this,
						HttpResponseHandlerFragment.LOAD_ACTION.LOADERMORE), getActivity());
			}

			// Dismissing runs the listener set in showTypePopup, which hides the blur view again.
			if (null != typePopup && typePopup.isShowing()) {
				typePopup.dismiss();
			}
		}
	}

	/**
	 * 显示分类Popup弹出层
	 */
	private void showTypePopup() {
		// A new adapter and popup are built on each call, from the current shopTypes.
		if (!ListUtils.isEmpty(shopTypes)) {
			typeAdapter = new ShopTypeAdapter(getActivity(), shopTypes);
			typePopup = PopupWindowFactory.createGridPopup(getActivity(), typeAdapter, new ShopTypeClickListener(), emptyResult);
			typePopup.showAsDropDown(topLayout);
			typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					blurView.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Handles one list request; loadAction and replaceItems together decide whether the reply
	 * replaces or appends.
	 */
	class ShopListHandler extends HttpResponseHandlerFragment<ShopFragment> {

		private LOAD_ACTION loadAction = LOAD_ACTION.ONREFRESH;
		/**
		 * The field initializer runs while the handler is being constructed, so it keeps the value
		 * filterChanged had when the request was sent.
		 */
		private final boolean replaceItems = filterChanged;

		public ShopListHandler(ShopFragment fragment, LOAD_ACTION action) {
			super(fragment);
			loadAction = action;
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
				MarketShop shop = JsonUtil.fromJson(sourceJson, MarketShop.class);
				if (null != shop) {
					emptyResult = false;
					// The next load-more continues from the page the server reports rather than
					// from a local counter.
					page = Integer.valueOf(shop.getPage()) + 1;
					ArrayList<MarketShopItem> listData = shop.getListdata();
					// Pull-up is on only for a page of at least 10 items, the page size every
					// request here uses.
					if (!ListUtils.isEmpty(listData) && listData.size() >= 10) {
						shopListView.setPullUpEnabled(true);
					} else {
						shopListView.setPullUpEnabled(false);
					}
					if (!ListUtils.isEmpty(listData)) {
						// An empty listData skips this block; after a filter change the else
						// branch then clears the previous filter's items.
						if (loadAction == LOAD_ACTION.ONREFRESH || replaceItems) {
							shopItems.clear();
							shopListView.hideNoData();
						}
						// A load-more without a filter change appends to the items already shown.
						shopItems.addAll(listData);
						shopAdapter.notifyDataSetChanged();
					} else {
						// An empty page ends paging; a plain load-more keeps the current items.
						shopListView.setPullUpEnabled(false);
						if (replaceItems) {
							shopItems.clear();
							shopAdapter.notifyDataSetChanged();
						}
					}
				}
				
				// Also runs when the body did not parse, so the no-data text always reflects the
				// items currently held.
				if (ListUtils.isEmpty(shopItems)) {
					emptyResult = true;	
					shopListView.setNoDataText("暂无数据");
				} else {
					shopListView.hideNoData();
				}
			}
		}

		@Override
		public void onFailure(int errorNo, Header[] heads, byte[] rawData, Throwable error) {
			super.onFailure(errorNo, heads, rawData, error);
			// Only the request sent after the filter change resets the flag; other requests in
			// flight leave it set.
			if (replaceItems) {
				filterChanged = false;
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			shopListView.onRefreshComplete();
			shopListView.finishLoadMore();
			// Reset by the request sent after a filter change, so only its response replaces
			// the list.
			if (replaceItems) {
				filterChanged = false;
			}
		}
	}

	/**
	 * Loads the shop categories for the picker and opens it the first time they arrive.
	 */
	class ShopTypeHandler extends HttpResponseHandlerFragment<ShopFragment> {
		public ShopTypeHandler(ShopFragment fragment) {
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
				
				// The all-shops entry is built locally with every field empty and added first, so
				// it sits at position 0.
				MarketShopTypeItem allItem = new MarketShopTypeItem();
				allItem.setAndroid_icon("");
				allItem.setLbname("全部");
				allItem.setArrparentid("");
				allItem.setLbid("");
				allItem.setPid("");
				allItem.setSptablename("");
				
				shopTypes.add(allItem);

				ObjectMapper mapper = new ObjectMapper();

				// Jackson 1.x type for List<MarketShopTypeItem>, so the body is read as a JSON
				// array of categories.
				JavaType type = TypeFactory.collectionType(List.class, MarketShopTypeItem.class);
				try {
					List<MarketShopTypeItem> shopCates = new ArrayList<MarketShopTypeItem>();
					shopCates = mapper.readValue(sourceJson, type);

					shopTypes.addAll(shopCates);
					if (!(getFragment().typesLoaded)) {
						getFragment().blurView.setVisibility(View.VISIBLE);
						getFragment().blurView.refreshBlur();
						getFragment().showTypePopup();
					}
					// Set only after the categories parsed; a parse error is printed, and
					// shopTypes keeps the all-shops entry alone.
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
		public void onFailure(int errorNo, Header[] heads, byte[] rawData, Throwable error) {
			super.onFailure(errorNo, heads, rawData, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

	@Override
	public void onRefresh() {
		// Pull-up stays off until the page-1 reply shows a full page.
		shopListView.setPullUpEnabled(false);
		MarketApi.loadShopProducts(shopTypeId, "", 1, 10, new ShopListHandler(this,
				HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH), getActivity());
	}

	@Override
	public void onLoadMore() {
		// Sent as load-more, so the reply is appended unless a filter change is pending.
		MarketApi.loadShopProducts(shopTypeId, "", page, 10, new ShopListHandler(this,
				HttpResponseHandlerFragment.LOAD_ACTION.LOADERMORE), getActivity());
	}
}
