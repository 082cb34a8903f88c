/*
 * Lets the user pick a picture from the gallery by hosting a PhotoSelectFragment in the shared
 * container layout, the same way ActPhotoSelect does.
 */
package com.solvinia.chat.ui.activity;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.ui.fragment.PhotoSelectFragment;

/**
 * 从Gallery中选择图片
 * 
 */
public class ActSolviniaPhotoSelect extends ActSolviniaFragmentBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_act_fragment_container);

		PhotoSelectFragment photoSelectFragment = new PhotoSelectFragment();
		// replace() removes whatever fragment already sits in id_framework before adding the new
		// one.
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, photoSelectFragment).commit();
	}

}
