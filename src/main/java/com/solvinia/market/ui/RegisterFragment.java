/*
 * Signup form for a market activity. setUpView takes the activity id from the intent and pre-fills
 * name and phone from UserSession, while MaxLengthWatcher caps the company field at
 * MAX_CORP_LENGTH characters. Tapping submit sends the trimmed fields through
 * MarketApi.postSignup, and SubscribeResponseHandler parses the reply, closing the page only when
 * its status is 1.
 */
package com.solvinia.market.ui;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.market.api.MarketApi;
import com.solvinia.market.bean.MarketSubscribeRes;

import org.apache.http.Header;

public class RegisterFragment extends BaseFragment2 implements View.OnClickListener {

	public static final int MAX_CORP_LENGTH = 25;
	public static final String ACTIVITY_ID_EXTRA = "_market_activity_id";

	private TextView nameView;
	private TextView phoneView;
	private EditText corpEdit;
	private Button submitButton;

	private String userId = "";
	private String activityId = "";
	private String userName = "";
	private String userPhone = "";
	private String corpName = "";

	@Override
	protected int getInflateLayout() {
		return R.layout.market_frag_activity_register;
	}

	@Override
	protected void setUpView(View rootView) {
		if (getActivity().getIntent() != null) {
			// A missing ACTIVITY_ID_EXTRA leaves activityId null in the request rather than an
			// empty string.
			activityId = getActivity().getIntent().getStringExtra(ACTIVITY_ID_EXTRA);
		}

		setBackButton(rootView.findViewById(R.id.id_back));
		TextView titleView = (TextView) rootView.findViewById(R.id.id_title);
		titleView.setText(R.string.market_subscribe_register);

		nameView = (TextView) rootView.findViewById(R.id.tv_user_name);
		phoneView = (TextView) rootView.findViewById(R.id.tv_user_phone);
		corpEdit = (EditText) rootView.findViewById(R.id.tv_user_corp);
		submitButton = (Button) rootView.findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);

		corpEdit.addTextChangedListener(new MaxLengthWatcher(corpEdit, MAX_CORP_LENGTH));
		// Puts the cursor after any text the field already holds.
		corpEdit.setSelection(corpEdit.length());

		// 设置用户资料信息
		if (!TextUtils.isEmpty(String.valueOf(UserSession.getInstance().getUserId()))) {
			userId = String.valueOf(String.valueOf(UserSession.getInstance().getUserId()));
		}
		// Name and phone are filled in only when the session has them; otherwise the views keep
		// their layout text, which onClick then submits.
		if (!TextUtils.isEmpty(UserSession.getInstance().getUserName())) {
			nameView.setText(UserSession.getInstance().getUserName());
		}
		if (!TextUtils.isEmpty(UserSession.getInstance().getAccount())) {
			phoneView.setText(UserSession.getInstance().getAccount());
		}
	}

	/**
	 * Only the submit button is registered with this listener, so every click submits. Values are
	 * read and trimmed at click time.
	 */
	@Override
	public void onClick(View v) {
		// 用户点击报名，提交报名资料

		userName = nameView.getText().toString().trim();
		userPhone = phoneView.getText().toString().trim();
		corpName = corpEdit.getText().toString().trim();

		MarketApi.postSignup(userId, activityId, userName, userPhone, corpName, new SubscribeResponseHandler(this),
				getActivity());

	}

	class SubscribeResponseHandler extends HttpResponseHandlerFragment<RegisterFragment> {

		public SubscribeResponseHandler(RegisterFragment reference) {
			super(reference);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			// A null body or an unparsable reply shows nothing. A parsed reply always has its info
			// message toasted, and status 1 also finishes the host activity, so any other status
			// leaves the form open for another try.
			if (responseBody != null) {
				MarketSubscribeRes response = JsonUtil.fromJson(new String(responseBody), MarketSubscribeRes.class);

				// 状态为1代表提交报名成功，关闭页面
				if (response != null && response.getStatus() == 1) {
				    RegisterFragment.this.showShortToast(response.getInfo());
					RegisterFragment.this.getActivity().finish();
				} else if (response != null) {
				    RegisterFragment.this.showShortToast(response.getInfo());
				}
			}
		}

		/**
		 * Only delegates to the base handler; this class adds no failure message of its own.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

	}

	/**
	 * 编写一个监听器，调用输入检查
	 */
	class MaxLengthWatcher implements TextWatcher {
		/**
		 * -1 is only the initial value; the constructor always replaces it.
		 */
		private int maxLength = -1;
		private EditText textField;

		public MaxLengthWatcher(EditText editText, int maxLen) {
			this.textField = editText;
			maxLength = maxLen;
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		/**
		 * With maxLength 25 and 27 characters after a mid-text insert, the last two characters are
		 * dropped, not the inserted ones. The saved cursor is restored unless it now lies past the
		 * end, in which case it moves to the end. The setText call re-enters this method with
		 * exactly maxLength characters, which fails the length check and ends the recursion.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Editable editable = textField.getText();
			int len = editable.length();
			if (len > maxLength) {
				showShortToast(("输入字符不得超过" + maxLength));
				int selEndIndex = Selection.getSelectionEnd(editable);
				String str = editable.toString();
				// 截取新字符串
				String newStr = str.substring(0, maxLength);
				textField.setText(newStr);
				editable = textField.getText();

				// 新字符串的长度
				int newLen = editable.length();
				// 旧光标位置超过字符串长度
				if (selEndIndex > newLen) {
					selEndIndex = editable.length();
				}
				// 设置新光标所在的位置
				Selection.setSelection(editable, selEndIndex);
			}
		}
	}
}
