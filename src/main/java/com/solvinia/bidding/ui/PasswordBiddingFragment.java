/*
 * Collects a code typed on a custom numeric keyboard and checks it with the server through
 * BiddingApi.checkEventCode. When entry finishes, the request is sent, the keyboard is hidden and
 * a loading dialog is shown; CheckEventHandler dismisses the dialog when the call ends. A specific
 * rejection error shows the server's message and clears the input. Otherwise the event in the
 * reply opens ActPwdBiddingList with its id and title. The service phone read from the launching
 * intent is passed along unchanged.
 */
package com.solvinia.bidding.ui;

import android.app.Dialog;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.android.ui.dialog.LoadingDialogFactory;
import com.solvinia.bidding.NumberKeyboard;
import com.solvinia.bidding.api.BiddingApi;
import com.solvinia.bidding.protocol.PayloadUtils;
import com.solvinia.common.http.HttpResponseHandlerFragment;

import org.apache.http.Header;

import pb.bidding.Bidding;

import pb_global.Global;

/**
 * 输入邀请码
 */
public class PasswordBiddingFragment extends BaseFragment2 {
	private LinearLayout inputLayout;
	private KeyboardView keyboardView;
	private NumberKeyboard keyboardHelper;
	private Dialog loadingDialog;
	/**
	 * Stays empty when the launching intent has no service phone; it is only forwarded to the next
	 * screen.
	 */
	private String servicePhone="";

	@Override
	protected int getInflateLayout() {
		return R.layout.frag_password_bidding;
	}

	@Override
	protected void setUpView(View view) {
		if (getActivity().getIntent() != null) {
			Intent intent = getActivity().getIntent();
			if (intent.hasExtra("_bidding_service_phone")) {
				servicePhone = intent.getStringExtra("_bidding_service_phone");
			}
		}
		// Created once and reused for every check: onComplete shows it and the handler's onFinish
		// dismisses it.
		loadingDialog = LoadingDialogFactory.create(getActivity(), "正在验证邀请码");

		setBackButton(view.findViewById(R.id.id_back));

		inputLayout = (LinearLayout) view.findViewById(R.id.layout_input);
		keyboardView = (KeyboardView) view.findViewById(R.id.keyboard_view);

		// The callback gets the entered code. The request is sent before the keyboard is hidden,
		// and the isShowing guard avoids showing the dialog twice if input completes again during
		// a check.
		keyboardHelper = new NumberKeyboard(keyboardView, getActivity(), inputLayout, new NumberKeyboard.InputListener() {
			@Override
			public void onComplete(String str) {
				BiddingApi.checkEventCode(str, new CheckEventHandler(PasswordBiddingFragment.this));
				keyboardHelper.hide();
				if (loadingDialog != null && !loadingDialog.isShowing()) {
					loadingDialog.show();
				}				
			}
		});

		// Touching the input row brings back a keyboard hidden by onComplete; returning false
		// leaves the touch unconsumed for other handlers.
		inputLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				keyboardHelper.show();
				return false;
			}
		});
		keyboardHelper.show();
	}

	
	/**
	 * Inner class so it can reach keyboardHelper, loadingDialog and servicePhone of the enclosing
	 * fragment.
	 */
	class CheckEventHandler extends HttpResponseHandlerFragment<PasswordBiddingFragment> {
		public CheckEventHandler(PasswordBiddingFragment fragment) {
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
				Global.Payload payload = PayloadUtils.parsePayload(responseBody);
				if (payload != null) {
					// Only this error code counts as a rejected code. Any other head, including
					// other error codes, falls through to parsing the extension data.
					if (payload.getHead() != null && payload.getHead().getErrorCode() == Global.PBErr.ErrQiDi_CheckEventCodeFailed) {
						PasswordBiddingFragment.this.showShortToast(payload.getHead().getErrorMsg());
						keyboardHelper.clearText();
					} else {
						if (payload.getExtentionData() != null) {
							Bidding.PBCheckEventCodeResp resp = PayloadUtils.parseMessage(payload.getExtentionData(), Bidding.PBCheckEventCodeResp.class);
							if (resp != null) {
								Bidding.PBEvent event = resp.getEvent();
								if (event != null) {
									// The input is cleared before navigating, so it is empty on
									// return. Without an event in the reply, nothing happens apart
									// from the dialog closing.
									keyboardHelper.clearText();
									Intent intent = new Intent(PasswordBiddingFragment.this.getActivity(), ActPwdBiddingList.class);
									intent.putExtra("eventId", event.getId());
									intent.putExtra("eventTitle", event.getTitle());
									intent.putExtra("_bidding_service_phone", servicePhone);
									PasswordBiddingFragment.this.startActivity(intent);
								}
							}
						}
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			// Network or HTTP failure shows a generic message and leaves the typed code in place.
			PasswordBiddingFragment.this.showShortToast("验证失败");
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// onFinish follows both success and failure, so the dialog closes on either path.
			if(loadingDialog!=null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
		}
	}

}
