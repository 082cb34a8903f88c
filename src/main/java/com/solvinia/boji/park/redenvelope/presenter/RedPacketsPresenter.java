/*
 * Backs the red packet detail fragment. The presenter shows a loading dialog, including whenever
 * instance state is saved. Its inner handler parses a `fetchRedPacketsResp` frame and logs it. On
 * failure it shows a toast, and on either outcome it dismisses the dialog.
 */
package com.solvinia.boji.park.redenvelope.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.solvinia.android.ui.presenter.BasePresenter;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.Logger;
import com.solvinia.boji.park.redenvelope.ui.RedEnvelopeDetailFragment;
import com.solvinia.circle.api.FrameHelper;
import com.solvinia.common.http.HttpResponseHandlerFragment;

import solvinia.protobuf.Frame;
import solvinia.protobuf.circle.Circle;

import org.apache.http.Header;

/**
 * 红包列表详情
 */
public class RedPacketsPresenter extends BasePresenter<RedEnvelopeDetailFragment> {
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		showLoading();
	}

	public void showLoading() {
		showLoadingDialog("正在获取福利...");
	}

	/**
	 * Bound to the detail fragment through the base handler; it uses the fragment only through the
	 * outer presenter's dialog.
	 */
	class RedPacketsResponseHandler extends HttpResponseHandlerFragment<RedEnvelopeDetailFragment> {

		public RedPacketsResponseHandler(RedEnvelopeDetailFragment fragment) {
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
				// Parsed with the response extension that matches `fetchRedPacketsByIds`; a null
				// frame is not logged.
				Frame.PBFrame response = FrameHelper.parseFrame(responseBody, Circle.fetchRedPacketsResp);
				if (response != null) {
					Logger.e("kkk", response.toString());
				}
				if (response != null && TextUtils.isEmpty(response.getDetail())) {
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			Toast.makeText(AppContext.getContext(), "加载失败！", 1000).show();
			RedPacketsPresenter.this.dismissDialog();
		}

		@Override
		public void onFinish() {
			// Runs after both success and failure in the loopj handler, so the dialog from
			// `showLoading` is cleared either way.
			super.onFinish();
			RedPacketsPresenter.this.dismissDialog();
		}
	}
}
