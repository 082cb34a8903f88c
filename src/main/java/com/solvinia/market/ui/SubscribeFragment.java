/*
 * Runs a booking form. It reads the shop, goods and category ids from the host activity's intent,
 * shows the user's name and account from UserSession, limits the company and message fields by
 * length, and opens the keyboard on the message field shortly after setup. Submitting posts the
 * trimmed field values with those ids; SubscribeHandler shows the server's message and closes the
 * activity when the status is 1.
 */
package com.solvinia.market.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.common.util.KeyboardUtils;
import com.solvinia.market.api.MarketApi;
import com.solvinia.market.bean.MarketSubscribeRes;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class SubscribeFragment extends BaseFragment2 implements View.OnClickListener {

	private ImageView backButton;
	private TextView titleView;

	private TextView userNameView;
	private TextView phoneView;
	private EditText corpEdit;
	private EditText contentEdit;
	private Button submitButton;

	/**
	 * The three id fields are overwritten from intent extras in setUpView, and getStringExtra
	 * returns null for an extra that is missing.
	 */
	private String shopId = "";
	private String goodsId = "";
	private String catId = "";
	private String userId = "";
	private String productId = "";
	private String userName = "";
	private String userPhone = "";
	private String corpName = "";
	private String content = "";

	/**
	 * Extra keys the starting activity must use to pass the shop, goods and category ids.
	 */
	public static final String SHOP_ID_EXTRA = "_product_shop_id";
	public static final String GOODS_ID_EXTRA = "_product_goods_id";
	public static final String CAT_ID_EXTRA = "_product_cat_id";
	/**
	 * Character limits applied by LengthLimitWatcher to the company and message fields.
	 */
	public static final int MAX_CORP_LENGTH = 25;
	public static final int MAX_CONTENT_LENGTH = 200;

	@Override
	protected int getInflateLayout() {
		return R.layout.market_frag_subscribe;
	}

	@Override
	protected void setUpView(View view) {
		if (getActivity().getIntent() != null) {
			Intent intent = getActivity().getIntent();
			shopId = intent.getStringExtra(SHOP_ID_EXTRA);
			goodsId = intent.getStringExtra(GOODS_ID_EXTRA);
			catId = intent.getStringExtra(CAT_ID_EXTRA);
		}

		backButton = (ImageView) view.findViewById(R.id.id_back);
		setBackButton(backButton);

		titleView = (TextView) view.findViewById(R.id.id_title);
		titleView.setText(R.string.market_subscribe);
		userNameView = (TextView) view.findViewById(R.id.tv_user_name);
		phoneView = (TextView) view.findViewById(R.id.tv_user_phone);
		corpEdit = (EditText) view.findViewById(R.id.tv_user_corp);
		contentEdit = (EditText) view.findViewById(R.id.et_attach_content);
		submitButton = (Button) view.findViewById(R.id.btn_submit);

		submitButton.setOnClickListener(this);

		corpEdit.addTextChangedListener(new LengthLimitWatcher(corpEdit, MAX_CORP_LENGTH));
		contentEdit.addTextChangedListener(new LengthLimitWatcher(contentEdit, MAX_CONTENT_LENGTH));

		if (!TextUtils.isEmpty(String.valueOf(UserSession.getInstance().getUserId()))) {
			userId = String.valueOf(String.valueOf(UserSession.getInstance().getUserId()));
		}
		// Name and account are shown only when set; the account goes into the phone field and is
		// posted as the phone.
		if (!TextUtils.isEmpty(UserSession.getInstance().getUserName())) {
			userNameView.setText(UserSession.getInstance().getUserName());
		}
		if (!TextUtils.isEmpty(UserSession.getInstance().getAccount())) {
			phoneView.setText(UserSession.getInstance().getAccount());
		}

		// The task runs on the Timer's own thread, 998 ms after setup, and hands the keyboard to
		// the UI thread through the input view, which runs it only while the view is attached.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Cancelling inside the task ends the Timer thread after this single run.
				timer.cancel();
				contentEdit.post(new Runnable() {
					@Override
					public void run() {
						KeyboardUtils.showKeyboard(getActivity(), contentEdit);
					}
				});
			}
		}, 998);
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			// All values are read and trimmed at tap time and posted as they are.
			userName = userNameView.getText().toString().trim();
			userPhone = phoneView.getText().toString().trim();
			corpName = corpEdit.getText().toString().trim();
			content = contentEdit.getText().toString().trim();
			
			MarketApi.postOrder(shopId, goodsId, userId, productId, catId, userName, userPhone, corpName, content, new SubscribeHandler(this),
					getActivity());
		}
	}

	class SubscribeHandler extends HttpResponseHandlerFragment<SubscribeFragment> {
		public SubscribeHandler(SubscribeFragment fragment) {
			super(fragment);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int response, Header[] heads, byte[] rawData) {
			super.onSuccess(response, heads, rawData);
			if (null != rawData) {
				String sourceJson = new String(rawData);
				MarketSubscribeRes subRes = JsonUtil.fromJson(sourceJson, MarketSubscribeRes.class);
				// Status 1 shows the message and closes the activity; any other status shows the
				// message only; a null or unparsable body shows nothing.
				if (null != subRes && subRes.getStatus() == 1) {
					showShortToast(subRes.getInfo());
					getActivity().finish();
				} else if (null != subRes) {
					showShortToast(subRes.getInfo());
				}
			}
		}

		@Override
		public void onFailure(int errorNo, Header[] heads, byte[] rawData, Throwable error) {
			super.onFailure(errorNo, heads, rawData, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

	/**
	 * Cuts a field back to maxLength as soon as it grows beyond it and keeps the cursor where it
	 * was when possible.
	 */
	class LengthLimitWatcher implements TextWatcher {

		private EditText editText;
		private int maxLength;

		public LengthLimitWatcher(EditText editText, int maxLength) {
			this.editText = editText;
			this.maxLength = maxLength;
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Reads the field's current text; setText below calls this watcher again, but the text
			// is then at the limit, so that inner call does nothing.
			Editable editable = editText.getText();

			if (editable.length() > maxLength) {
				showShortToast("输入字符不得超过" + maxLength);

				// The cursor end is saved first because setText resets the selection.
				int selEndIndex = Selection.getSelectionEnd(editable);
				String newStr = editable.toString().substring(0, maxLength);
				editText.setText(newStr);
				editable = editText.getText();
				int newLen = editable.length();
				// With max 25, pasting to 30 characters with the cursor at 30 puts the cursor at
				// 25; a cursor at 12 stays at 12.
				if (selEndIndex > newLen) {
					selEndIndex = editable.length();
				}
				Selection.setSelection(editable, selEndIndex);
			}
		}
	}
}
