/*
 * Collects a name and phone number for signing up to one event and sends them to the server.
 * setUpView reads the event id from the hosting activity's intent and fills both fields from the
 * current UserSession. The submit button runs submit, which checks the fields and sends the
 * request. SignUpResponseHandler then either finishes the activity with RESULT_OK or shows the
 * server's error detail.
 */
package com.solvinia.eventnews.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.boji.park.frame.FrameHelper;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.eventnews.api.EventNewsRequests;

import solvinia.protobuf.Phpframe;

import org.apache.http.Header;

public class EventSignUpFragment extends BaseFragment2 implements OnClickListener {

	private EditText nameEdit;
	private TextView phoneView;
	private String name = "";
	private String phone = "";
	/**
	 * Stays 0 when the launching intent has no _news_event_id extra, and submit then sends 0 as it
	 * is.
	 */
	private long eventId = 0l;
	private Button submitButton;

	@Override
	protected int getInflateLayout() {
		return R.layout.frag_event_sign_up;
	}

	@Override
	protected void setUpView(View view) {
		Intent intent = getActivity().getIntent();
		if (intent != null && intent.hasExtra("_news_event_id")) {
			eventId = intent.getLongExtra("_news_event_id", 0);
		}
		setBackButton(view.findViewById(R.id.id_back));
		((TextView) view.findViewById(R.id.id_title)).setText("");
		nameEdit = (EditText) view.findViewById(R.id.name);
		// The phone is shown in a TextView, not an EditText, so the value sent is the account
		// value set in setUpView.
		phoneView = (TextView) view.findViewById(R.id.phone);
		submitButton = (Button) view.findViewById(R.id.submit);
		submitButton.setOnClickListener(this);
		nameEdit.setText(UserSession.getInstance().getUserName());
		phoneView.setText(UserSession.getInstance().getAccount());
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			submit();
		}
	}
	
	private void submit(){
		// Both values are trimmed before the checks, so input made only of spaces counts as empty
		// and stops the request with a toast.
		name = nameEdit.getText().toString().trim();
		phone = phoneView.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showShortToast("");
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			showShortToast("");
			return;
		}
		EventNewsRequests.signupEvent(eventId, name, phone, new SignUpResponseHandler(this));
	}

	class SignUpResponseHandler extends HttpResponseHandlerFragment<EventSignUpFragment> {

		/**
		 * Instantiates a new sign-up response handler.
		 * 
		 * @param fragment
		 *            the fragment
		 */
		public SignUpResponseHandler(EventSignUpFragment fragment) {
			super(fragment);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] response) {
			super.onSuccess(statusCode, headers, response);
			// A null body or a frame that does not parse is dropped without any message; only a
			// frame with error code 0 counts as a successful sign-up, which returns RESULT_OK to
			// the caller and closes the activity.
			if (response != null) {
				Phpframe.PBPHPFrame pbFrame = FrameHelper.parseFrame(response);
				if (pbFrame != null) {
					if(pbFrame.getErrorCode() == 0){
						showShortToast("");
						Intent intent = new Intent();
						getActivity().setResult(Activity.RESULT_OK, intent);
						getActivity().finish();
					}else{
						showShortToast(pbFrame.getDetail());
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
			super.onFailure(statusCode, headers, errorResponse, e);
			// This override adds only a log line with the status code.
			Logger.log("ZLOVE", "statusCode---" + statusCode);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

	}

}
