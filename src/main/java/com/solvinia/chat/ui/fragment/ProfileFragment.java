package com.solvinia.chat.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.chat.bean.userinfo.UserInfo;
import com.solvinia.common.image.ImageOptionsManager;

/**
 * A contact's profile: avatar, name, account and signature, read only.
 */
public class ProfileFragment extends BaseFragment2 {
	private UserInfo userInfo;
	private boolean handleRosterReq;

	/**
	 * handleRosterReq marks a contact who asked to be added, shown in the title; the corp the
	 * contact was opened from is not shown.
	 */
	public void setUserInfo(UserInfo userInfo, long corpId, boolean handleRosterReq) {
		this.userInfo = userInfo;
		this.handleRosterReq = handleRosterReq;
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.chat_frag_profile;
	}

	@Override
	protected void setUpView(View view) {
		setBackButton(view.findViewById(R.id.id_back));
		((TextView) view.findViewById(R.id.id_title)).setText(handleRosterReq ? "好友请求" : "详细资料");
		EditText name = (EditText) view.findViewById(R.id.et_name);
		EditText signature = (EditText) view.findViewById(R.id.et_signature);
		name.setEnabled(false);
		signature.setEnabled(false);
		if (userInfo == null) {
			return;
		}
		name.setText(userInfo.getName());
		signature.setText(userInfo.getSignature());
		((TextView) view.findViewById(R.id.tv_account)).setText(userInfo.getAccount());
		ImageOptionsManager.getInstance().getImageLoader().displayImage(userInfo.getAvatar(),
				(ImageView) view.findViewById(R.id.id_avatar), ImageOptionsManager.getInstance().getAvatarOptions());
	}
}
