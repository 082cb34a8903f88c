/*
 * Walks the user through a three-step picker for province, city and area. Each step has its own
 * AddressSelectFragment, and all three sit in one container where they are toggled with hide and
 * show rather than replaced. showStep hides every fragment, then shows the step's existing
 * fragment with the parent selection, or creates, seeds and adds a new tagged one. currentStep
 * records the visible step. Back moves through the steps in reverse and finishes at the province
 * step. Saved state carries the step and the pick type across recreation.
 */
package com.solvinia.weal.ui.act;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.weal.ui.address.AddressSelectFragment;

/**
 * 选择配送地址
 */
public class ActWealProductSelectSendAddres extends ActSolviniaFragmentBase implements View.OnClickListener {
	
	/**
	 * Step codes. They are stored in currentStep and also passed to each AddressSelectFragment as
	 * its level.
	 */
	public static final int PICK_PROVINCE = 1;
	public static final int PICK_CITY = 2;
	public static final int PICK_AREA = 3;
	
	private AddressSelectFragment provinceFragment;
	private AddressSelectFragment cityFragment;
	private AddressSelectFragment areaFragment;
	
	private FragmentManager fragmentManager;
	
	/**
	 * Tags let onCreate find fragments that the fragment manager restored after recreation.
	 */
	private String PROVINCE_TAG = "province";
	private String CITY_TAG = "city";
	private String AREA_TAG = "area";
	
	/**
	 * Forwarded to every fragment this activity creates. It falls back to 11 when the intent has
	 * no "pick_type".
	 */
	private int pickType = 11;
	
	/**
	 * -1 means no step is shown yet, so the first showStep call always runs.
	 */
	private int currentStep = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bidding_act_select_address_main);
		pickType = getIntent().getIntExtra("pick_type", 11);
		findViewById(R.id.id_back).setOnClickListener(this);
		((TextView) findViewById(R.id.id_title)).setText("选择配送地");
		if (fragmentManager == null) {
			fragmentManager = getSupportFragmentManager();
		}
		provinceFragment = (AddressSelectFragment) fragmentManager.findFragmentByTag(PROVINCE_TAG);
		cityFragment = (AddressSelectFragment) fragmentManager.findFragmentByTag(CITY_TAG);
		areaFragment = (AddressSelectFragment) fragmentManager.findFragmentByTag(AREA_TAG);
		hideFragments(fragmentManager.beginTransaction());
		// Opens the province step. Ids are 0 and names are null because no parent level has been
		// chosen yet.
		showStep(PICK_PROVINCE, 0, null, 0, null, 0, null);
	}
	
	public void hideFragments(FragmentTransaction transaction) {
		if (provinceFragment != null) {
			transaction.hide(provinceFragment);
		}
		if (cityFragment != null) {
			transaction.hide(cityFragment);
		}
		if (areaFragment != null) {
			transaction.hide(areaFragment);
		}
	}
	
	/**
	 * Repeating the current step does nothing. For example, with currentStep at PICK_CITY, a
	 * second call with PICK_CITY does not pass the new province to the city fragment.
	 */
	public void showStep(int step, int provinceId, String provinceName, int cityId, String cityName, int areaId, String areaName) {
		if (currentStep != step) {
			currentStep = step;
			
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			hideFragments(transaction);
			switch (currentStep) {
			case PICK_PROVINCE: // 选择省份
				// A detached fragment is not shown; a new one is created and added under the same
				// tag.
				if (provinceFragment != null && !provinceFragment.isDetached()) {
					transaction.show(provinceFragment);
				} else {
					provinceFragment = new AddressSelectFragment(PICK_PROVINCE, pickType);
					provinceFragment.setProvince(provinceId, provinceName, false);
					transaction.add(R.id.id_framework, provinceFragment,PROVINCE_TAG);
				}
				break;
			case PICK_CITY: //  选择城市
				if (cityFragment != null && !cityFragment.isDetached()) {
					// A reused fragment gets the new selection with the flag set to true, while a
					// newly created one gets it with false.
					cityFragment.setProvince(provinceId, provinceName, true);
					transaction.show(cityFragment);
				} else {
					cityFragment = new AddressSelectFragment(PICK_CITY, pickType);
					cityFragment.setProvince(provinceId, provinceName, false);
					transaction.add(R.id.id_framework, cityFragment,CITY_TAG);
				}
				break;
			case PICK_AREA: // 选择区域
				if (areaFragment != null && !areaFragment.isDetached()) {
					areaFragment.setRegion(provinceId, provinceName, cityId, cityName, true);
					transaction.show(areaFragment);
				} else {
					areaFragment = new AddressSelectFragment(PICK_AREA, pickType);
					areaFragment.setRegion(provinceId, provinceName, cityId, cityName, false);
					transaction.add(R.id.id_framework, areaFragment,AREA_TAG);
				}
				break;
			default:
				break;
			}
			// commitAllowingStateLoss lets the step change go through even after state has been
			// saved. Such a change is not kept if the activity is then recreated.
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void onBackPressed() {
		if (fragmentManager != null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			hideFragments(transaction);
			// At the province step the activity finishes. The transaction is still committed, but
			// only hides fragments.
			if (currentStep == PICK_PROVINCE) {
				finish();
			} else if (currentStep == PICK_CITY) {
				// Going back only re-shows the earlier fragment, which keeps its earlier
				// selection. Its contents are not refreshed.
				currentStep = PICK_PROVINCE;
				transaction.show(provinceFragment);
			} else if (currentStep == PICK_AREA) {
				currentStep = PICK_CITY;
				transaction.show(cityFragment);
			}
			transaction.commitAllowingStateLoss();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.id_back) {
			onBackPressed();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under "currentTabIndex", the same key onRestoreInstanceState reads.
		outState.putInt("currentTabIndex", currentStep);
		outState.putInt("pick_type", pickType);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			int savedStep = savedInstanceState.getInt("currentTabIndex");
			// Only the city and area steps need restoring. A province step or -1 maps to null,
			// which leaves the province step that onCreate already showed.
			AddressSelectFragment target = savedStep == PICK_CITY ? cityFragment : (savedStep == PICK_AREA ? areaFragment : null);
			if (target != null) {
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				hideFragments(transaction);
				transaction.show(target);
				transaction.commitAllowingStateLoss();
				currentStep = savedStep;
			}
			// onCreate has already used the intent value for the province fragment, so this
			// restored value only affects fragments created later.
			pickType = savedInstanceState.getInt("pick_type"); 
		}
	}

}
