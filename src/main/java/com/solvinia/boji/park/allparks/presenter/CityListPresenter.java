/*
 * Requests the city list with no filter arguments, shows a loading dialog, and passes the cities
 * from the decoded reply to the host ParkListFragment. The frame error code is not checked, so any
 * frame whose extension data parses as a cities response is shown. On malformed data or a failed
 * request the fragment receives nothing, but the dialog is still dismissed.
 */
package com.solvinia.boji.park.allparks.presenter;

import android.os.Bundle;

import com.google.protobuf.InvalidProtocolBufferException;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.presenter.BasePresenter;
import com.solvinia.boji.park.allparks.api.ParkApi;
import com.solvinia.boji.park.allparks.ui.ParkListFragment;
import com.solvinia.boji.park.frame.FrameHelper;
import com.solvinia.common.http.HttpResponseHandlerFragment;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.circle.PhpParks;

import org.apache.http.Header;

/**
 * 获取城市列表
 * 
 * */

public class CityListPresenter extends BasePresenter<ParkListFragment> {

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Besides the base save, every state save starts a new city request and loading dialog.
		this.loadCities();
	}

	public void loadCities() {
		showLoadingDialog("正在加载园区...");
		ParkApi.fetchCities(null, null, null, new CityListResponseHandler(getHost()));

	}

	class CityListResponseHandler extends HttpResponseHandlerFragment<ParkListFragment> {

		public CityListResponseHandler(ParkListFragment fragment) {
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
				Phpframe.PBPHPFrame frame = FrameHelper.parseFrame(arg2);
				if (frame != null) {
					Logger.error("kkk", frame.toString());
				}
				if (frame != null && frame.getExtensionData() != null) {
					try {
						PhpParks.PBFetchCitiesResp resp = PhpParks.PBFetchCitiesResp
								.parseFrom(frame.getExtensionData());
						if (resp != null && resp.getParks() != null) {
							// The fragment receives the repeated cities field of the response's
							// parks message.
							getFragment().showCities(resp.getParks().getCitiesList());
						}
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			super.onFailure(arg0, arg1, arg2, arg3);
			CityListPresenter.this.dismissDialog();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Closing the dialog here covers both success and failure, and onFailure closes it as
			// well.
			CityListPresenter.this.dismissDialog();
		}
	}

}
