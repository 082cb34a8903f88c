/*
 * Opens the application form for one service. It reads the item that ServiceListFragment sent as
 * protobuf bytes and hands it to ApplyServiceFragment, adding the fragment only on first creation.
 */
package com.solvinia.boji.park.service.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

import solvinia.protobuf.circle.PhpServices;

/**
 * 
 * @ClassName: ActSolviniaParkApplyService
 * @Description: 基础设施申请
 */
public class ActSolviniaParkApplyService extends ActSolviniaFragmentBase {

	private ApplyServiceFragment applyFragment;
	private PhpServices.Services.Item serviceItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		// A byte array put with putExtra is Serializable, so it comes back through
		// getSerializableExtra and is cast back to byte[].
		byte[] bytes = (byte[]) getIntent().getSerializableExtra("service_item");
		try {
			serviceItem = PhpServices.Services.Item.parseFrom(bytes);
		} catch (Exception e) {
			// serviceItem stays null when the extra is missing or invalid
		}
		// newInstance stores the item and serialises it into the fragment's arguments.
		applyFragment = ApplyServiceFragment.newInstance(serviceItem);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, applyFragment).commit();
		}
	}
}
