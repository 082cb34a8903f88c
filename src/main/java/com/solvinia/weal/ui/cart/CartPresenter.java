/*
 * Sends shopping-cart requests (fetch, update, delete, add) through CartService and turns each
 * reply into calls on the hosting ShoppingCartFragment. Each request gets its own handler, built
 * with getHost() at call time. The handler decodes the bytes with StoreFrameParser and updates the
 * fragment only when the frame is code_200, has a body, and the typed response carries error code
 * "1". The add, delete and update handlers show a loading dialog in onStart and dismiss it in
 * onFinish. The fetch handler instead drives the fragment's content, error and refresh states.
 */
package com.solvinia.weal.ui.cart;

import android.text.TextUtils;

import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.presenter.BasePresenter;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.weal.api.CartService;
import com.solvinia.weal.api.StoreFrameParser;
import com.solvinia.weal.bean.EditCartBean;
import com.solvinia.weal.ui.address.ShoppingCartFragment;

import java.util.List;

import org.apache.http.Header;

import pb.oshop.api.protobuf.store.StoreBody;
import pb.oshop.api.protobuf.store.StoreStub;

public class CartPresenter extends BasePresenter<ShoppingCartFragment> {

    public CartPresenter() {
        super();
    }

    /**
     * 获取购物车列表
     * @param shopUUid
     */
    public void fetchCart(long shopUUid) {
        // Uses FetchCartHandler, which either replaces the fragment's cart data or shows its error
        // view.
        CartService.fetchCart(shopUUid, new FetchCartHandler(getHost()));
    }

    /**
     * 更新购物车列表
     * @param carts
     */
    public void updateCart(List<StoreBody.UpdateCarts> carts, EditCartBean bean) {
        // The bean is carried in the handler and handed to refreshCartsAfterEdit together with the
        // lists the server returns.
        CartService.updateCart(carts, new UpdateCartHandler(getHost(), bean));
    }

    /**
     * 删除购物车Item
     * @param uuid
     */
    public void deleteCart(final long uuid) {
        // The handler keeps the id because the success path removes the item by this id and does
        // not read it from the response.
        CartService.deleteCart(uuid, new DeleteCartHandler(getHost(), uuid));
    }

    /**
     *
     * 添加商品至购物车
     * @param cartBean
     */
    public void addCart(EditCartBean cartBean) {
        // Only count, goodsUuId, areaId and areaType go to the server; the whole bean is kept for
        // increaseCartNum on success.
        CartService.addCart(cartBean.count, cartBean.goodsUuId, cartBean.areaId, cartBean.areaType, new AddToCartHandler(getHost(),cartBean));
    }

    /**
     * A server-side rejection shows the response's error message as a toast. A non-200 frame shows
     * its response text as a toast when that text is non-empty.
     */
    class AddToCartHandler extends HttpResponseHandlerFragment<ShoppingCartFragment> {

        public AddToCartHandler(ShoppingCartFragment context, EditCartBean cartBean) {
            super(context);
            this.cartBean=cartBean;
        }
        EditCartBean cartBean;

        @Override
        public void onStart() {
            super.onStart();
            showLoadingDialog("");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            super.onSuccess(statusCode, headers, responseBody);
            if (responseBody != null) {
                // A null body or a frame that cannot be parsed ends here, and the user gets no
                // message.
                StoreStub.StoreFrame frame = StoreFrameParser.parseFrame(responseBody);
                if (frame != null) {
                    Logger.e("TW", "AddGoodsToCartHandler-frame---" + frame.toString());
                    if (frame.getResponseStatus() == StoreStub.StoreFrame.Status.code_200) {
                        if (frame.getBody() != null) {
                            // The typed response is parsed again from the full raw bytes, not from
                            // frame.getBody(); the body check above only decides whether to try.
                            StoreBody.CMDAddVisitorCartResponse response = StoreFrameParser.parseBody(responseBody, StoreBody.CMDAddVisitorCartResponse.class);
                            if (response != null) {
                                // Error code "1" is the only value treated as success; any other
                                // value shows the server's message.
                                if (response.getErrorCode().equals("1")) {
                                    Logger.e("TW", "AddGoodsToCartHandler-success---");
                                    getFragment().increaseCartNum(cartBean);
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
        public void onFinish() {
            super.onFinish();
            dismissDialog();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Transport failures get a fixed toast instead of server text.
            showToast("添加购物车失败");
        }
    }

    class DeleteCartHandler extends HttpResponseHandlerFragment<ShoppingCartFragment> {

        private long cartId;

        public DeleteCartHandler(ShoppingCartFragment context, long cartId) {
            super(context);
            this.cartId = cartId;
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
                    Logger.e("TW", "DeleteCartHandler-frame---" + frame.toString());
                    if (frame.getResponseStatus() == StoreStub.StoreFrame.Status.code_200) {
                        if (frame.getBody() != null) {
                            StoreBody.CMDDelVisitorCartResponse response = StoreFrameParser.parseBody(responseBody, StoreBody.CMDDelVisitorCartResponse.class);
                            if (response != null) {
                                if (response.getErrorCode().equals("1")) {
                                    // The fragment drops the item by the id captured when the
                                    // request was made.
                                    getFragment().removeCart(cartId);
                                    Logger.e("TW", "DeleteCartHandler-success---");
                                } else {
                                    // Any other error code is only logged, so the user sees no
                                    // message and the item stays.
                                    Logger.e("TW", "DeleteCartHandler-null---");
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
        public void onFinish() {
            super.onFinish();
            dismissDialog();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        }
    }

    class UpdateCartHandler extends HttpResponseHandlerFragment<ShoppingCartFragment> {

        EditCartBean cartBean;

        public UpdateCartHandler(ShoppingCartFragment context, EditCartBean cartBean) {
            super(context);
            this.cartBean = cartBean;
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
                    Logger.e("TW", "UpdateCartHandler-frame---" + frame.toString());
                    if (frame.getResponseStatus() == StoreStub.StoreFrame.Status.code_200) {
                        if (frame.getBody() != null) {
                            StoreBody.CMDUpdateCartListResponse response = StoreFrameParser.parseBody(responseBody, StoreBody.CMDUpdateCartListResponse.class);
                            if (response != null) {
                                if (response.getErrorCode().equals("1")) {
                                    // The response's list is copied into a new ArrayList, so the
                                    // fragment can change it without touching the response. The
                                    // deleted entries and the bean that started the update are
                                    // passed with it.
                                    getFragment().refreshCartsAfterEdit(new java.util.ArrayList<StoreBody.StoreCarts>(response.getStroeCartsListList()), response.getDelListList(), this.cartBean);
                                    Logger.e("TW", "UpdateCartHandler-success---" + response.getStroeCartsListList().size());
                                } else {
                                    // A rejection is only logged; the cart on screen stays as it
                                    // was.
                                    Logger.e("TW", "FetchCartHandler-null---");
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
        public void onFinish() {
            super.onFinish();
            dismissDialog();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        }
    }

    /**
     * No loading dialog is shown. It sets the cart data or the error view, and in onFinish it
     * always shows the content and stops the refresh.
     */
    class FetchCartHandler extends HttpResponseHandlerFragment<ShoppingCartFragment> {

        public FetchCartHandler(ShoppingCartFragment context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            super.onSuccess(statusCode, headers, responseBody);
            if (responseBody != null) {
                StoreStub.StoreFrame frame = StoreFrameParser.parseFrame(responseBody);
                if (frame != null) {
                    Logger.e("TW", "FetchCartHandler-frame---" + frame.toString());
                    if (frame.getResponseStatus() == StoreStub.StoreFrame.Status.code_200) {
                        if (frame.getBody() != null) {
                            StoreBody.CMDFetchVisitoCartResponse response = StoreFrameParser.parseBody(responseBody, StoreBody.CMDFetchVisitoCartResponse.class);
                            if (response != null) {
                                if (response.getErrorCode().equals("1")) {
                                    // The protobuf list is passed as it is, unlike the copied list
                                    // given after an update.
                                    getFragment().setCartData(response.getStroeCartsListList());
                                    Logger.e("TW", "FetchCartHandler-success---" + response.getStroeCartsListList().size());
                                } else {
                                    // A rejected fetch leaves the previous cart data in place.
                                    Logger.e("TW", "FetchCartHandler-null---");
                                }
                            }
                        }
                    } else {
                        // A non-200 frame clears the cart by passing null rather than showing the
                        // error view.
                        getFragment().setCartData(null);
                    }
                } else {
                    // Only a frame that cannot be parsed, or a transport failure, reaches the
                    // error view; a null response body does neither.
                    getFragment().showErrorView();
                }
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // These calls run without checking how the request ended.
            getFragment().showCartContent();
            getFragment().stopRefresh();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            getFragment().showErrorView();
        }
    }
}
