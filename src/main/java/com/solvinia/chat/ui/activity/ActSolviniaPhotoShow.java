/*
 * Shows a photo through a PhotoShowFragment in the shared container. Every key press goes to that
 * fragment first, and the default key handling runs afterwards. The fragment is kept in a field so
 * that onKeyDown can reach it.
 */
package com.solvinia.chat.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.ui.fragment.PhotoShowFragment;

public class ActSolviniaPhotoShow extends ActSolviniaFragmentBase {

	/**
	 * Assigned in onCreate, and onKeyDown relies on it being set by then.
	 */
	private PhotoShowFragment photoShowFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_act_fragment_container);
		photoShowFragment = new PhotoShowFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, photoShowFragment).commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The fragment's return value is not used, so the key always continues to the activity's
		// default handling afterwards.
		photoShowFragment.handleKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}

}
