/*
 * Sends an edited consignee to the cart service and reacts to the reply on behalf of a
 * ConsigneeFragment. saveAddress gives the request an EditAddressHandler bound to the host
 * fragment. The handler shows a loading dialog on start and unwraps the store frame and then its
 * edit-address body. It asks the fragment to return its result only when the body's error code is
 * the string "1". A non-200 frame status shows the server's response text as a toast.
 */
package com.solvinia.weal.ui.cart;

import android.text.TextUtils;

import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.presenter.BasePresenter;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.weal.api.CartService;
import com.solvinia.weal.api.StoreFrameParser;
import com.solvinia.weal.ui.address.ConsigneeFragment;

import org.apache.http.Header;

import pb.oshop.api.protobuf.store.StoreBody;
import pb.oshop.api.protobuf.store.StoreStub;

public class AddressPresenter extends BasePresenter<ConsigneeFragment> {

	/**
	 * A new handler is built for each call and bound to whatever fragment is the host at that
	 * moment.
	 */
	public void saveAddress(StoreBody.Consignee consignee) {
		CartService.editAddress(consignee, new EditAddressHandler(getHost()));
	}
	
	/********************************************************************************
	 * 内部类
	 ********************************************************************************/
	class EditAddressHandler extends HttpResponseHandlerFragment<ConsigneeFragment> {
		public EditAddressHandler(ConsigneeFragment fragment) {
			super(fragment);
		}

		@Override
		public void onStart() {
			super.onStart();
			// The dialog is raised with empty text before any reply arrives.
			AddressPresenter.this.showLoadingDialog("");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			if (responseBody != null) {
				// Parsing takes two steps: the frame is read first for its status and text, then
				// the typed body is parsed from the same raw bytes.
				StoreStub.StoreFrame frame = StoreFrameParser.parseFrame(responseBody);
				if (frame != null) {
					Logger.info("TW", "EditAddressHandler-frame---" + frame.toString());
					if (frame.getResponseStatus() == StoreStub.StoreFrame.Status.code_200) {
						if (frame.getBody() != null) {
							// parseBody receives the full response bytes, not frame.getBody(); the
							// getBody check above only decides whether parsing is attempted.
							StoreBody.CMDEditVisitorAddressResponse body = StoreFrameParser.parseBody(responseBody,
									StoreBody.CMDEditVisitorAddressResponse.class);
							if (body != null) {
								String errCode = body.getErrorCode();
								// Any error code other than "1" is only logged, so the fragment is
								// not told and no toast appears.
								if (errCode.equals("1")) {
									getFragment().returnResult();
								} else {
									Logger.info("TW", "EditAddressHandler-null---");
								}
							}
						}
					} else {
						// A non-200 status whose response text is null or empty ends without any
						// message to the user.
						if (!TextUtils.isEmpty(frame.getResponseText())) {
							AddressPresenter.this.showToast(frame.getResponseText());
						}
					}
				}
			}
		}

		/**
		 * An HTTP failure is logged by the base handler and told to the user.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			AddressPresenter.this.showToast("保存失败");
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}


}
