/*
 * Drives the red packet list screen. A refresh and a load-more both call
 * `RedPacketApi.fetchRedPackets` with the host's current `pageIndex` and the session's park id.
 * They differ only in the `LOAD_ACTION` carried by the response handler. On a good reply the
 * handler sets the has-more flag and passes the packets and server timestamp to the fragment, with
 * true for a refresh and false for a load-more. It also updates the ticket count shown by the
 * fragment. Whatever the outcome, the loading dialog is dismissed and the list's refresh and
 * load-more indicators are stopped.
 */
package com.solvinia.boji.park.redenvelope.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.solvinia.android.account.UserSession;
import com.solvinia.android.ui.presenter.BasePresenter;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.Logger;
import com.solvinia.boji.park.redenvelope.api.RedPacketApi;
import com.solvinia.boji.park.redenvelope.ui.RedEnvelopeListFragment;
import com.solvinia.circle.api.FrameHelper;
import com.solvinia.common.http.HttpResponseHandlerFragment;

import solvinia.protobuf.Frame;
import solvinia.protobuf.circle.Circle;

import java.util.List;

import org.apache.http.Header;

/**
 * 红包列表主页面
 */
public class RedPacketListPresenter extends BasePresenter<RedEnvelopeListFragment> {

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Each save of instance state starts a refreshing load, which also brings up the loading
		// dialog.
		loadRedPackets(true);
	}

	/**
	 * 请求加载红包列表
	 */
	public void loadRedPackets(boolean isRefreshing) {
		// Only a refresh shows the dialog; a load-more relies on the list's own footer indicator.
		if (isRefreshing) {
			showLoadingDialog("正在获取福利...");
		}
		// The page is read from the host's `pageIndex` as it stands when called; nothing in this
		// presenter advances it.
		RedPacketApi.fetchRedPackets(getHost().pageIndex, UserSession.getInstance().getCurrentParkId(),
		        new RedPacketListResponseHandler(getHost(), HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH));
	}

	public void loadMoreRedPackets() {
		RedPacketApi.fetchRedPackets(getHost().pageIndex, UserSession.getInstance().getCurrentParkId(),
		        new RedPacketListResponseHandler(getHost(), HttpResponseHandlerFragment.LOAD_ACTION.LOADERMORE));
	}

	class RedPacketListResponseHandler extends HttpResponseHandlerFragment<RedEnvelopeListFragment> {
		/**
		 * Set once by the constructor; it decides whether the fragment is told true or false when
		 * the packets are shown.
		 */
		public LOAD_ACTION loadAction;

		public RedPacketListResponseHandler(RedEnvelopeListFragment fragment, LOAD_ACTION action) {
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
				// The extension must match the one the request was built with; a null frame skips
				// every UI update.
				Frame.PBFrame response = FrameHelper.parseFrame(responseBody, Circle.fetchRedPacketResp);
				if (response != null) {
					Logger.e("kkk", response.toString());
				}
				// An empty `detail` is the only success signal; a non-empty one leaves the list
				// unchanged, and `onFinish` still clears the indicators.
				if (response != null && TextUtils.isEmpty(response.getDetail())) {
					Circle.PBFetchRedPacketResp extension = response.getExtension(Circle.fetchRedPacketResp);
					// 设置加载是否还有更多
					getFragment().finishLoading(extension.getHasMore());
					List<Circle.PBRedPacket> wavesList = extension.getRedPacketsList();
					if (loadAction == LOAD_ACTION.ONREFRESH) {
						getFragment().showRedPackets(wavesList, response.getServerTimestamp(), true);
					} else if (loadAction == LOAD_ACTION.LOADERMORE) {
						getFragment().showRedPackets(wavesList, response.getServerTimestamp(), false);
					}
					// The `myTicketCount` field is cast to int before the fragment shows it as the
					// unread count.
					getFragment().setUnreadCount((int) extension.getMyTicketCount());
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			Toast.makeText(AppContext.getContext(), "加载失败！", 1000).show();
			getFragment().listView.onRefreshComplete();
			getFragment().listView.finishLoadMore();
			RedPacketListPresenter.this.dismissDialog();
		}

		@Override
		public void onFinish() {
			// In the loopj handler, `onFinish` runs after either `onSuccess` or `onFailure`, so
			// this cleanup happens on every outcome.
			super.onFinish();
			RedPacketListPresenter.this.dismissDialog();
			getFragment().listView.finishLoadMore();
			getFragment().listView.onRefreshComplete();
		}
	}
}
