/*
 * Shows the photo album screen by placing a new PhotoAlbumFragment into the shared
 * single-container layout when the activity is created.
 */
package com.solvinia.chat.ui.activity;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.ui.fragment.PhotoAlbumFragment;

public class ActPhotoAlbum extends ActSolviniaFragmentBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first so that the id_framework container exists for the
		// transaction below.
		setContentView(R.layout.common_act_fragment_container);
		PhotoAlbumFragment photoAlbumFragment = new PhotoAlbumFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.id_framework, photoAlbumFragment).commit();
	}

}
