/*
 * Loads goods details into ProductDetailFragment and adds goods to the cart through CartService.
 * For detail type 0, a reply cached per goods id and area is bound when its goods history id
 * matches the caller's; otherwise the server is asked, and the server is also asked for every
 * type-1 load. A successful type-0 reply is bound and written back to that cache file, while a
 * type-1 reply is bound with the opposite bindGoods flag and never cached. Add-to-cart replies
 * show a toast, maintain the temporary user id in shared preferences and refresh the cart badge.
 */
package com.solvinia.weal.ui.cart;

import android.text.TextUtils;

import com.solvinia.android.account.UserSession;
import com.solvinia.android.ui.presenter.BasePresenter;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.Logger;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.util.CacheFileUtil;
import com.solvinia.common.util.SharedPreferenceHelper;
import com.solvinia.weal.api.CartService;
import com.solvinia.weal.api.StoreFrameParser;
import com.solvinia.weal.manager.AreaManager;
import com.solvinia.weal.ui.address.ProductDetailFragment;

import org.apache.http.Header;

import pb.oshop.api.protobuf.store.StoreBody;
import pb.oshop.api.protobuf.store.StoreStub;

public class GoodsDetailPresenter extends BasePresenter<ProductDetailFragment> {
	/**
	 * Cache directory key; the file name inside it is cachePrefix + goodsId + area id, so goods
	 * "88" with area id 3 uses "oshop_883".
	 */
	private final String cacheKey = "/oshop/goodsdetail";
	private final String cachePrefix = "oshop_";

	public GoodsDetailPresenter() {

	}

	private long goodsHisId;

	/**
	 * detailType picks the source: 0 tries the cache first, 1 fetches directly, and any other
	 * value sends no request and binds nothing. goodsType and startTime are only forwarded to
	 * CartService.
	 */
	public  void loadGoodsDetail(String goodsId, long goodsType, long startTime, long detailType, long goodsHisIds) {
		if (detailType == 0) {// 本地的
			goodsHisId = goodsHisIds;
			byte[] localCachedData = CacheFileUtil.read(cachePrefix + goodsId+AreaManager.getInstance().getAreaId(), cacheKey);
			if (localCachedData != null && localCachedData.length > 0) {
				// A cached copy counts only when its goods history id equals goodsHisIds; a
				// mismatch or an unparsable file makes handleCachedDetail return false and falls
				// through to a network fetch.
				if (!handleCachedDetail(localCachedData, true, goodsHisIds)) {
					CartService.fetchGoodsDetail(goodsId, goodsType, startTime, detailType, new GoodsDetailHandler(getHost(), goodsId, detailType));
				}
			} else {
				CartService.fetchGoodsDetail(goodsId, goodsType, startTime, detailType, new GoodsDetailHandler(getHost(), goodsId, detailType));
			}

		} else if (detailType == 1) {
			CartService.fetchGoodsDetail(goodsId, goodsType, startTime, detailType, new GoodsDetailHandler(getHost(), goodsId, detailType));
		}

	}

	/**
	 * 
	 * @param cachedObjectBuffer
	 * @param isCache
	 *            是否是从缓存获得的body
	 */
	private boolean handleCachedDetail(byte[] cachedObjectBuffer,  boolean isCache, long goodsHisIds) {
		// Returns whether goods were bound. With isCache true the history ids must match; with
		// isCache false, meaning a fresh server reply, the goods are bound unconditionally and
		// goodsHisIds is ignored, which is why the network path passes 0.
		boolean injectCache = false;
		StoreBody.CmdFetchGoodsDETAILResponse response = StoreFrameParser.parseBody(cachedObjectBuffer, StoreBody.CmdFetchGoodsDETAILResponse.class);
		if (response != null && response.getGoods() != null) {
			StoreBody.Goods goods = response.getGoods();
			if (isCache) {
				if (goods.getGoodsHisGid() == goodsHisIds) {
					injectCache = true;// 是否包含缓存
					Logger.e("TW", "goodsHis2---" + goodsHisIds);
					
					getHost().bindGoods(goods, false);
				} else {
					injectCache = false;
					Logger.e("TW", "goodsHis3---" + goods.getGoodsHisGid() + "  " + goodsHisIds);

				}
			} else {
				getHost().bindGoods(goods, false);
				injectCache = true;
			}
		}
		return injectCache;

	}
	
	
	
	private boolean handleDetailResponse(byte[] responseBody) {
		boolean injectCache = false;
		StoreBody.CmdFetchGoodsDETAILResponse response = StoreFrameParser.parseBody(responseBody, StoreBody.CmdFetchGoodsDETAILResponse.class);
		if (response != null && response.getGoods() != null) {
			StoreBody.Goods goods = response.getGoods();
				if(goods!= null){
					getHost().bindGoods(goods, true);
			    }
				
		}
		return injectCache;

	}

	public void addToCart(int cartType, String goodsId, long specId, int count) {
		CartService.addToCart(cartType, goodsId, specId, count, new AddGoodsToCartHandler(getHost(), goodsId));
	}

	/**
	 * Keeps goodsId and detailType from the request so the reply is bound and saved under the same
	 * file name the load read from.
	 */
	class GoodsDetailHandler extends HttpResponseHandlerFragment<ProductDetailFragment> {

		private String goodsId;
		private long detailType;

		public GoodsDetailHandler(ProductDetailFragment host, String goodsId, long detailType) {
			super(host);
			this.goodsId = goodsId;
			this.detailType = detailType;

		}

		@Override
		public void onStart() {
			super.onStart();
			showLoadingDialog("");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			if (responseBody != null) {
				StoreStub.StoreFrame frame = StoreFrameParser.parseFrame(responseBody);
				if (frame != null) {
					Logger.e("TW", "response--success---" + frame.toString());
					// Non-200 frames or frames without a body are dropped without a message; only
					// onFailure shows a toast.
					if (frame.getResponseStatus() == StoreStub.StoreFrame.Status.code_200 && frame.getBody() != null) {
						if (detailType == 0) {
							// responseBody is the whole frame, and parseBody pulls the detail out
							// of it; the same bytes are what get saved, so a later cache read
							// parses exactly like this reply.
							boolean injectCache = handleCachedDetail(responseBody, false, 0);
							if (injectCache) {
								
									// Saved only when goods were bound, so an empty or unparsable
									// reply never overwrites the cache file.
									CacheFileUtil.save(cachePrefix + goodsId+AreaManager.getInstance().getAreaId(), responseBody, cacheKey);
							}
							
						}else if(detailType == 1){
							handleDetailResponse(responseBody);
							
						}

					}
				}
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			Logger.e("TW", "response--failure---" + statusCode);
			showToast("加载失败");
		}

		@Override
		public void onFinish() {
			super.onFinish();
			dismissDialog();
		}

	}

	class AddGoodsToCartHandler extends HttpResponseHandlerFragment<ProductDetailFragment> {

		String goodsId;

		public AddGoodsToCartHandler(ProductDetailFragment host, String goodsId) {
			super(host);
			this.goodsId = goodsId;
		}

		@Override
		public void onStart() {
			super.onStart();
			showLoadingDialog("");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			if (responseBody != null) {
				StoreStub.StoreFrame frame = StoreFrameParser.parseFrame(responseBody);
				if (frame != null) {
					Logger.e("TW", "AddGoodsToCartHandler-frame---" + frame.toString());
					if (frame.getResponseStatus() == StoreStub.StoreFrame.Status.code_200) {
						if (frame.getBody() != null) {
							StoreBody.CMDAddVisitorCartResponse response = StoreFrameParser.parseBody(responseBody, StoreBody.CMDAddVisitorCartResponse.class);
							if (response != null) {
								// Error code "1" is treated as success; any other code shows the
								// server's error message.
								if (response.getErrorCode().equals("1")) {
									showToast("添加购物车成功");
									// A guest keeps the first temporary id the server issues: it
									// is stored only when none is saved yet and the reply carries
									// one. A logged-in user has the saved id overwritten with an
									// empty string.
									if (!UserSession.getInstance().isLoginPass()) {
										if (TextUtils.isEmpty(SharedPreferenceHelper.getInstance(AppContext.getContext()).getString("tmpUid")) && !TextUtils.isEmpty(response.getTmpUid())) {
											SharedPreferenceHelper.getInstance(AppContext.getContext()).putString("tmpUid", response.getTmpUid());
										}
									} else {
										SharedPreferenceHelper.getInstance(AppContext.getContext()).putString("tmpUid", "");
									}
									
									// The badge is updated only while the fragment is still
									// attached, since the reply can arrive after it is removed.
									if(getFragment()!=null && getFragment().isAdded()){
										getFragment().updateCartBadge(goodsId);
									}
									
								} else {
									showToast(response.getErrorMessage());
								}
							}
						}
					} else {
						if (!TextUtils.isEmpty(frame.getResponseText())) {
							showToast(frame.getResponseText());
						}
					}
				}
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		}

		@Override
		public void onFinish() {
			super.onFinish();
			dismissDialog();
		}

	}

}
