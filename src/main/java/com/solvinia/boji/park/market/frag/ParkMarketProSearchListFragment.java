/*
 * Implements a keyword product search for one market shop. The user submits text with the
 * keyboard's search action, and each request asks for DEFAULT_LIMIT products, using the last
 * product id received as the cursor for the next page. SearchProductsListHandler records the
 * server's total and passes each page to setAdapterData, which either replaces or appends grid
 * rows and then decides whether load-more stays on. Tapping a product's add button plays a
 * fly-to-cart animation and posts the new quantity. AddProductToShopCarHandler then updates the
 * cart badge and the shared CartCache. The shop read from the activity intent is passed on to the
 * cart and detail screens.
 */
package com.solvinia.boji.park.market.frag;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.boji.park.frame.FrameHelper;
import com.solvinia.boji.park.image.NumberFormatter;
import com.solvinia.boji.park.market.adapter.ProductAdapter;
import com.solvinia.boji.park.market.cache.CartCache;
import com.solvinia.boji.park.market.request.MarketRequests;
import com.solvinia.boji.park.market.ui.ActParkMarketGoodsDetail;
import com.solvinia.boji.park.market.ui.ActParkMarketShoppingCart;
import com.solvinia.boji.park.market.ui.FlyToCartAnimator;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.http.HttpResponseHandlerFragment.LOAD_ACTION;
import com.solvinia.common.wediget.pullableview.pullgridview.PullToGridView;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.circle.PhpMarket;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ParkMarketProSearchListFragment extends BaseFragment2 implements View.OnClickListener,
		AdapterView.OnItemClickListener, ProductAdapter.AddToCartCallback, PullToGridView.GridRefreshListener {

	public EditText searchEditText;
	private ImageView ivKeyDelView, ivShopCar;
	private TextView tvCarGoodsCount, tvGoodsPrice;
	
	private FrameLayout mainLayout;

	/**
	 * Set only when a non-blank search is submitted; onRefresh and onLoadMore send nothing while
	 * it is empty.
	 */
	private String searchKey;

	/**
	 * Stays null when the intent lacks the extra or parsing throws, because the exception is
	 * swallowed in setUpView.
	 */
	private PhpMarket.Shops shop = null;

	private TextView tvNoData = null;
	private PullToGridView gridView = null;
	private ProductAdapter productAdapter = null;

	private List<PhpMarket.Products> productList = new ArrayList<PhpMarket.Products>();

	/**
	 * Sent with every search request; it is 0 unless setTags was called.
	 */
	private long tagID;
	/**
	 * Paging cursor: the product id of the last item in the most recent non-empty page. It is
	 * reset to 0 whenever the first page is requested again.
	 */
	private long beforeId = 0;

	private int DEFAULT_LIMIT = 10;
	
	/**
	 * Total reported by the last parsed search response, compared with the adapter's row count to
	 * decide whether more pages exist.
	 */
	private int totalCount;
	
	@Override
	protected int getInflateLayout() {
		return R.layout.park_frag_market_search_list;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Uses reflection to set the support Fragment's private mChildFragmentManager to null
		// after detaching. If the field is missing or inaccessible, detach fails with a
		// RuntimeException.
		try {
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
	protected void setUpView(View rootView) {

		// The shop arrives as serialized protobuf bytes under "_park_market_shop", the same key
		// this fragment uses when starting the cart and detail screens.
		if (getActivity().getIntent() != null
				&& getActivity().getIntent().hasExtra("_park_market_shop")) {
			byte[] data = (byte[]) getActivity().getIntent().getExtras()
					.get("_park_market_shop");
			try {
				shop = PhpMarket.Shops.parseFrom(data);
			} catch (Exception e) {
			}
		}

		setBackButton(rootView.findViewById(R.id.id_cancle));
		searchEditText = (EditText) rootView.findViewById(R.id.id_et_search);
		ivKeyDelView = (ImageView) rootView.findViewById(R.id.key_del_imageView);
		ivKeyDelView.setOnClickListener(this);
		
		mainLayout = (FrameLayout)rootView.findViewById(R.id.search_frame);
		// Hidden until the first search request finishes; SearchProductsListHandler.onFinish makes
		// it visible.
		mainLayout.setVisibility(View.GONE);
		
		rootView.findViewById(R.id.id_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.scale_act_open, R.anim.scale_act_close);
			}
		});

		gridView = (PullToGridView) rootView.findViewById(R.id.lv_park_market);

		tvNoData = (TextView) rootView.findViewById(R.id.tv_no_data);
		ivShopCar = (ImageView) rootView.findViewById(R.id.iv_shopcar);
		tvCarGoodsCount = (TextView) rootView.findViewById(R.id.tv_goods_count);
		tvGoodsPrice = (TextView) rootView.findViewById(R.id.tv_goods_price);

		tvNoData.setVisibility(View.GONE);

		ivShopCar.setOnClickListener(this);

		gridView.setRefreshListener(this);
		gridView.setPullRefreshEnabled(true);
		// Load-more stays off until setAdapterData sees that fewer rows are shown than the
		// server's total.
		gridView.setPullLoadEnabled(false);
		gridView.setOnItemClickListener(this);

		// The adapter is given productList and this fragment as its add-to-cart callback, so
		// addToShopCar is called from the grid cells.
		productAdapter = new ProductAdapter(productList, getActivity(), this);
		gridView.setAdapter(productAdapter);

		searchEditText.requestFocus();

		initEditTextView();
	}

	/**
	 * Returns early before the fragment is attached or its views are bound. Only a price strictly
	 * above 1000 is capped: 1000.0 shows the formatted value, while 1000.5 shows "¥ 999+".
	 */
	public void setCartText(int goodsCount, double goodsPrice) {
		if (!isAdded() || tvCarGoodsCount == null || tvGoodsPrice == null) {
			return;
		}

		if (goodsCount == 0 && goodsPrice == 0) {
			tvGoodsPrice.setVisibility(View.GONE);
			tvCarGoodsCount.setVisibility(View.GONE);
		} else {
			tvGoodsPrice.setVisibility(View.VISIBLE);
			tvCarGoodsCount.setVisibility(View.VISIBLE);
			if (goodsPrice > 1000) {
				tvGoodsPrice.setText("¥ 999+");
			} else {
				tvGoodsPrice.setText("¥"
						+ NumberFormatter.formatDouble(goodsPrice));
			}
			tvCarGoodsCount.setText(String.valueOf(goodsCount));
		}
	}

	public void initEditTextView() {
		searchEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the IME search action is handled; any other action returns false so
						// the default handling still runs. The keyboard is hidden first, and blank
						// input is consumed without changing searchKey or the results.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {

							InputMethodManager imm = (InputMethodManager) searchEditText
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
									.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);

							if (searchEditText.getText().toString().trim()
									.length() == 0) {
								return true;
							}

							gridView.setVisibility(View.VISIBLE);
							searchKey = searchEditText.getText().toString().trim();
							goSearchPros(searchKey);

							return true;
						}
						return false;
					}
				});

		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					ivKeyDelView.setVisibility(View.VISIBLE);
				} else {
					ivKeyDelView.setVisibility(View.GONE);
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
	}

	@Override
	public void onResume() {
		super.onResume();

		if (!isAdded()) {
			return;
		}
		// Re-reads the cart totals from the CartCache singleton every time the fragment resumes.
		setCartText(CartCache.getInstance().getTotalCount(), CartCache
				.getInstance().getTotalPrice());
	}

	@Override
	public void onClick(View v) {
		if (v == ivKeyDelView) {
			// Clears only the text field; searchKey and the grid results are kept.
			searchEditText.setText("");
			ivKeyDelView.setVisibility(View.GONE);
		} else if (v == ivShopCar) {
			Intent intent = new Intent(getActivity(),
					ActParkMarketShoppingCart.class);
			intent.putExtra("_park_market_shop", shop.toByteArray());
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		if (!TextUtils.isEmpty(searchKey)) {
			// A refresh restarts at the first page with ONREFRESH, so the results replace the grid
			// instead of being appended.
			gridView.setPullLoadEnabled(false);
			beforeId = 0;
			MarketRequests.searchProducts(searchKey, tagID, beforeId,
					DEFAULT_LIMIT, new SearchProductsListHandler(this,
							LOAD_ACTION.ONREFRESH));
		}
	}

	@Override
	public void onLoadMore() {
		// Pull-to-refresh is turned off while a page loads; SearchProductsListHandler.onFinish
		// turns it back on.
		gridView.setPullRefreshEnabled(false);
		if (!TextUtils.isEmpty(searchKey)) {
			MarketRequests.searchProducts(searchKey, tagID, beforeId,
					DEFAULT_LIMIT, new SearchProductsListHandler(this,
							LOAD_ACTION.LOADERMORE));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		PhpMarket.Products proItem = (PhpMarket.Products) gridView.getAdapter()
				.getItem(position);
		if (proItem != null) {
			Intent intent = new Intent(getActivity(),
					ActParkMarketGoodsDetail.class);
			intent.putExtra("_park_market_shop", shop.toByteArray());
			intent.putExtra("_park_market_goods_detail", proItem.toByteArray());
			startActivity(intent);
		}
	}

	public ImageView getImageView() {
		// A new view is built on each call to serve as the icon that flies toward the cart.
		ImageView view = new ImageView(getActivity());
		view.setImageResource(R.drawable.icon_add_shopcar_deep);
		view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		return view;
	}

	// 添加到购物车
	@Override
	public void addToShopCar(View proImage, PhpMarket.Products proItem) {
		if (getActivity() == null || proImage == null) {
			return;
		}

		FlyToCartAnimator.playFlyToCartAnimation(getActivity(),
				getImageView(), proImage, ivShopCar, tvCarGoodsCount, 0);

		// Both branches amount to the cached quantity plus one, for example 0 becomes 1 and 2
		// becomes 3. The absolute quantity is sent to the server, not an increment.
		int quantity = CartCache.getInstance().getQuantity(
				proItem.getOnSaleId());

		if (quantity == 0) {
			quantity = 1;
		} else {
			quantity = quantity + 1;
		}

		sendToCart(proItem, quantity);
	}

	public void setTags(long tagID) {
		this.tagID = tagID;
	}

	/**
	 * Disabling load-more also resets the paging cursor to 0.
	 */
	public void setCanLoadMore(boolean isWant) {
		if (!isWant) {
			beforeId = 0;
			gridView.setPullLoadEnabled(false);
		} else {
			gridView.setPullLoadEnabled(true);
		}
	}

	/**
	 * A non-empty list moves the cursor to its last product's id; ONREFRESH replaces the adapter
	 * data and LOADERMORE appends to it. A null or empty list on refresh zeroes totalCount, clears
	 * the grid and shows the no-results text, while on load-more it leaves the grid unchanged.
	 */
	public void setAdapterData(List<PhpMarket.Products> list, LOAD_ACTION mode) {

		if (!ListUtils.isEmpty(list)) {
			this.beforeId = list.get(list.size() - 1).getProductId();
			
			if (mode == LOAD_ACTION.ONREFRESH) {
				productAdapter.updateData(list);
			} else {
				productAdapter.loadData(list);
			}

			tvNoData.setVisibility(View.GONE);
		} else {

			if (mode == LOAD_ACTION.ONREFRESH) {
				totalCount = 0;
				productAdapter.clearData();
				tvNoData.setVisibility(View.VISIBLE);
				tvNoData.setText("搜索无此类产品");
			}
		}
		if (productAdapter != null) {
			// For example, with a total of 25 and a limit of 10, load-more stays on after 10 and
			// 20 rows and turns off once all 25 are shown.
			setCanLoadMore(totalCount > productAdapter.getCount());
		}
	}

	public void sendToCart(PhpMarket.Products proItem, int quantity) {
		MarketRequests.addToCart(proItem.getOnSaleId(), quantity,
				new AddProductToShopCarHandler(this, proItem.getOnSaleId()));
	}

	public void goSearchPros(String key) {
		// Every new keyword search starts from the first page, whatever cursor a previous search
		// left behind.
		beforeId = 0;
		MarketRequests.searchProducts(key, tagID, beforeId, DEFAULT_LIMIT,
				new SearchProductsListHandler(this, LOAD_ACTION.ONREFRESH));
	}

	class AddProductToShopCarHandler extends
			HttpResponseHandlerFragment<ParkMarketProSearchListFragment> {

		/**
		 * The on-sale id of the product being added, kept so the cache entry can be updated once
		 * the response arrives.
		 */
		long onSaleId;

		public AddProductToShopCarHandler(
				ParkMarketProSearchListFragment context, long onSaleId) {
			super(context);
			this.onSaleId = onSaleId;
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statuscode, Header[] headers,
				byte[] responseBody) {
			super.onSuccess(statuscode, headers, responseBody);
			if (responseBody != null) {
				Phpframe.PBPHPFrame pbphpFrame = FrameHelper.parseFrame(responseBody);
				// The response body is first read as a generic frame, and the cart response is
				// parsed from it only when that frame's error code is 0. Otherwise the frame's
				// detail text is shown, or a fixed failure message if the frame could not be
				// parsed.
				if (pbphpFrame != null && pbphpFrame.getErrorCode() == 0) {

					PhpMarket.PBSendToCartResp resp = FrameHelper
							.parseExtensionFrame(responseBody,
									PhpMarket.PBSendToCartResp.class);
					tvCarGoodsCount.setVisibility(View.VISIBLE);
					tvGoodsPrice.setVisibility(View.VISIBLE);
					if (resp.getTotalPrice() > 1000) {
						tvGoodsPrice.setText("¥ 999+");
					} else {
						tvGoodsPrice.setText("¥"
								+ NumberFormatter.formatDouble(resp
										.getTotalPrice()));
					}
					tvCarGoodsCount.setText(String
							.valueOf(resp.getTotalCount()));

					// The cache stores the quantity from the first cart entry in the response,
					// together with the new cart totals.
					CartCache.getInstance().updateCart(
							onSaleId,
							resp.getCartListsList().get(0).getQuantity(),
							resp.getTotalCount(), resp.getTotalPrice());
				} else {
					showShortToast(pbphpFrame != null ? pbphpFrame.getDetail() : "添加失败了");
				}
			} else {
				showShortToast("添加失败了");
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] errorBody,
				Throwable error) {
			super.onFailure(statusCode, headers, errorBody, error);

			showShortToast("添加失败了");

		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

	}

	class SearchProductsListHandler
			extends HttpResponseHandlerFragment<ParkMarketProSearchListFragment> {

		/**
		 * Chosen by the caller: ONREFRESH for a new search or a pull refresh, LOADERMORE for the
		 * next page.
		 */
		private LOAD_ACTION mode = LOAD_ACTION.ONREFRESH;

		public SearchProductsListHandler(ParkMarketProSearchListFragment context,
				LOAD_ACTION mode) {
			super(context);
			this.mode = mode;
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statuscode, Header[] headers,
				byte[] responseBody) {
			super.onSuccess(statuscode, headers, responseBody);
			if (responseBody != null) {
				PhpMarket.PBProductsSearchByKeyWordResp resp = FrameHelper
						.parseExtensionFrame(responseBody,
								PhpMarket.PBProductsSearchByKeyWordResp.class);
				if (resp != null) {
					// The total must be stored before setAdapterData runs, because setAdapterData
					// compares it with the row count.
					totalCount = resp.getTotal();
					List<PhpMarket.Products> data = resp.getProductsList();
					setAdapterData(data, mode);
				} else {
					// An unparseable response is handled like an empty page, so on refresh it
					// clears the grid and shows the no-results text.
					setAdapterData(null, mode);
				}
			} else {
				setAdapterData(null, mode);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] errorBody,
				Throwable error) {
			super.onFailure(statusCode, headers, errorBody, error);
			// On a network failure a refresh also ends with an empty grid and the no-results text,
			// while a failed load-more keeps the rows already shown.
			setAdapterData(null, mode);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Stops both pull indicators and re-enables pull-to-refresh, which onLoadMore turned
			// off. It also reveals the main layout hidden in setUpView.
			gridView.stopRefresh();
			gridView.stopLoadMore();
			gridView.setPullRefreshEnabled(true);
			mainLayout.setVisibility(View.VISIBLE);
		}

	}
}
