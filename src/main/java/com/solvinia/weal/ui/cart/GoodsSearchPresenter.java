/*
 * Runs a goods search for a MarketSearchFragment and delivers the matching goods to it.
 * searchGoods picks the location id to send from the category: category 1 uses the current area
 * from AreaManager, and any other category uses the current park from UserSession.
 * SearchGoodsHandler shows a loading dialog on start and dismisses it in onFinish. On a 200 reply
 * it parses the search body and gives the fragment a non-null list, empty when the body carries no
 * goods. On HTTP failure the fragment receives null instead, so showSearchResults has to accept
 * both.
 */
package com.solvinia.weal.ui.cart;

import android.text.TextUtils;

import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.presenter.BasePresenter;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.weal.manager.AreaManager;
import com.solvinia.weal.api.CartService;
import com.solvinia.weal.api.StoreFrameParser;
import com.solvinia.weal.ui.address.MarketSearchFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import pb.oshop.api.protobuf.store.StoreBody;
import pb.oshop.api.protobuf.store.StoreStub;

public class GoodsSearchPresenter extends BasePresenter<MarketSearchFragment> {
	
	/**
	 * categoryId is sent as both the first and the second argument of CartService.searchGoods, and
	 * keyword is passed on as given.
	 */
	public void searchGoods(long categoryId, String keyword) {
		
		// Example: categoryId 1 sends the AreaManager's current area id, while categoryId 7 sends
		// the session's current park id.
		if(categoryId == 1){
			CartService.searchGoods(categoryId, categoryId, AreaManager.getInstance().getCurrentAreaId(), keyword,
					new SearchGoodsHandler(getHost()));
		}else{
			CartService.searchGoods(categoryId, categoryId, UserSession.getInstance().getCurrentParkId(), keyword,
					new SearchGoodsHandler(getHost()));
		}

	}
	
	/********************************************************************************
	 * 内部类
	 ********************************************************************************/
	class SearchGoodsHandler extends HttpResponseHandlerFragment<MarketSearchFragment> {

		public SearchGoodsHandler(MarketSearchFragment fragment) {
			super(fragment);
		}

		@Override
		public void onStart() {
			super.onStart();
			GoodsSearchPresenter.this.showLoadingDialog("");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			if (responseBody != null) {
				StoreStub.StoreFrame frame = StoreFrameParser.parseFrame(responseBody);
				if (frame != null) {
					Logger.info("TW", "goods—list-frame---" + frame.toString());
					if (frame.getResponseStatus() == StoreStub.StoreFrame.Status.code_200) {
						if (frame.getBody() != null) {
							StoreBody.CmdSearchGoodsListResponse body = StoreFrameParser.parseBody(responseBody,
									StoreBody.CmdSearchGoodsListResponse.class);
							if (body != null) {
								// A fresh list is filled so the fragment never holds the body's
								// own list, and a body with no goods still yields an empty list
								// rather than null.
								List listGoods = new ArrayList();
								if (!ListUtils.isEmpty(body.getGoodsListList())) {
									listGoods.addAll(body.getGoodsListList());
								}
								// The size is logged after the hand-off, so it counts what the
								// fragment was given.
								getFragment().showSearchResults(listGoods);
								Logger.info("TW", "goods—search--size---" + listGoods.size());
							}
						}
					} else {
						// A status other than 200 only raises a toast, and only when the frame
						// carries text; the results view is left unchanged.
						if (!TextUtils.isEmpty(frame.getResponseText())) {
							GoodsSearchPresenter.this.showToast(frame.getResponseText());
						}
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// Null, not an empty list, tells the fragment the search failed rather than matched
			// nothing.
			getFragment().showSearchResults(null);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Closes the loading dialog raised in onStart once the request has completed.
			GoodsSearchPresenter.this.dismissDialog();
		}
	}
}
