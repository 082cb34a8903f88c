/*
 * Builds the about screen. setUpView binds the title, version label, service line and clickable
 * rows, and sets this fragment as their click listener. onClick tells the rows apart by comparing
 * the clicked view with the stored fields, so the views must be bound in setUpView before any
 * click arrives. Each matching row starts one action: reopening ActSolviniaIndex with
 * FROM_ABOUT_KEY set, opening the user protocol screen, showing a share dialog that carries
 * downloadUrl, or showing a call dialog.
 */
package com.solvinia.boji.park.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.boji.park.ParkHomeFragment;
import com.solvinia.common.share.ShareManager;
import com.solvinia.common.wediget.CallPhoneDialog;
import com.solvinia.login.ui.ActSolviniaIndex;

public class AboutFragment extends BaseFragment2 implements OnClickListener{

	/**
	 * Extra set on the intent to ActSolviniaIndex to mark it as started from this screen.
	 */
	public static final String FROM_ABOUT_KEY = "_intent_key_from_about";
	
	private TextView versionView = null;
	
	private TextView servicePhoneView ;
	
	private View jumpWelcomeView = null;
	
	private View userProtocolView = null;
	
	private ImageView shareView = null;
	
	/**
	 * Passed as the link in the share dialog; onResume assigns it again each time the screen
	 * resumes.
	 */
	private String downloadUrl = "http://www.sample.example/index.php/download/device";
	
	@Override
	protected int getInflateLayout() {
		return R.layout.park_frag_about;
	}

	@Override
	protected void setUpView(View rootView) {
		setBackButton(rootView.findViewById(R.id.id_back));
		((TextView) rootView.findViewById(R.id.id_title)).setText("关于示例应用");
		// The share button takes the title bar's confirm slot and starts hidden, yet it still gets
		// the click listener below.
		shareView = (ImageView) rootView.findViewById(R.id.id_confirm);
		shareView.setVisibility(View.GONE);
		versionView = (TextView) rootView.findViewById(R.id.tv_app_version);
		jumpWelcomeView = rootView.findViewById(R.id.rl_jump_welcome);
		userProtocolView = rootView.findViewById(R.id.rl_user_protocol);
		servicePhoneView = (TextView) rootView.findViewById(R.id.service_phone);
		
		String versionName = AppContext.getVersionName(AppContext.getContext());
		// When no version name comes back (null or empty), the label keeps the text from the
		// layout.
		if (!TextUtils.isEmpty(versionName)) {
			versionView.setText(versionName);
		}
		servicePhoneView.setText("客服热线:4000000000");
		
		jumpWelcomeView.setOnClickListener(this);
		userProtocolView.setOnClickListener(this);
		shareView.setOnClickListener(this);
		servicePhoneView.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		downloadUrl = "http://www.sample.example/index.php/download/device";
	}
	
	
	@Override
	public void onClick(View v) {
		// Matches by reference against the fields bound in setUpView; a view matching none of them
		// does nothing.
		if (v == jumpWelcomeView) {
			Intent intent = new Intent(getActivity(), ActSolviniaIndex.class);
			intent.putExtra(FROM_ABOUT_KEY, true);
			startActivity(intent);
		} else if (v == userProtocolView) {
			startActivity(new Intent(getActivity(), ActParkUserProtocol.class));
		} else if (v == shareView) {
			ShareManager.getInstance(getActivity()).showShareDialog("示例应用", "中国领先的园区O2O运营服务平台，我们拥有全面的企业服务、强大的园区社交工具以及高性价比的在线超市等功能板块，为您提供方便、快捷、高效的工作和生活服务。", null, downloadUrl);
		} else if (v == servicePhoneView) {
			// The dialog dials the number held in ParkHomeFragment's static field, not the text
			// shown in servicePhoneView.
			final CallPhoneDialog callDialog = new CallPhoneDialog(getActivity(),ParkHomeFragment.biddingServicePhone);
			callDialog.show();
		}
	}
}
