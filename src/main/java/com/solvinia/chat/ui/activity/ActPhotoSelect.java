/*
 * Shows the photo selection screen by placing a new PhotoSelectFragment into the shared
 * single-container layout when the activity is created.
 */
package com.solvinia.chat.ui.activity;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.ui.fragment.PhotoSelectFragment;

public class ActPhotoSelect extends ActSolviniaFragmentBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before the transaction so that the id_framework container is present when the
		// fragment is attached.
		setContentView(R.layout.common_act_fragment_container);
		PhotoSelectFragment photoSelectFragment = new PhotoSelectFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.id_framework, photoSelectFragment).commit();
	}
}
