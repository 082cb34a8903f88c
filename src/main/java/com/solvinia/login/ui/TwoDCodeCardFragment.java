/*
 * Shows the user's QR-code card, with the session user name and a QR image. The image encodes a
 * fixed prefix followed by the session user id. An encoding error is printed, and the image view
 * is left as it was.
 */
package com.solvinia.login.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.barcodescaner.encoding.BarcodeEncoder;
import com.google.zxing.WriterException;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.common.wediget.load.LoadableUserAvatar;

/**
 * 我的二维码名片
 */
public class TwoDCodeCardFragment extends BaseFragment2 {

	private static final String PASSPORT_URL = "http://passport.m.vendor.example/?uid=";
	private TextView titleView = null;
	private TextView nameView;
	private LoadableUserAvatar avatar;
	private ImageView qrCodeView;

	@Override
	protected int getInflateLayout() {
		return R.layout.chat_frag_2dcode_card;
	}

	@Override
	protected void setUpView(View contentView) {
		setBackButton(contentView.findViewById(R.id.id_back));
		titleView = (TextView) contentView.findViewById(R.id.id_title);
		titleView.setText(R.string.code_vcard);
		avatar = (LoadableUserAvatar) contentView.findViewById(R.id.avatar);
		nameView = (TextView) contentView.findViewById(R.id.name);
		qrCodeView = (ImageView) contentView.findViewById(R.id.twodcode_card);

		// An empty user name leaves the layout's default text.
		if (!TextUtils.isEmpty(UserSession.getInstance().getUserName())) {
			nameView.setText(UserSession.getInstance().getUserName());
		}
		if (!TextUtils.isEmpty(UserSession.getInstance().getUserAvatar())) {

		}
		try {
			// The encoded text is the prefix with the numeric user id appended; for example, id 42
			// gives the prefix followed by "42".
			BarcodeEncoder.createQrCode(
					PASSPORT_URL
							+ String.valueOf(UserSession.getInstance()
									.getUserId()), qrCodeView, getActivity());
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

}
