/*
 * Hosts a payment-mode fragment in a shared container and handles payment results that arrive back
 * at this same activity as new intents. onCreate reads the "from" extra and installs the fragment.
 * onNewIntent reads "payResult": on 0 it shows a success toast, calls the application's exit hook
 * and asks the fragment's presenter to query the result; on 2 it asks the fragment to confirm
 * abandoning; any other value shows a failure toast. Back presses also go to that abandon
 * confirmation.
 */
package com.solvinia.weal.ui.act;

import android.content.Intent;
import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.SolviniaChatApplication;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.weal.ui.address.PaymentFragment;

public class ActWealChoosePayModes extends ActSolviniaFragmentBase {
	
	public static final int PAY_RESULT_SUCCESS = 0;
	public static final int PAY_RESULT_PENDING = 1;
	
	private PaymentFragment payModesFragment;

	public int from = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		from = getIntent().getIntExtra("from", 0);
		if (payModesFragment == null) {
			payModesFragment = new PaymentFragment();
		}
		 getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, payModesFragment).commit();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.e("TW", "ActWealChoosePayModes---onNewIntent");
		if (intent != null) {
			// A missing extra reads as -1 and so takes the failure branch.
			int result = intent.getIntExtra("payResult", -1);
			if (result == PAY_RESULT_SUCCESS) {
				showShortToast("支付成功");
				SolviniaChatApplication.getInstance().onAppExit();
				if (payModesFragment == null || payModesFragment.getPresenter() == null) {
					Logger.e("TW", "fragment.getControl().editPayOrder()---error");
				} else {
					payModesFragment.getPresenter().queryPayResult();
				}
			} else if (result == 2) {
				payModesFragment.confirmAbandon();
			} else {
				showShortToast("支付失败");
			}
		}
		
	}
	
	@Override
	public void onBackPressed() {
		if (payModesFragment != null) {
			payModesFragment.confirmAbandon();
		}
	}
}
