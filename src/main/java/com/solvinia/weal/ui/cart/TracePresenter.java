/*
 * Fetches an order's trace list for an OrderTraceFragment. fetchTrace passes the uuid and pay
 * status to the cart service with a TraceOrderHandler. On a 200 status with a body present, the
 * handler parses the trace body from the same raw bytes as the frame. An error code of "1" sends
 * the traces to showTraces. Any other code, a frame that cannot be parsed, or an HTTP failure
 * shows the error view, while a non-200 status only shows its text as a toast.
 */
package com.solvinia.weal.ui.cart;

import android.text.TextUtils;

import com.solvinia.android.ui.presenter.BasePresenter;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.weal.api.CartService;
import com.solvinia.weal.api.StoreFrameParser;
import com.solvinia.weal.ui.address.OrderTraceFragment;

import org.apache.http.Header;

import pb.oshop.api.protobuf.store.StoreBody;
import pb.oshop.api.protobuf.store.StoreStub;

public class TracePresenter extends BasePresenter<OrderTraceFragment> {
	
	public void fetchTrace(String uuid,int payStatus) {		
		CartService.getTrace(uuid, payStatus, new TraceOrderHandler(getHost()));
	}
	
	/********************************************************************************
	 * 内部类
	 ********************************************************************************/
	class TraceOrderHandler extends HttpResponseHandlerFragment<OrderTraceFragment> {

		public TraceOrderHandler(OrderTraceFragment fragment) {
			super(fragment);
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
					// Parsing the body depends on both a 200 status and a non-null frame body; if
					// either check fails, no trace callback runs.
					if (frame.getResponseStatus() == StoreStub.StoreFrame.Status.code_200) {
						if (frame.getBody() != null) {
							StoreBody.CMDTraceVisitorOrderResponse body = StoreFrameParser.parseBody(responseBody,
									StoreBody.CMDTraceVisitorOrderResponse.class);
							if (body != null) {
								String errCode = body.getErrorCode();
								if (errCode.equals("1")) {
									getFragment().showTraces(body.getTaceListList());
								} else {
									getFragment().showErrorView();
								}
							}
						}
					} else {
						// A non-200 status with empty text leaves the screen unchanged; the error
						// view is shown only in the other failure paths.
						if (!TextUtils.isEmpty(frame.getResponseText())) {
							TracePresenter.this.showToast(frame.getResponseText());
						}
					}
				} else {
					getFragment().showErrorView();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			getFragment().showErrorView();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Hides the bottom view once the trace request completes, in the same way as the
			// order-detail handlers.
			getFragment().hideBottomView();
		}

	}
}
