/*
 * Drives the category and goods screen: each request goes through CartService with its own
 * handler, which parses the raw bytes as a StoreFrame, then parses the typed protobuf body from
 * the same bytes and calls back into the host CategoryGoodsFragment. The category handler moves
 * the fragment through loading, error, empty and content states. On success it caches the raw
 * bytes on disk with a timestamp in shared preferences, and stores the store uuid in UserSession
 * for the visit tracking that follows. The goods list handler caches per category and current area
 * and updates the goods count in AreaManager. The add-to-cart handler manages the guest's
 * temporary uid and tells the fragment which goods item was added.
 */
package com.solvinia.weal.ui.cart;

import android.text.TextUtils;

import com.solvinia.ActSolviniaMain;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.ui.presenter.BasePresenter;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.util.CacheFileUtil;
import com.solvinia.common.util.SharedPreferenceHelper;
import com.solvinia.visit.VisitTracker;
import com.solvinia.weal.api.CartService;
import com.solvinia.weal.api.StoreFrameParser;
import com.solvinia.weal.manager.AreaManager;
import com.solvinia.weal.ui.address.CategoryGoodsFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import pb.oshop.api.protobuf.store.StoreBody.CMDAddVisitorCartResponse;
import pb.oshop.api.protobuf.store.StoreBody.Category;
import pb.oshop.api.protobuf.store.StoreBody.CategoryGoods;
import pb.oshop.api.protobuf.store.StoreBody.CmdFetchGoodsCategoryResponse;
import pb.oshop.api.protobuf.store.StoreBody.CmdFetchGoodsListResponse;
import pb.oshop.api.protobuf.store.StoreStub.StoreFrame;

/**
 * Presenter whose host, obtained through getHost, is the CategoryGoodsFragment every handler
 * reports to.
 */
public class GoodsPresenter extends BasePresenter<CategoryGoodsFragment> {

	/**
	 * 获取分类列表
	 */
	public void fetchCategories() {
		// The handler is bound to the host at call time, and its success path ends in
		// showCategories followed by showContent.
		CartService.fetchGoodsCategories(new CategoryHandler(getHost()));
	}

	/**
	 * The park id is read from the session when the call is made, and categoryId is also handed to
	 * the handler so the returned goods can be labelled with it.
	 */
	public void loadGoodsList(long categoryId, String storeId) {
		// page, pageCount, parkId, categoryId, goodsUuId
			CartService.fetchGoodsList(2, 2, 
					UserSession.getInstance().getCurrentParkId(), categoryId, null,
					new GoodsListHandler(getHost(), categoryId));
	}

	/**
	 * Validates the response in a fixed order (bytes, frame, status 200, body, typed message,
	 * non-empty list), and the first failed step ends the callback.
	 */
	class CategoryHandler extends HttpResponseHandlerFragment<CategoryGoodsFragment> {
		public CategoryHandler(CategoryGoodsFragment fragment) {
			super(fragment);
		}

		@Override
		public void onStart() {
			super.onStart();
			getFragment().showLoading();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
			super.onSuccess(statusCode, headers, binaryData);
			// Every failed check calls showError, which replaces the loading state set in onStart,
			// so the screen is not left spinning.
			if (binaryData == null) {
				getFragment().showError();
				return;
			}
			StoreFrame frame = StoreFrameParser.parseFrame(binaryData);
			if (frame == null) {
				getFragment().showError();
				return;
			}
			if (frame.getResponseStatus() != StoreFrame.Status.code_200) {
				getFragment().showError();
				return;
			}
			if (frame.getBody() == null) {
				getFragment().showError();
				return;
			}

			// The typed body is parsed from the full binaryData again, not taken from the already
			// parsed frame.
			CmdFetchGoodsCategoryResponse msg = StoreFrameParser.parseBody(binaryData, CmdFetchGoodsCategoryResponse.class);
			if (msg == null) {
				getFragment().showError();
				return;
			}
			// An empty category list counts as a valid but empty result, so it shows the empty
			// state rather than the error state.
			if (ListUtils.isEmpty(msg.getCategoryListList())) {
				getFragment().showEmpty();
				return;
			}


			List<Category> moneyServicePackages = new ArrayList<Category>();
			moneyServicePackages.addAll(msg.getCategoryListList());
			// The preference key and the cache file name are the same string, which pairs the
			// saved time with the saved bytes.
			SharedPreferenceHelper.getInstance(AppContext.getContext()).putLong("oshop_list_category", System.currentTimeMillis());
			CacheFileUtil.save("oshop_list_category", binaryData, "/oshop/goodsdetail");
			// The store uuid is kept as the session case id, and the visit tracking below reads it
			// back from there.
			UserSession.getInstance().setCaseId(msg.getStoreUUId());
			getFragment().showCategories(moneyServicePackages);
			getFragment().showContent();
			// A pending visit of the mall is tracked once, after the first successful category
			// load has given the store uuid. The flag is cleared only after tracking returns.
			if (ActSolviniaMain.mallPending) {
				VisitTracker.trackVisit(UserSession.getInstance().getCaseId(), null);
				ActSolviniaMain.mallPending = false;
			}

        }

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
			if (binaryData != null) {
				String mContent = new String(binaryData);
			}
			// Any transport failure shows the error state, whether or not a body came back.
			getFragment().showError();
		}
	}

	/**
	 * Keeps the requested categoryId so the goods shown are attributed to the category that was
	 * asked for, even if the user has switched categories since.
	 */
	class GoodsListHandler extends HttpResponseHandlerFragment<CategoryGoodsFragment> {
		long categoryId;

		public GoodsListHandler(CategoryGoodsFragment fragment, long categoryId) {
			super(fragment);
			this.categoryId = categoryId;
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
			super.onSuccess(statusCode, headers, binaryData);
			// When binaryData is null, this callback makes no UI change.
			if (binaryData != null) {
				StoreFrame frame = StoreFrameParser.parseFrame(binaryData);
				if (frame == null) {
					Logger.e("TW", "RequstGoodsListHandler---error");
					getFragment().showError();
					return;
				}
				Logger.e("TW", "goods—list-frame---" + frame.toString());
				if (frame.getResponseStatus() == StoreFrame.Status.code_200) {
					if (frame.getBody() == null) {
						// A status 200 frame without a body ends here silently, with no error
						// shown.
						return;
					}
					CmdFetchGoodsListResponse response = StoreFrameParser.parseBody(binaryData, CmdFetchGoodsListResponse.class);
					if (response != null) {
						// An empty goods list shows nothing and writes no cache, so any earlier
						// cached list for that key is left as it was.
						if (!ListUtils.isEmpty(response.getGoodsListList())) {
							List<CategoryGoods> cards = new ArrayList<CategoryGoods>();
							cards.addAll(response.getGoodsListList());
							getFragment().showCategoryGoods(categoryId, cards);
							// Only a positive count overwrites the stored goods number, so a count
							// of 0 keeps the previous value.
							if (response.getGoodsNum() > 0) {
								AreaManager.getInstance().setGoodsNum(response.getGoodsNum());
							}
							// The key joins the category with the area id read when the response
							// arrives. For example, category 7 in area 3 gives "oshop_list_7_3",
							// used both for the timestamp and for the file below.
							SharedPreferenceHelper.getInstance(AppContext.getContext()).putLong("oshop_list_" + categoryId + "_" + AreaManager.getInstance().getCurrentAreaId(), System.currentTimeMillis());
							CacheFileUtil.save("oshop_list_" + categoryId + "_" + AreaManager.getInstance().getCurrentAreaId(), binaryData, "/oshop/goodsdetail");
						}
					}
				} else {
					// Non-200 frames only show a toast, and only when the server sent text.
					if (!TextUtils.isEmpty(frame.getResponseText())) {
						GoodsPresenter.this.showToast(frame.getResponseText());
					}
				}
				return;
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
			getFragment().showError();
		}

		@Override
		public void onFinish() {
			super.onFinish();
            // Stopping the refresh indicator here also covers the success paths that return
            // without touching the UI.
            getFragment().stopRefreshing();
		}
	}

	public void addToCart(int categoryId, String goodsUuid, long storeId, int count) {
		// goodsUuid is passed to the request and is also kept by the handler so the fragment can
		// mark that item once the server confirms.
		CartService.addVisitorCart(categoryId, goodsUuid, storeId, count, new AddToCartHandler(getHost(), goodsUuid));
	}

	class AddToCartHandler extends HttpResponseHandlerFragment<CategoryGoodsFragment> {
		String goodsUuid;
		public AddToCartHandler(CategoryGoodsFragment fragment, String goodsUuid) {
			super(fragment);
			this.goodsUuid = goodsUuid;
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
			super.onSuccess(statusCode, headers, binaryData);
			if (binaryData != null) {
				StoreFrame frame = StoreFrameParser.parseFrame(binaryData);
				if (frame != null) {
					Logger.e("TW", "AddGoodsToCartHandler-frame---" + frame.toString());
					if (frame.getResponseStatus() == StoreFrame.Status.code_200) {
						if (frame.getBody() == null) {
							return;
						}
						CMDAddVisitorCartResponse response = StoreFrameParser.parseBody(binaryData, CMDAddVisitorCartResponse.class);
						if (response != null) {
							// An error code of "1" is treated as success, and any other code shows
							// the server's error message.
							if (response.getErrorCode().equals("1")) {
								GoodsPresenter.this.showToast("添加购物车成功");
								// a guest keeps the temporary uid issued by the server; a logged-in user clears it
								if (!UserSession.getInstance().isLoginPass()) {
									String value = SharedPreferenceHelper.getInstance(AppContext.getContext()).getString("tmpUid");
									// A stored uid is never overwritten, so the first temporary
									// uid the server issues stays in use for later adds.
									if (TextUtils.isEmpty(value) && !TextUtils.isEmpty(response.getTmpUid())) {
										SharedPreferenceHelper.getInstance(AppContext.getContext()).putString("tmpUid", response.getTmpUid());
									}
								} else {
									SharedPreferenceHelper.getInstance(AppContext.getContext()).putString("tmpUid", "");
								}
								// The fragment is updated only while it is still attached, because
								// the response may arrive after it has left the screen.
								if (getFragment() != null && getFragment().isAdded()) {
									getFragment().addToCart(goodsUuid);
								}
							} else {
								GoodsPresenter.this.showToast(response.getErrorMessage());
							}
						}
					} else {
						if (!TextUtils.isEmpty(frame.getResponseText())) {
							GoodsPresenter.this.showToast(frame.getResponseText());
						}
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
			// A transport failure shows only a toast and changes no cart state.
			GoodsPresenter.this.showToast("添加购物车失败");
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
}
