/*
 * Goods search screen: the user types a keyword and submits it from the keyboard, and the
 * presenter is asked for matching goods for the current dispatch type. onCreate reads the dispatch
 * type from the launching intent, and setUpView wires the grid, adapter, cart and clear buttons
 * before bindSearchListeners attaches the input listeners. showSearchResults takes a result list
 * and either fills the adapter and reveals the result frame or shows a no-data message. Tapping a
 * grid item opens the product detail screen with the goods id and an area id chosen by dispatch
 * type.
 */
package com.solvinia.weal.ui.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.common.wediget.pullableview.pullgridview.PullToGridView;
import com.solvinia.weal.manager.AreaManager;
import com.solvinia.weal.ui.act.ActWealProductDetail;
import com.solvinia.weal.ui.act.ActWealShoppingCarts;
import com.solvinia.weal.ui.adapter.GoodsAdapter;
import com.solvinia.weal.ui.cart.GoodsSearchPresenter;

import solvinia.protobuf.circle.PhpMarket;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import pb.oshop.api.protobuf.store.StoreBody;

public class MarketSearchFragment extends BaseFragment2 implements View.OnClickListener, AdapterView.OnItemClickListener, PullToGridView.GridRefreshListener, GoodsAdapter.GoodsClickListener {
	
	private PhpMarket.Shops shops = null;
	private TextView noDataText = null;
	private PullToGridView gridView = null;
	private GoodsAdapter goodsAdapter = null; 
	/**
	 * This is the first backing list given to the adapter; later results arrive through
	 * updateData.
	 */
	private List<StoreBody.Goods> goods = new ArrayList<StoreBody.Goods>();
	
	public EditText searchInput;
	private ImageView clearButton;
	private ImageView cartButton;
	private TextView goodsCountText;
	private TextView goodsPriceText;
	
	/** 搜索的关键字. */
	private String keyword;
	/** 配送类型：1--城市 0--园区*/
	private long dispatchType;
	private GoodsSearchPresenter searchController;
	private FrameLayout searchFrame;
	
	public MarketSearchFragment() {
		super();
	}
	
	@Override
	protected int getInflateLayout() {
		return R.layout.park_frag_market_search_list;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.searchController = new GoodsSearchPresenter();
		this.setControl(searchController);
		if (this.getActivity().getIntent() != null && this.getActivity().getIntent().getExtras() != null) {
			// Read as an int and widened to long. Without extras it stays 0, which is park mode.
			this.dispatchType = this.getActivity().getIntent().getExtras().getInt("goodsDispathing");
		}
	}

	/** 清除子 FragmentManager 的引用*/
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Clears the support Fragment's private child manager after detach, so a later attach
			// creates a new one. If the field can't be found or set, the reflection error is
			// rethrown as a RuntimeException.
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
	protected void setUpView(View view) {
		// The serialized shop is optional; a parse failure is ignored and shops stays null.
		if (this.getActivity().getIntent() != null && this.getActivity().getIntent().hasExtra("_park_market_shop")) {
			byte[] shopData = (byte[]) this.getActivity().getIntent().getExtras().get("_park_market_shop");
			try {
				this.shops = PhpMarket.Shops.parseFrom(shopData);
			} catch (Exception e) {
			}
		}
		this.setBackButton(view.findViewById(R.id.id_cancle));
		this.searchInput = (EditText) view.findViewById(R.id.id_et_search);
		this.clearButton = (ImageView) view.findViewById(R.id.key_del_imageView);
		this.clearButton.setOnClickListener(this);
		this.searchFrame = (FrameLayout) view.findViewById(R.id.search_frame);
		// The result frame stays hidden until a non-empty result list arrives.
		this.searchFrame.setVisibility(View.GONE);
		// A new click listener replaces any listener that setBackButton put on this view; this one
		// finishes the activity with the scale transition.
		view.findViewById(R.id.id_cancle).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				MarketSearchFragment.this.getActivity().finish();
				MarketSearchFragment.this.getActivity().overridePendingTransition(R.anim.scale_act_open, R.anim.scale_act_close);
			}
		});
		
		
		this.gridView = (PullToGridView) view.findViewById(R.id.lv_park_market);
		this.noDataText = (TextView) view.findViewById(R.id.tv_no_data);
		this.cartButton = (ImageView) view.findViewById(R.id.iv_shopcar);
		this.goodsCountText = (TextView) view.findViewById(R.id.tv_goods_count);
		this.goodsPriceText = (TextView) view.findViewById(R.id.tv_goods_price);
		this.noDataText.setVisibility(View.GONE);
		this.cartButton.setOnClickListener(this);

		this.gridView.setRefreshListener(this);
		// Pull-to-refresh is on and pull-to-load is off.
		this.gridView.setPullRefreshEnabled(true);
		this.gridView.setPullLoadEnabled(false);
		this.gridView.setOnItemClickListener(this);
		this.goodsAdapter =  new GoodsAdapter(goods, this.getActivity(), this);
		this.gridView.setAdapter(goodsAdapter);
		this.searchInput.requestFocus();
		this.bindSearchListeners();
	}

	public void bindSearchListeners() {
		this.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				boolean flag = false;
				// Only the keyboard search action is consumed. It hides the keyboard and returns
				// true even when the trimmed text is empty, in which case no search is sent.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(MarketSearchFragment.this.getActivity().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					if (searchInput.getText().toString().trim().length() != 0) {
						// 如果搜索框有内容，则搜索框有内容才进行搜索
						gridView.setVisibility(View.VISIBLE);
						// The trimmed keyword is stored so that onRefresh can tell whether a
						// search has been made.
						keyword = searchInput.getText().toString().trim();
						searchController.searchGoods(dispatchType, keyword);
					}
					flag = true;
				}
				return flag;
			}
		});

		this.searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button shows only while the field has text.
				if (s.length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});


	}
	
	@Override
	public void onClick(View view) {
		if (view == this.clearButton) {
			this.searchInput.setText("");
			this.clearButton.setVisibility(View.GONE);
		} else if (view == this.cartButton) {
			startActivity(new Intent(getActivity(), ActWealShoppingCarts.class));
		}
	}
	
	@Override
	public void onRefresh() {
		if (TextUtils.isEmpty(this.keyword)) {
			return;
		}
		
	}

	@Override
	public void onLoadMore() {
	}
	
	@Override
	public void onItemClick(AdapterView<?> adaptView, View view, int position, long id) {
		// Reads the adapter item at the tapped position; a null item opens nothing.
		StoreBody.Goods goods = (StoreBody.Goods) gridView.getAdapter().getItem(position);
		if (goods != null) {
			Intent intent = new Intent(this.getActivity(), ActWealProductDetail.class);
			intent.putExtra("uuid", goods.getUuId());
			intent.putExtra("areaType", this.dispatchType);
			// Dispatch type 1 sends the city id and any other value sends the current park id;
			// actionFlag is always 0.
			intent.putExtra("areaId", dispatchType == 1 ? AreaManager.getInstance().getCityId() : UserSession.getInstance().getCurrentParkId());
			intent.putExtra("actionFlag", 0L);
			intent.putExtra("goodsHisGid", goods.getGoodsHisGid());
			startActivity(intent);
		}
	}

	/**
	 * Builds a standalone cart icon, scaled to fit inside its bounds; this method doesn't add it
	 * to any layout.
	 */
	public ImageView createCartIcon() {
		ImageView cartImg = new ImageView(this.getActivity());
		cartImg.setImageResource(R.drawable.icon_add_shopcar_deep);
		cartImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		return cartImg;
	}

	@Override
	public void onGoodsClick(View addImg, StoreBody.Goods goods) {
		if (getActivity() == null || addImg == null) {
			return;
		}
	}

	public void showSearchResults(List<StoreBody.Goods> goodList) {
		// An empty result only shows the no-data text and leaves the grid's previous items and the
		// frame visibility as they were.
		if (!ListUtils.isEmpty(goodList)) {
			this.searchFrame.setVisibility(View.VISIBLE);
			this.goodsAdapter.updateData(goodList);
			this.noDataText.setVisibility(View.GONE);
		} else {
			this.noDataText.setVisibility(View.VISIBLE);
			this.noDataText.setText("搜索无此类产品");
		}
	}
	
}
