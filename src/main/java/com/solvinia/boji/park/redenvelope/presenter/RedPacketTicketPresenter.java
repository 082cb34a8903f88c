/*
 * Drives the "my tickets" screen. Both load methods call `RedPacketApi.fetchRedPacketTickets` with
 * the host's `pageIndex` and no sender id, so the owner is the session user. They differ only in
 * the `LOAD_ACTION` given to the response handler. On a good reply the handler sets the has-more
 * flag and passes the tickets to the fragment, with true for a refresh and false for a load-more.
 * The dialog and list indicators are cleared on failure and again in `onFinish`.
 */
package com.solvinia.boji.park.redenvelope.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.solvinia.android.ui.presenter.BasePresenter;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.Logger;
import com.solvinia.boji.park.redenvelope.api.RedPacketApi;
import com.solvinia.boji.park.redenvelope.ui.MyRedEnvelopeFragment;
import com.solvinia.circle.api.FrameHelper;
import com.solvinia.common.http.HttpResponseHandlerFragment;

import solvinia.protobuf.Frame;
import solvinia.protobuf.circle.Circle;

import java.util.List;

import org.apache.http.Header;

/**
 * 我的福利(优惠券的restpresenter)
 */
public class RedPacketTicketPresenter extends BasePresenter<MyRedEnvelopeFragment> {

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Each save of instance state starts a refreshing load and shows the loading dialog.
		loadTickets(true);
	}

	/**
	 * 请求加载优惠券列表
	 */
	public void loadTickets(boolean isRefreshing) {
		if (isRefreshing) {
			showLoadingDialog("正在获取福利...");
		}
		// The page is passed as a `long`, so a `pageIndex` below 0 sends no page at all. A null
		// sender id has no effect, because `fetchRedPacketTickets` does not read it.
		RedPacketApi.fetchRedPacketTickets(getHost().pageIndex, null, new TicketResponseHandler(getHost(),
		        HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH));
	}

	public void loadMoreTickets() {
		RedPacketApi.fetchRedPacketTickets(getHost().pageIndex, null, new TicketResponseHandler(getHost(),
		        HttpResponseHandlerFragment.LOAD_ACTION.LOADERMORE));
	}

	class TicketResponseHandler extends HttpResponseHandlerFragment<MyRedEnvelopeFragment> {
		/**
		 * Chosen at construction; it decides whether `showRedPackets` receives true or false.
		 */
		public LOAD_ACTION loadAction;

		public TicketResponseHandler(MyRedEnvelopeFragment fragment, LOAD_ACTION action) {
			super(fragment);
			loadAction = action;
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			if (responseBody != null) {
				// The reply is parsed with the ticket response extension; a null frame leaves the
				// screen untouched.
				Frame.PBFrame response = FrameHelper.parseFrame(responseBody, Circle.fetchRedPacketTicketResp);
				if (response != null) {
					Logger.e("kkk", response.toString());
				}
				// Only an empty `detail` counts as success; otherwise nothing is shown, and
				// `onFinish` still stops the indicators.
				if (response != null && TextUtils.isEmpty(response.getDetail())) {
					Circle.PBFetchRedPacketTicketResp extension = response.getExtension(Circle.fetchRedPacketTicketResp);

					// 设置加载是否还有更多
					getFragment().finishLoading(extension.getHasMore());

					List<Circle.PBRedPacketTicket> ticketsList = extension.getTicketsList();
					if (loadAction == LOAD_ACTION.ONREFRESH) {
						getFragment().showRedPackets(ticketsList, true);
					} else if (loadAction == LOAD_ACTION.LOADERMORE) {
						getFragment().showRedPackets(ticketsList, false);
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			Toast.makeText(AppContext.getContext(), "加载失败！", 1000).show();
			getFragment().listView.onRefreshComplete();
			getFragment().listView.finishLoadMore();
			RedPacketTicketPresenter.this.dismissDialog();
		}

		@Override
		public void onFinish() {
			// `onFinish` follows both success and failure in the loopj handler, so the dialog is
			// always dismissed here.
			super.onFinish();
			RedPacketTicketPresenter.this.dismissDialog();
			// 结束
			getFragment().listView.finishLoadMore();
			getFragment().listView.onRefreshComplete();
		}
	}
}
