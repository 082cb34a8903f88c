/*
 * Hosts park market product browsing: a drawer lists the product categories (tags), and each
 * selected category shows its own product-list fragment inside R.id.id_framework. Each resume
 * fetches the tags if none are held and always fetches the cart again. The tags response fills the
 * drawer and selects the first category, while the cart response updates the shared CartCache and
 * the visible fragment's totals. Category fragments are created once, tagged "CAT-" plus their
 * drawer position, and are afterwards hidden or shown rather than replaced. Tapping the search
 * field slides the header away and opens the search screen, and onResume undoes the slide.
 */
package com.solvinia.boji.park.market.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.boji.park.frame.FrameHelper;
import com.solvinia.boji.park.market.adapter.ParkMarketTagAdapter;
import com.solvinia.boji.park.market.cache.CartCache;
import com.solvinia.boji.park.market.frag.ParkMarketProListFragment;
import com.solvinia.boji.park.market.request.MarketRequests;
import com.solvinia.common.http.ActivityResponseHandler;
import com.solvinia.common.http.LogResponseHandler;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

import solvinia.protobuf.circle.PhpMarket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class ActParkMarket extends ActSolviniaFragmentBase implements View.OnClickListener {

	private PhpMarket.Shops shop;
	/**
	 * Drawer position of the category being shown. The value -1 means none yet, so the first
	 * selectCategory call always acts.
	 */
	private int selectedCategory = -1;
	private TextView titleView;
	private Button orderButton;

	/**
	 * This is the only place shop is set; if it is never called, the search screen is opened
	 * without shop bytes.
	 */
	public void setShop(PhpMarket.Shops shop) {
		this.shop = shop;
	}

	private LinearLayout categoriesLayout;
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private ParkMarketTagAdapter adapter;
	private FragmentManager fragmentManager;
	/**
	 * Drawer positions index into this list, so drawer position 0 is tags.get(0).
	 */
	private List<PhpMarket.Tags> tags = new ArrayList<PhpMarket.Tags>();
	private ParkMarketProListFragment currentFragment;
	/**
	 * Keyed by drawer position, matching the "CAT-" + position tags in the fragment manager. The
	 * map is not saved, so after recreation it starts empty while the manager may still hold the
	 * old fragments.
	 */
	private Map<Integer, ParkMarketProListFragment> fragmentsByCategory = new HashMap<Integer, ParkMarketProListFragment>();
	private LinearLayout mainGroupView;
	private RelativeLayout topLayout;
	/**
	 * True while the header is slid off screen for the search screen. It is saved across
	 * recreation so that onResume can slide the header back.
	 */
	private boolean topHidden;
	private EditText searchEditText;
	/**
	 * Set in onDestroy so that a late network callback does not commit a fragment transaction on a
	 * destroyed activity.
	 */
	private boolean destroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		destroyed = false;
		setContentView(R.layout.park_market_frag_main);
		if (fragmentManager == null)
			fragmentManager = getSupportFragmentManager();
		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reverses the slide started when search was tapped: the view moves from -height back to 0
		// over 500 ms, and fillAfter keeps it at the final position.
		if (topHidden) {
			int height = topLayout.getHeight();
			TranslateAnimation animation = new TranslateAnimation(0, 0,
					-height, 0);
			animation.setDuration(500);
			animation.setFillAfter(true);
			mainGroupView.startAnimation(animation);
			topHidden = false;
		}
		// Tags are loaded only while the list is empty, but the cart is fetched again on every
		// resume.
		if (ListUtils.isEmpty(tags))
			loadTags();
		loadCart();

		// Shows the cached totals right away; the cart response updates them again when it
		// arrives.
		currentFragment = (ParkMarketProListFragment) fragmentManager
				.findFragmentByTag("CAT-" + selectedCategory);
		if (currentFragment != null)
			currentFragment.setCartText(CartCache.getInstance().getTotalCount(),
					CartCache.getInstance().getTotalPrice());
	}

	/**
	 * 初始化界面布局
	 */
	public void initView() {
		mainGroupView = (LinearLayout) findViewById(R.id.main_group_view);
		setBackButton(findViewById(R.id.id_back));

		topLayout = (RelativeLayout) findViewById(R.id.rl_top);

		titleView = (TextView) findViewById(R.id.id_title);
		titleView.setText("园区超市");

		orderButton = (Button) findViewById(R.id.id_confirm);
		searchEditText = (EditText) findViewById(R.id.listview_header_editText_searching);
		orderButton.setText("超市订单");
		orderButton.setOnClickListener(this);
		searchEditText.setOnClickListener(this);
		orderButton.setVisibility(View.VISIBLE);

		categoriesLayout = (LinearLayout) findViewById(R.id.linear_categories);
		categoriesLayout.setOnClickListener(this);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerLayout.setDrawerListener(new DrawerStateLogger());
		drawerList = (ListView) findViewById(R.id.left_drawer);

		initDrawer();
	}

	/**
	 * 初始化抽屉
	 */
	public void initDrawer() {
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		drawerLayout.openDrawer(drawerList);
		adapter = new ParkMarketTagAdapter(new ArrayList<PhpMarket.Tags>(), this);
		drawerList.setAdapter(adapter);
		// A click closes the drawer and then switches category. Position 0 keeps the market title,
		// and any other position shows its tag name, read from the same tags list the adapter was
		// filled from.
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				drawerLayout.closeDrawer(drawerList);
				selectCategory(position);
				if (position == 0) {
					titleView.setText("园区超市");
				} else {
					titleView.setText(tags.get(position).getName());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == categoriesLayout) {
			// 点击分类栏不做处理
		} else if (v == orderButton) {
			Intent intent = new Intent(this, ActParkMarketMyOrder.class);
			startActivity(intent);
		} else if (v == searchEditText) {
			// The flag is set here so that onResume knows to slide the header back on return.
			// fillAfter keeps mainGroupView shifted up by the header height while the search
			// screen is open.
			topHidden = true;
			int height = topLayout.getHeight();
			TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
					-height);
			animation.setDuration(500);
			animation.setFillAfter(true);
			mainGroupView.startAnimation(animation);
			Intent intent = new Intent(this, ActParkMarketSearch.class);
			if (shop != null) {
				intent.putExtra("_park_market_shop",
						shop.toByteArray());
				Logger.log("ZLOVE", "id---" + shop.getId());
			}
			// The search screen receives the id of the first tag, not the id of the selected
			// category.
			if (!ListUtils.isEmpty(tags)) {
				intent.putExtra(ActParkMarketSearch.EXTRA_TAG_ID, tags.get(0)
						.getId());
			}
			startActivity(intent);
		}
	}

	class DrawerStateLogger implements DrawerLayout.DrawerListener {

		@Override
		public void onDrawerClosed(View arg0) {
			Logger.e("TW", "onDrawerClosed");
		}

		@Override
		public void onDrawerOpened(View arg0) {
			Logger.e("TW", "onDrawerOpened");
		}

		@Override
		public void onDrawerSlide(View arg0, float arg1) {

		}

		@Override
		public void onDrawerStateChanged(int arg0) {

		}
	}

	/**
	 * 请求获取商品标签集合
	 */
	public void loadTags() {
		MarketRequests.fetchProductTags(new TagsResponseHandler(this));
	}

	/**
	 * 当选择不同的商品分类时，改变Fragment
	 * 
	 * @param position
	 */
	public void selectCategory(int position) {
		// Selecting the category already shown does nothing, so the transaction below runs only on
		// a real change.
		if (selectedCategory != position) {
			selectedCategory = position;
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// Every category fragment is hidden first, and the fragment for the new position is
			// then added or shown in the same transaction.
			hideFragments(transaction);

			if (fragmentsByCategory != null) {
				if (fragmentsByCategory.get(selectedCategory) == null
						&& fragmentManager.findFragmentByTag("CAT-" + selectedCategory) != null) {
					// Restored after recreation without its tag, so it is replaced by a new one.
					transaction.remove(fragmentManager.findFragmentByTag("CAT-" + selectedCategory));
				}
				// A new fragment is built when this position has no entry in the map or its
				// fragment is detached. For example, choosing position 2 for the first time adds a
				// fragment tagged "CAT-2" for tags.get(2) and stores it under key 2. Otherwise the
				// existing fragment from the manager gets the cached cart totals and is shown.
				if (fragmentsByCategory.get(selectedCategory) == null
						|| fragmentsByCategory.get(selectedCategory)
								.isDetached()) {
					ParkMarketProListFragment fragment = new ParkMarketProListFragment();
					fragment.setTags(tags.get(selectedCategory));
					transaction.add(R.id.id_framework, fragment, "CAT-"
							+ selectedCategory);

					fragmentsByCategory.put(selectedCategory, fragment);
				} else {
					if (fragmentManager.findFragmentByTag("CAT-" + selectedCategory) != null) {
						ParkMarketProListFragment fragment = (ParkMarketProListFragment) fragmentManager
								.findFragmentByTag("CAT-" + selectedCategory);
						fragment.setCartText(CartCache.getInstance()
								.getTotalCount(), CartCache.getInstance()
								.getTotalPrice());
						transaction.show(fragment);
					}
				}
				// commitAllowingStateLoss lets a selection that a network response triggers after
				// onSaveInstanceState commit without an IllegalStateException, at the cost of that
				// change not being saved.
				if (!destroyed) {
					transaction.commitAllowingStateLoss();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

	/**
	 * 隐藏商品分类Fragments
	 * 
	 * @param transaction
	 */
	public void hideFragments(FragmentTransaction transaction) {
		if (fragmentsByCategory != null) {
			// Walks every position from 0 up to the number of loaded tags and hides whichever of
			// those fragments the manager holds.
			for (int i = 0; i < tags.size(); i++) {
				if (fragmentManager.findFragmentByTag("CAT-" + i) != null) {
					transaction.hide(fragmentManager.findFragmentByTag("CAT-" + i));
				}
			}
		}
	}

	/**
	 * 加载商品分类成功之后，显示第一个分类
	 * 
	 * @param list
	 */
	public void onTagsLoaded(List<PhpMarket.Tags> list) {
		// An empty or null list changes nothing; otherwise the first category is shown.
		if (!ListUtils.isEmpty(list)) {
			selectCategory(0);
		}
	}

	/**
	 * 请求购物车数据
	 */
	public void loadCart() {
		MarketRequests.fetchMyCart(new CartResponseHandler());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the header state and the selected position are saved here; the fragment manager
		// restores the category fragments itself.
		outState.putBoolean("backShowTopLayout", topHidden);
		outState.putInt("curSelectorCategorePos", selectedCategory);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		topHidden = savedInstanceState.getBoolean("backShowTopLayout", false);
		// Read without a default, so a missing key gives 0.
		selectedCategory = savedInstanceState.getInt("curSelectorCategorePos");
	}

	private class CartResponseHandler extends LogResponseHandler {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] response) {
			super.onSuccess(statusCode, headers, response);

			// On a parsed response, the new cart lines and totals go into the shared CartCache,
			// and the visible category's fragment is updated directly with the totals from the
			// response. A null parse result leaves the cache as it was.
			PhpMarket.PBFetchMyCartResp resp = FrameHelper.parseExtensionFrame(response,
					PhpMarket.PBFetchMyCartResp.class);
			if (resp != null) {

				CartCache.getInstance().putCarts(resp.getCartList());
				CartCache.getInstance().setTotals(resp.getTotalCount(),
						resp.getTotalPrice());

				// 刷新购物车的显示
				if (fragmentsByCategory.get(selectedCategory) != null) {
					fragmentsByCategory
							.get(selectedCategory).setCartText(
									resp.getTotalCount(), resp.getTotalPrice());
				}

			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content,
				Throwable error) {
			super.onFailure(statusCode, headers, content, error);

		}

		@Override
		public void onFinish() {
			super.onFinish();

		}

	}

	class TagsResponseHandler extends ActivityResponseHandler<ActParkMarket> {

		public TagsResponseHandler(ActParkMarket activity) {
			super(activity);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] response) {
			super.onSuccess(statusCode, headers, response);

			// Tags are replaced only when a body arrived and parsed to a non-empty list. An empty
			// list leaves the earlier tags, the drawer and the selection unchanged.
			if (response != null) {
				PhpMarket.PBFetchProductTagsResp resp = FrameHelper
						.parseExtensionFrame(response,
								PhpMarket.PBFetchProductTagsResp.class);
				if (resp != null) {
					List<PhpMarket.Tags> list = resp.getTagsList();
					if (!ListUtils.isEmpty(list)) {
						// Replaces any earlier result, so an overlapping second request does not
						// repeat the categories.
						tags.clear();
						tags.addAll(list);
						// The adapter receives the same list instance as tags, which is also the
						// list that drawer clicks read from.
						adapter.updateData(tags);
						onTagsLoaded(list);
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content,
				Throwable error) {
			super.onFailure(statusCode, headers, content, error);

		}

		@Override
		public void onFinish() {
			super.onFinish();

		}
	}
}
