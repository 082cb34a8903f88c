/*
 * Sends a park binding code for the host fragment's park and shows a loading dialog while it
 * waits. The framed protobuf reply is decoded into a call to the fragment's onBindResult. The
 * dialog is closed in onFinish and onFailure. When the response body or the frame is missing, no
 * result reaches the fragment.
 */
package com.solvinia.boji.park.allparks.presenter;

import com.google.protobuf.InvalidProtocolBufferException;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.presenter.BasePresenter;
import com.solvinia.boji.park.allparks.api.ParkApi;
import com.solvinia.boji.park.allparks.ui.BindParkFragment;
import com.solvinia.boji.park.frame.FrameHelper;
import com.solvinia.common.http.HttpResponseHandlerFragment;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.circle.PhpParks;

import org.apache.http.Header;

/**
 * 绑定园区的presenter
 * */

public class BindParkPresenter extends BasePresenter<BindParkFragment> {

	/**
	 * 进行绑定园区的请求
	 * */

	public void bindPark(String code) {
		showLoadingDialog("正在绑定园区...");
		ParkApi.bindPark(getHost().parkId, code, new BindParkResponseHandler(
				getHost()));
	}

	class BindParkResponseHandler extends HttpResponseHandlerFragment<BindParkFragment> {

		public BindParkResponseHandler(BindParkFragment fragment) {
			super(fragment);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			super.onSuccess(arg0, arg1, arg2);
			if (arg2 != null) {
				// parseFrame returns null for both null and undecodable bytes, so the null checks
				// below cover a missing frame as well as a malformed one.
				Phpframe.PBPHPFrame frame = FrameHelper.parseFrame(arg2);
				if (frame != null) {
					Logger.error("kkk", frame.toString());
				}
				if (frame != null && frame.getExtensionData() != null) {
					try {
						// A zero error code counts as success, and the binding is passed with code
						// 0, or null when the reply lacks it. Any other code reaches the fragment
						// together with the server's detail text.
						if (frame.getErrorCode() == 0) {
							PhpParks.PBBindingParkResp resp = PhpParks.PBBindingParkResp
									.parseFrom(frame.getExtensionData());
							if (resp != null && resp.getParks().getBinding() != null) {
								getFragment().onBindResult(0, null, resp.getParks().getBinding());
							} else {
								getFragment().onBindResult(0, null, null);
							}
						} else {
							getFragment().onBindResult(frame.getErrorCode(),
									frame.getDetail(), null);
						}
					} catch (InvalidProtocolBufferException e) {
						// This branch only runs after a zero error code, so the fragment sees code
						// 0 with no binding, just as for an empty reply.
						getFragment().onBindResult(frame.getErrorCode(), null,
								null);
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			super.onFailure(arg0, arg1, arg2, arg3);
			BindParkPresenter.this.dismissDialog();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			BindParkPresenter.this.dismissDialog();
		}

	}

}
