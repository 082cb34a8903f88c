/*
 * A form for applying for one park service. It shows the service name, takes free text of up to
 * maxContentLength characters, and submits that text with ServiceRequests.sendServiceRequest.
 * ContentLimitWatcher runs on every edit, trims text that is too long, and sets the shared
 * ValidationState, which decides whether the submit button is clickable and how it looks.
 * SubmitResponseHandler shows a loading dialog while the request runs and finishes the activity
 * when the reply frame has error code zero.
 */
package com.solvinia.boji.park.service.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.android.ui.dialog.LoadingDialogFactory;
import com.solvinia.boji.park.frame.FrameHelper;
import com.solvinia.boji.park.service.request.ServiceRequests;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.circle.PhpServices;

import org.apache.http.Header;

import com.google.protobuf.InvalidProtocolBufferException;

public class ApplyServiceFragment extends BaseFragment2 implements View.OnClickListener {

	/**
	 * Read in setUpView, so a change applies to forms set up afterwards.
	 */
	public static int maxContentLength = 100;
	
	private PhpServices.Services.Item serviceItem;
	
	private TextView titleView;
	private Button submitButton;
	private EditText contentInput;
	
	private Dialog progressDialog;
	
	/**
	 * Written by ContentLimitWatcher and read to set the submit button's clickability and style.
	 */
	private ValidationState validation = new ValidationState();
	
	public static ApplyServiceFragment newInstance(PhpServices.Services.Item serviceItem) {
		ApplyServiceFragment fragment = new ApplyServiceFragment();
		// The item is kept in a field and in the arguments, so it survives recreation. setUpView and submit both read it.
		fragment.serviceItem = serviceItem;
		Bundle args = new Bundle();
		// The item must be non-null because it is serialised here.
		args.putByteArray("serviceItem", serviceItem.toByteArray());
		fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
	protected int getInflateLayout() {
		return R.layout.park_frag_applyforservice;
	}

	@Override
	protected void setUpView(View rootView) {
		titleView = (TextView) rootView.findViewById(R.id.id_title);
		submitButton = (Button) rootView.findViewById(R.id.submit);
		contentInput = (EditText) rootView.findViewById(R.id.content);
		contentInput.addTextChangedListener(new ContentLimitWatcher(maxContentLength, contentInput, getActivity(), "具体需求最多100字", ContentLimitWatcher.REQUIRED_MODE));
		
		setBackButton(rootView.findViewById(R.id.id_back));
		
		// When the system recreates the fragment without newInstance, the field is null and the
		// item is parsed back from the arguments. A parse failure is rethrown unchecked because
		// the title and submit both need the item.
		if (serviceItem == null) {
			try {
				serviceItem = PhpServices.Services.Item.parseFrom(getArguments().getByteArray("serviceItem"));
			} catch (InvalidProtocolBufferException e) {
				throw new IllegalStateException(e);
			}
		}
		titleView.setText(serviceItem.getServiceName());
		submitButton.setOnClickListener(this);
		// Must come after setOnClickListener, because setting a click listener makes a view
		// clickable. The watcher enables the button once there is text.
		submitButton.setClickable(false);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.submit:
				submit();
				break;
		}
	}
	
	private void submit() {
		String content = contentInput.getText().toString();
		if (TextUtils.isEmpty(content)) {
			showShortToast("请填写具体需求");
		} else {
			// Name and address are sent empty. The id is narrowed from the item's long to an int.
			ServiceRequests.sendServiceRequest((int)serviceItem.getId(), "", "", content, new SubmitResponseHandler());
		}
	}
	
	private class SubmitResponseHandler extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
			// A new dialog is created for each request and kept in the fragment field so onFinish
			// can dismiss it.
			progressDialog = LoadingDialogFactory.create(getActivity(), "正在提交");
			progressDialog.show();
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// An HTTP success can still carry an application error, so the frame's error code
			// decides the outcome. An unparseable frame shows no toast. Finishing the activity
			// returns to the screen that opened it.
			Phpframe.PBPHPFrame pbphpFrame = FrameHelper.parseFrame(responseBody);
			if (pbphpFrame != null) {
				if (pbphpFrame.getErrorCode() == 0) {
					Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
					getActivity().finish();
				} else {
					Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] arg1, byte[] arg2, Throwable arg3) {
			Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// onFinish follows both success and failure, so the dialog closes either way.
			if(progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		
	}
	
	/**
	 * Enforces a length cap on an EditText and, in REQUIRED_MODE, treats a non-empty field as
	 * valid. It then restyles the submit button from the shared validation state.
	 */
	private class ContentLimitWatcher implements TextWatcher {

		/**
		 * Only this mode lets the text length change validation. Other modes leave the state as it
		 * is.
		 */
		public static final int REQUIRED_MODE = 2;
		
		private int mode = 0;
		private int maxLength = 100;
		private EditText editText;
		private Context context;
		private String limitMessage;
		
		public ContentLimitWatcher(int maxLength, EditText editText, Context context, String limitMessage, int mode) {
			this.maxLength = maxLength;
			this.editText = editText;
			this.context = context;
			this.limitMessage = limitMessage;
			this.mode = mode;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			int length = s.length();

			// Typing "a" sets valid to true, and deleting back to "" sets it to false.
			if (length > 0) {
				if (mode == REQUIRED_MODE) {
					validation.valid = true;
				}
			} else {
				if (mode == REQUIRED_MODE) {
					validation.valid = false;
				}
			}

			// Pasting 105 characters with a maxLength of 100 shows the toast, keeps the first 100
			// and puts the cursor at the end. The setText call fires this method again with length
			// 100, which skips the trim and reapplies the button state.
			if (length > maxLength) {
				Toast.makeText(context, limitMessage, Toast.LENGTH_SHORT).show();
				editText.setText(s.subSequence(0, maxLength));
				editText.setSelection(maxLength);
			}
			
			submitButton.setClickable(validation.isValid());
			if (validation.isValid()) {
				submitButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.common_green_btn_bg));
				submitButton.setTextColor(Color.WHITE);
			} else {
				submitButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.common_btn_green_disabled));
				submitButton.setTextColor(Color.parseColor("#bbffbb"));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}
	
	/**
	 * A mutable flag shared between the watcher and the submit button's styling.
	 */
	private static class ValidationState {
		public boolean valid = false;
		
		public boolean isValid() {
			return valid;
		}
	}
	
}
