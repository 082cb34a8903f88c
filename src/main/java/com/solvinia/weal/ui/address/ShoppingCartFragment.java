/*
 * Shows a shopping cart as one flat list in which store header rows (section type 1, id = store
 * id) are followed by their item rows (section type 0, id = cart id, storeId = owning store), and
 * keeps the user's selection in the ListView's multiple-choice checked positions rather than in
 * the rows. Adapter index i sits at list position getHeaderViewsCount() + i, so every selection
 * loop adds that offset. Item clicks keep store headers and their items in step, and each
 * selection change ends in updatePriceSummary, which recomputes the total and the submit button
 * look. Server results arrive as StoreCarts lists and are either flattened by setCartData or
 * merged into a copy of the current rows by increaseCartNum, refreshCartsAfterEdit and removeCart
 * before going to the adapter. goToSettle groups the checked items by area and opens either a
 * multi-area screen or a single-order screen.
 */
package com.solvinia.weal.ui.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.common.util.SharedPreferenceHelper;
import com.solvinia.common.wediget.pullableview.PullRefreshListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.boji.park.image.NumberFormatter;
import com.solvinia.login.ui.ActSolviniaLogin;
import com.solvinia.weal.manager.AreaManager;
import com.solvinia.weal.bean.EditCartBean;
import com.solvinia.weal.bean.SettleTmpBean;
import com.solvinia.weal.bean.WealCart;
import com.solvinia.weal.ui.act.ActWealConfirmOrder;
import com.solvinia.weal.ui.act.ActWealSettleProducts;
import com.solvinia.weal.ui.adapter.CartAdapter;
import com.solvinia.weal.ui.cart.CartPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pb.oshop.api.protobuf.store.StoreBody;
import pb.oshop.api.protobuf.store.StoreBody.Cart;
import pb.oshop.api.protobuf.store.StoreBody.StoreCarts;
import pb.oshop.api.protobuf.store.StoreBody.UpdateCarts;

/**
 * Serves as its own click listener for the login, select-all and submit views, and as the
 * pull-to-refresh listener of the list.
 */
public class ShoppingCartFragment extends BaseFragment2 implements View.OnClickListener, PullRefreshListener {

	private CartPresenter mPresenter;// 购物车业务presenter
	private PullListView mListView;// 购物车列表
	private TextView mTotalPrice;// 总价格
	private Button mSubmit, mLogin;// 确认，登录
	private ImageView selected_all;// 是否全部选中
	private CartAdapter mAdapter;// 购物车列表数据适配器
	private View submit_container;
	private View bottom_bar_divider;// 底部栏的分割条
	private LinearLayout id_login_layout;
	private RelativeLayout bottomView;
	private ProgressBar loadding_view;
	private View error_view, button_retry;

	/**
	 * Guards onRefresh so only one pull-down fetch is started at a time; it is set there and
	 * cleared only in stopRefresh.
	 */
	boolean isRefresh;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every fetch, add, update and delete in this fragment goes through this presenter.
		mPresenter = new CartPresenter();
		setControl(mPresenter);
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.weal_shopping_carts_main;
	}

	@Override
	protected void setUpView(View root) {
		View back = root.findViewById(R.id.id_back);
		setBackButton(back);

		((TextView) root.findViewById(R.id.id_title)).setText("购物车");

		selected_all = (ImageView) root.findViewById(R.id.iv_selected_all);

		mListView = (PullListView) root.findViewById(R.id.listview);
		mSubmit = (Button) root.findViewById(R.id.submit);
		mTotalPrice = (TextView) root.findViewById(R.id.total_price);
		submit_container = root.findViewById(R.id.submit_container);
		bottom_bar_divider = root.findViewById(R.id.bottom_bar_divider);

		id_login_layout = (LinearLayout) root.findViewById(R.id.id_login_layout);
		mLogin = (Button) root.findViewById(R.id.id_login);
		mLogin.setOnClickListener(this);
		bottomView = (RelativeLayout) root.findViewById(R.id.bottom_view);
		loadding_view = (ProgressBar) root.findViewById(R.id.loadding_view);
		error_view = root.findViewById(R.id.error_view);
		button_retry = root.findViewById(R.id.button_retry);
		// Retry hides the error view first, then refetches the cart for the current area id from
		// AreaManager.
		button_retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				error_view.setVisibility(View.GONE);
				mPresenter.fetchCart(AreaManager.getInstance().getAreaId());
			}
		});

		mSubmit.setOnClickListener(this);

		selected_all.setOnClickListener(this);

		// Only pull-down refresh is used; onLoadMore is left empty because pull-up is disabled.
		mListView.setPullDownEnabled(true);
		mListView.setPullUpEnabled(false);// 关闭上拉加载
		mListView.setOnRefreshLoadListener(this);

		// The adapter starts with an empty list, so rows appear only once a data method calls
		// updateData.
		mAdapter = new CartAdapter(new ArrayList<WealCart>(), getActivity());
		mAdapter.setControl(this);
		mListView.setAdapter(mAdapter);

		// Selection lives in the ListView's checked-position array rather than in the WealCart
		// rows; the price total and settlement both read it back from there.
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);// 设置多点点击
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position passed in counts header views, so position - getHeaderViewsCount()
				// is the adapter index of the clicked row.
				SparseBooleanArray checkedPositions = mListView.getCheckedItemPositions();
				// A row tagged 1 is a store header. In multiple choice mode the click has already
				// toggled the row, so checkedPositions.get(position) is its new state.
				if ((Integer) view.getTag(R.id.id_type) == 1) {//点击商城
					// A header that became checked checks every item row whose storeId equals the
					// header's id. Select-all then turns on only when every row, headers included,
					// is checked: one store with two items is three rows, so three checked
					// positions are needed.
					if (checkedPositions.get(position)) {
						for (int i = 0; i < mAdapter.getCount(); i++) {
							if (mAdapter.getItem(i).getSectionType() == 0
									&& mAdapter.getItem(position - mListView.getHeaderViewsCount()).id == mAdapter
											.getItem(i).storeId) {
								mListView.setItemChecked(mListView.getHeaderViewsCount() + i, true);
							}
						}
						mAdapter.notifyDataSetChanged();
						if (mListView.getCheckedItemCount() == mAdapter.getCount()) {
							selected_all.setSelected(true);
						} else {
							selected_all.setSelected(false);
						}
					} else {
						// A header that became unchecked clears all of its store's items, so the
						// cart can no longer be fully selected and select-all is turned off.
						for (int i = 0; i < mAdapter.getCount(); i++) {
							if (mAdapter.getItem(i).getSectionType() == 0
									&& mAdapter.getItem(position - mListView.getHeaderViewsCount()).id == mAdapter
											.getItem(i).storeId) {
								mListView.setItemChecked(mListView.getHeaderViewsCount() + i, false);
							}
						}
						mAdapter.notifyDataSetChanged();
						selected_all.setSelected(false);
					}

				} else {
					// For a newly checked item, the first loop tests whether every item of the
					// same store is now checked; the second finds that store's header and sets it
					// to match. Example: store S with items A and B, A already checked; clicking B
					// leaves both checked, so the header of S is checked too.
					if (checkedPositions.get(position)) {
						boolean storeAllchecked = true;
						for (int i = 0; i < mAdapter.getCount(); i++) {
							if (mAdapter.getItem(i).getSectionType() == 0
									&& mAdapter.getItem(position - mListView.getHeaderViewsCount()).storeId == mAdapter
											.getItem(i).storeId) {
								if (!mListView.isItemChecked(mListView.getHeaderViewsCount() + i)) {
									storeAllchecked = false;
									break;
								}
							}
						}
						for (int i = 0; i < mAdapter.getCount(); i++) {
							if (mAdapter.getItem(i).getSectionType() == 1
									&& mAdapter.getItem(position - mListView.getHeaderViewsCount()).storeId == mAdapter
											.getItem(i).id) {
								if (storeAllchecked) {
									mListView.setItemChecked(mListView.getHeaderViewsCount() + i, true);
								} else {
									mListView.setItemChecked(mListView.getHeaderViewsCount() + i, false);
								}
								break;
							}
						}
						mAdapter.notifyDataSetChanged();
						if (mListView.getCheckedItemCount() == mAdapter.getCount()) {
							selected_all.setSelected(true);
						} else {
							selected_all.setSelected(false);
						}
					} else {
						// An unchecked item means its store is no longer fully selected, so the
						// store's header row is unchecked and select-all is cleared.
						for (int i = 0; i < mAdapter.getCount(); i++) {
							if (mAdapter.getItem(i).getSectionType() == 1
									&& mAdapter.getItem(position - mListView.getHeaderViewsCount()).storeId == mAdapter
											.getItem(i).id) {
								mListView.setItemChecked(i + mListView.getHeaderViewsCount(), false);
								break;
							}
						}
						mAdapter.notifyDataSetChanged();
						selected_all.setSelected(false);
					}
				}

				// Totals and the button look are recomputed after every row click, whichever
				// branch ran.
				updatePriceSummary();
			}
		});
	}

	/**
	 * 更新按钮和总价
	 */
	public void updatePriceSummary() {
		// The button shows grey when nothing is checked and green otherwise; this only changes its
		// look, and goToSettle does its own empty check.
		if (mListView.getCheckedItemCount() == 0) {
			mSubmit.setBackgroundResource(R.drawable.shape_grey_btn);
			mSubmit.setTextColor(AppContext.getContext().getResources().getColor(R.color.common_text_black_4));
		} else {
			mSubmit.setBackgroundResource(R.drawable.common_green_btn_bg);
			mSubmit.setTextColor(AppContext.getContext().getResources().getColor(R.color.white));
		}

		// 更新总价
		SparseBooleanArray checkedPositions = mListView.getCheckedItemPositions();
		float p_sum = 0;
		// Header rows are skipped through the section-type test, so checking a header adds nothing
		// by itself.
		for (int i = 0; i < mAdapter.getCount(); i++) {
			//只计算商品条，区域不计算
			if (mAdapter.getItem(i).getSectionType() == 0 && checkedPositions.get(mListView.getHeaderViewsCount() + i)) {
				// The discounted price is used only when it is above zero and below the stock sell
				// price; otherwise the sell price applies. Example: price 8, sell price 10, count
				// 3 gives 24; price 0 gives 30.
				if (mAdapter.getItem(i).getCart().getPriceValue() > 0.0f
						&& mAdapter.getItem(i).getCart().getPriceValue() < mAdapter.getItem(i).getCart()
								.getStockSellPrice()) {
					p_sum += mAdapter.getItem(i).getCart().getPriceValue()
							* mAdapter.getItem(i).getCart().getCartNum();
				} else {
					p_sum += mAdapter.getItem(i).getCart().getStockSellPrice()
							* mAdapter.getItem(i).getCart().getCartNum();
				}
			}
		}

		mTotalPrice.setText("¥ " + NumberFormatter.formatFloat(p_sum));
	}

	@Override
	public void onResume() {
		super.onResume();
		// A logged-in user fetches the cart directly. Otherwise the bottom bar is hidden, the
		// login prompt shown, and a fetch happens only when a "tmpUid" value is stored in shared
		// preferences; without it the empty state is shown with no request.
		if (UserSession.getInstance().getUserId() > 0) {
			if(id_login_layout.getVisibility() == View.VISIBLE){
				id_login_layout.setVisibility(View.GONE);
			}
			mPresenter.fetchCart(AreaManager.getInstance().getAreaId());
		} else {// 未登录
			bottomView.setVisibility(View.GONE);
			id_login_layout.setVisibility(View.VISIBLE);
			String token = SharedPreferenceHelper.getInstance(AppContext.getContext()).getString("tmpUid");
			if (TextUtils.isEmpty(token)) {
				showEmptyCart();
			} else {
				mPresenter.fetchCart(AreaManager.getInstance().getAreaId());
			}
		}
	}

	/**
	 * 设置购物车数据
	 * 
	 * @param carts
	 */
	public void setCartData(List<StoreCarts> carts) {
		// An empty result clears the adapter, shows the empty state and notifies AreaManager that
		// the cart is empty.
		if (ListUtils.isEmpty(carts)) {
			mAdapter.clearData();
			showEmptyCart();
			AreaManager.getInstance().notifyEmpty();
		} else {
			// Each store becomes one header followed by its carts in server order. Example: S1
			// with carts a and b and S2 with cart c gives rows S1, a, b, S2, c. p_status takes the
			// numeric value of the cart state enum.
			List<WealCart> combinedata = new ArrayList<WealCart>();

			WealCart storetitle = null;
			for (StoreCarts sc : carts) {
				storetitle = new WealCart();
				storetitle.setSectionType(1);
				storetitle.id = sc.getStoreId();
				storetitle.setSectionText(sc.getStroreName());
				combinedata.add(storetitle);

				for (Cart ca : sc.getCartListList()) {
					WealCart cc = new WealCart();
					cc.setSectionType(0);
					cc.setCart(ca);
					cc.id = ca.getCartId();
					cc.storeId = sc.getStoreId();
					cc.storeName = sc.getStroreName();
					cc.p_status = ca.getCartState().getNumber();
					combinedata.add(cc);
				}
			}

			mAdapter.updateData(combinedata);
		}
	}

	/**
	 * 展示购物车内容
	 */
	public void showCartContent() {
		// Ends by checking every row through setAllChecked, which also refreshes the total.
		if (error_view.getVisibility() == View.GONE) {
			bottomView.setVisibility(View.GONE);
		}
		selected_all.setSelected(true);
		setAllChecked(true);
	}

	public void showErrorView() {
		// The error view is shown only while the bottom bar is visible and the error view is not
		// already showing.
		if (bottomView.getVisibility() == View.VISIBLE && error_view.getVisibility() == View.GONE) {
			error_view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_login:
			startActivity(new Intent(getActivity(), ActSolviniaLogin.class));
			break;
		case R.id.iv_selected_all:
			// Select-all flips its own selected flag, then applies the new value to every row.
			if (selected_all.isSelected()) {
				selected_all.setSelected(false);
				setAllChecked(false);
			} else {
				selected_all.setSelected(true);
				setAllChecked(true);
			}
			break;
		case R.id.submit:
			// Settlement needs a logged-in user; anyone else is sent to the login screen.
			if (UserSession.getInstance().getUserId() > 0) {// 已登录
				goToSettle();
			} else {
				startActivity(new Intent(getActivity(), ActSolviniaLogin.class));
			}
			break;
		}
	}

	/**
	 * 去结算
	 */
	private void goToSettle() {
		// With nothing checked no screen opens.
		if (mListView.getCheckedItemCount() == 0) {
			return;
		}

		SparseBooleanArray checkedPositions = mListView.getCheckedItemPositions();
		ArrayList<SettleTmpBean> settleList = new ArrayList<SettleTmpBean>();
		SettleTmpBean city = null;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// Only checked item rows are grouped. Items whose area type is CITY all share one
			// group, made on first use, with the area id from AreaManager and area type 1.
			if (mAdapter.getItem(i).getSectionType() == 0 && checkedPositions.get(mListView.getHeaderViewsCount() + i)) {
				boolean getarea = false;
				WealCart cart = mAdapter.getItem(i);
				if(cart.getCart().getRelAreaType() == StoreBody.AreaType.CITY){
					if(city == null){
						city = new SettleTmpBean();
						city.areaName = "Acme商城";
						city.areaId = AreaManager.getInstance().getAreaId();
						city.areaType = 1;
						city.updateCartses = new ArrayList<UpdateCarts>();
						settleList.add(city);
					}
					UpdateCarts.Builder temp = UpdateCarts.newBuilder();
					temp.setGoodsId(cart.getCart().getGoodsId());
					temp.setCartNum(cart.getCart().getCartNum());
					city.updateCartses.add(temp.build());
					if (cart.getCart().getPriceValue() > 0.0f
							&& cart.getCart().getPriceValue() < cart.getCart()
									.getStockSellPrice()) {
						city.totalPrice = city.totalPrice + cart.getCart().getPriceValue()
								* cart.getCart().getCartNum();
					} else {
						city.totalPrice = city.totalPrice + cart.getCart().getStockSellPrice()
								* cart.getCart().getCartNum();
					}
					// The group total is rounded through NumberFormatter after each addition, so
					// it keeps the formatted precision. Example: 12.5 plus 3 × 2.1 gives 18.8.
					city.totalPrice = Float.parseFloat(NumberFormatter
							.formatFloat(city.totalPrice));
					continue;
				}
				
				// Other items join an existing group only when that group's area type is 2 and its
				// area id equals the item's related area id.
				for(SettleTmpBean stt : settleList){
					if(stt.areaType == 2 && stt.areaId == cart.getCart().getRelAreaId()){
						UpdateCarts.Builder temp = UpdateCarts.newBuilder();
						temp.setGoodsId(cart.getCart().getGoodsId());
						temp.setCartNum(cart.getCart().getCartNum());
						stt.updateCartses.add(temp.build());
						if (cart.getCart().getPriceValue() > 0.0f
								&& cart.getCart().getPriceValue() < cart.getCart()
										.getStockSellPrice()) {
							stt.totalPrice = stt.totalPrice + cart.getCart().getPriceValue()
									* cart.getCart().getCartNum();
						} else {
							stt.totalPrice = stt.totalPrice + cart.getCart().getStockSellPrice()
									* cart.getCart().getCartNum();
						}
						stt.totalPrice = Float.parseFloat(NumberFormatter
								.formatFloat(stt.totalPrice));
						getarea = true;//已有此区域
						break;
					}
				}
				//初次
				if(!getarea){
					SettleTmpBean stb = new SettleTmpBean();
					stb.areaName = cart.getCart().getAreaName();
					stb.areaId = cart.getCart().getRelAreaId();
					stb.areaType = cart.getCart().getRelAreaType().getNumber();
					stb.updateCartses = new ArrayList<UpdateCarts>();
					UpdateCarts.Builder temp = UpdateCarts.newBuilder();
					temp.setGoodsId(cart.getCart().getGoodsId());
					temp.setCartNum(cart.getCart().getCartNum());
					stb.updateCartses.add(temp.build());
					if (cart.getCart().getPriceValue() > 0.0f
							&& cart.getCart().getPriceValue() < cart.getCart()
									.getStockSellPrice()) {
						stb.totalPrice = stb.totalPrice + cart.getCart().getPriceValue()
								* cart.getCart().getCartNum();
					} else {
						stb.totalPrice = stb.totalPrice + cart.getCart().getStockSellPrice()
								* cart.getCart().getCartNum();
					}
					stb.totalPrice = Float.parseFloat(NumberFormatter
							.formatFloat(stb.totalPrice));
					settleList.add(stb);
				}
			}
		}
		// Two or more groups open the multi-area screen with the whole list; exactly one opens the
		// confirm screen with that bean. If only header rows were checked the list is empty and
		// nothing opens.
		if(settleList.size()>1){
			Intent intent = new Intent(getActivity(), ActWealSettleProducts.class);
			intent.putExtra("settleTmpBeanList", settleList);
			getActivity().startActivity(intent);
		} else if (!settleList.isEmpty()) {
			Intent intent = new Intent(getActivity(), ActWealConfirmOrder.class);
			intent.putExtra("settleTmpBean", (Serializable) settleList.get(0));
			getActivity().startActivity(intent);
		}
	}

	/**
	 * 设置全选和全不选
	 * 
	 * @param isAllChecked
	 */
	private void setAllChecked(boolean isAllChecked) {
		// Headers are checked as well as items, so select-all and the per-store header state stay
		// consistent. The total is updated even when the adapter is null.
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				mListView.setItemChecked(mListView.getHeaderViewsCount() + i, isAllChecked);
			}
			mAdapter.notifyDataSetChanged();
		}
		updatePriceSummary();
	}

	@Override
	public void onRefresh() {
		// While a fetch started here is running, further pulls are ignored.
		if (!isRefresh) {
			isRefresh = true;
			mPresenter.fetchCart(AreaManager.getInstance().getAreaId());
		}
	}

	/**
	 * Must run after each refresh fetch finishes, since isRefresh is cleared only here; otherwise
	 * later pulls do nothing.
	 */
	public void stopRefresh() {
		isRefresh = false;
		mListView.onRefreshComplete();
	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * 区分编辑是添加，修改还是删除
	 * 
	 * @param bean
	 */
	public void onCartEdited(EditCartBean bean) {
		// Adds pass the bean as is and deletes pass only the cart id.
		if (bean.state == EditCartBean.EDIT_STATE.EDIT_ADD) {

			mPresenter.addCart(bean);

		} else if (bean.state == EditCartBean.EDIT_STATE.EDIT_UPDATE) {

			// 编辑过本地有先显示，其他的直接显示原来的
			List<UpdateCarts> updateCarts = new ArrayList<UpdateCarts>();
			// 获取所有购物车中的条目并更新
			for (WealCart wc : mAdapter.getmData()) {
				// An update sends a snapshot of every item row: each goods id with its current
				// count, except the row whose id equals bean.cartId, which gets bean.count.
				if (wc.getSectionType() == 0) {
					UpdateCarts.Builder upd = UpdateCarts.newBuilder();
					upd.setGoodsId(wc.getCart().getGoodsId());

					if (wc.id == bean.cartId) {
						upd.setCartNum(bean.count);
					} else {
						upd.setCartNum(wc.getCart().getCartNum());
					}

					updateCarts.add(upd.build());
				}
			}

			mPresenter.updateCart(updateCarts, bean);
		} else if (bean.state == EditCartBean.EDIT_STATE.EDIT_DELETE) {

			mPresenter.deleteCart(bean.cartId);

		}
	}

	/**
	 * 调用加入购物车服务后只更新改购物车条目的数量，并更新显示
	 * @param bean
	 */
	public void increaseCartNum(EditCartBean bean){
		// Works on a copy of the adapter rows, so the adapter's list is replaced only by the final
		// updateData.
		List<WealCart> adaptData = new ArrayList<WealCart>();
		adaptData.addAll(mAdapter.getmData());
		for(int i = 0; i < adaptData.size(); i ++){
			WealCart wc = adaptData.get(i);
			if(wc.getSectionType() == 0 && wc.id == bean.cartId){
				WealCart temp = new WealCart();
				temp.id = wc.id;
				temp.storeId = wc.storeId;
				temp.storeName = wc.storeName;
				
				// The new count is the old count plus bean.count; p_status becomes 0 when that
				// fits within saleAllow and 2 otherwise. Example: count 2, add 1, saleAllow 3
				// gives 3 and status 0; with saleAllow 2 the status is 2.
				if(wc.getCart().getCartNum() + bean.count <= wc.getCart().getSaleAllow()){
					temp.p_status = 0;
				} else {
					temp.p_status = 2;
				}
				
				StoreBody.Cart.Builder cart = StoreBody.Cart.newBuilder(wc.getCart());
				cart.setCartNum(wc.getCart().getCartNum() + bean.count);
				temp.setCart(cart.build());
				
				// Inserting at i + 1 and then removing i puts the rebuilt row in the old row's
				// place.
				adaptData.add(i + 1, temp);
				adaptData.remove(i);
				break;
			}
		}
		mAdapter.updateData(adaptData);
		//更新价格
		updatePriceSummary();
	}
	
	/**
	 * 根据返回中的STORECARTS与此次发送请求中的更新的updateCarts
	 * 进行结合显示，只编辑者的数量为所填，其他的仍是原来的值
	 * @param list
	 */
	public void refreshCartsAfterEdit(final List<StoreCarts> list, List<UpdateCarts> updateCarts, EditCartBean editBean){
		List<WealCart> adaptData = new ArrayList<WealCart>();
		adaptData.addAll(mAdapter.getmData());
		//1.更新本地条目
		for(int i = 0; i < adaptData.size(); i ++){
			WealCart wc = adaptData.get(i);
			if(wc.getSectionType() == 0 && wc.id == editBean.cartId){
				WealCart temp = new WealCart();
				temp.id = wc.id;
				
				// Unlike increaseCartNum, editBean.count is the new absolute count, not an
				// increment.
				if(editBean.count <= wc.getCart().getSaleAllow()){
					temp.p_status = 0;
				} else {
					temp.p_status = 2;
				}
				
				temp.storeId = wc.storeId;
				temp.storeName = wc.storeName;
				StoreBody.Cart.Builder cart = StoreBody.Cart.newBuilder(wc.getCart());
				cart.setCartNum(editBean.count);
				temp.setCart(cart.build());
				
				adaptData.add(i + 1, temp);
				adaptData.remove(i);
				break;
			}
		}
		
		//2.删除缓存中被操作的
		if(!ListUtils.isEmpty(updateCarts) && !ListUtils.isEmpty(adaptData)){
			// Removes every item row whose goods id appears in the sent updateCarts, since the
			// server's StoreCarts supplies those items again in step 3.
			for(Iterator<WealCart> ar = adaptData.iterator(); ar.hasNext();){
				WealCart wc = ar.next();
				for(UpdateCarts uc : updateCarts){
					if(wc.getSectionType() == 0 && wc.getCart().getGoodsId() == uc.getGoodsId()){
						ar.remove();
						break;
					}
				}
			}
			
			//如果某个区域没有商品了，则删除本区域的标题
			List<Long> storeIdList = new ArrayList<Long>();
			for (WealCart wc : adaptData){
				if (wc.getSectionType() == 0) {
					storeIdList.add(wc.storeId);//来获取商品所属的区域
					break;
				}
			}

			// Header rows whose store id was not collected in storeIdList are removed.
			for(Iterator<WealCart> ca = adaptData.iterator(); ca.hasNext();){
				WealCart wca = ca.next();
				if(wca.getSectionType() == 1 && !storeIdList.contains(wca.id)){
					ca.remove();
				}
			}
		}
		
		//3.更新并保持相同区域Section的区域的连续性
		if(!ListUtils.isEmpty(list)){
			// A returned store that still has a header here gets its items inserted right after
			// that header. It is then removed from list through the iterator, so the caller's list
			// is changed.
			for(Iterator<StoreCarts> it = list.iterator(); it.hasNext();){
				StoreCarts ts = it.next();
				for(int i = 0; i < adaptData.size(); i ++){
					WealCart wc = adaptData.get(i);
					if(wc.getSectionType() == 1 && ts.getStoreId() == wc.id){
						List<WealCart> temp = new ArrayList<WealCart>();
						for (Cart ca : ts.getCartListList()) {
							WealCart cc = new WealCart();
							cc.setSectionType(0);
							cc.setCart(ca);
							cc.id = ca.getCartId();
							cc.storeId = ts.getStoreId();
							cc.storeName = ts.getStroreName();
							cc.p_status = ca.getCartState().getNumber();
							temp.add(cc);
						}
						adaptData.addAll(i + 1, temp);
						it.remove();
						break;
					}
				}
			}
			
			// Stores with no header left in the rows are flattened like setCartData and put at the
			// top. Example: a response of S1, which has a header, and S3, which has none, puts
			// S1's items under S1's header and S3's header and items first.
			if(!ListUtils.isEmpty(list)){
				List<WealCart> combinedata = new ArrayList<WealCart>();

				WealCart storetitle = null;
				for (StoreCarts sc : list) {
					storetitle = new WealCart();
					storetitle.setSectionType(1);
					storetitle.id = sc.getStoreId();
					storetitle.setSectionText(sc.getStroreName());
					combinedata.add(storetitle);

					for (Cart ca : sc.getCartListList()) {
						WealCart cc = new WealCart();
						cc.setSectionType(0);
						cc.setCart(ca);
						cc.id = ca.getCartId();
						cc.storeId = sc.getStoreId();
						cc.storeName = sc.getStroreName();
						cc.p_status = ca.getCartState().getNumber();
						combinedata.add(cc);
					}
				}
				adaptData.addAll(0, combinedata);
			}
		}
		mAdapter.updateData(adaptData);
		updatePriceSummary();
	}
	
	/**
	 * 删除购物车后更新UI（除了删除相关条目，还要判断是否需要删除区域标题）
	 * @param cartId
	 */
	public void removeCart(long cartId){
		List<WealCart> adtData = new ArrayList<WealCart>();
		adtData.addAll(mAdapter.getmData());
		//仍有商品的区域的ID
		List<Long> allStoreIdList = new ArrayList<Long>();
		
		// A cartId of zero or less, or an empty row list, leaves the rows unchanged.
		if(cartId > 0 && !ListUtils.isEmpty(adtData)){
			for(Iterator<WealCart> ir = adtData.iterator(); ir.hasNext();){
				WealCart wc = ir.next();
				if(wc.getSectionType() == 0 ){
					if(wc.getCart().getCartId() == cartId){
						ir.remove();
					} else {
						allStoreIdList.add(wc.storeId);
					}
				}
			}
			
			// A header goes when no remaining item has its store id. Example: S1 with a, S2 with b
			// and c; removing a drops the S1 header and keeps S2.
			for(Iterator<WealCart> ir = adtData.iterator(); ir.hasNext();){
				WealCart wc = ir.next();
				if(wc.getSectionType() == 1 && !allStoreIdList.contains(wc.id)){
					ir.remove();
				}
			}
		}
		
		mAdapter.updateData(adtData);
		
		// An emptied cart shows the empty state and notifies AreaManager, as setCartData does for
		// an empty result.
		if(ListUtils.isEmpty(adtData)){
			showEmptyCart();
			AreaManager.getInstance().notifyEmpty();
		}
		updatePriceSummary();
	}
	
	/**
	 * 显示购物车为空的条目，按需求隐藏相关的按钮
	 */
	private void showEmptyCart(){
		//将底部控件隐藏
		submit_container.setVisibility(View.INVISIBLE);
		// INVISIBLE rather than GONE keeps the space these views take up in the layout.
		bottom_bar_divider.setVisibility(View.INVISIBLE);
		// The button under the empty message closes the hosting activity.
		this.mListView.showNoDataWithButton("购物车是空的,您可以", new PullListView.NoDataClickListener() {
			@Override
			public void onNoDataClicked() {
				getActivity().finish();
			}
		});
	}
}
