/*
 * Opens a web page screen from intent extras: a URL, a picture, a title and an optional share
 * flag. On first creation it passes them to a WebViewFragment placed in the container.
 */
package com.solvinia.circle.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.circle.ui.fragment.WebViewFragment;

public class ActSolviniaCircleWebView extends ActSolviniaFragmentBase {

	private WebViewFragment webFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_act_fragment_container);

		Intent intent = getIntent();
		if (intent == null) {
			finish();
		}
		String URL = intent.getStringExtra("URL");
		String IMG = intent.getStringExtra("PIC");
		String TITLE = intent.getStringExtra("TITLE");
		// Sharing is shown by default, and the extra only overrides it when present; for example,
		// NEED_SHOW_SHARE=false hides it.
		boolean needShowShare = true;
		if (intent.hasExtra("NEED_SHOW_SHARE"))  {  
			needShowShare = intent.getBooleanExtra("NEED_SHOW_SHARE", true);
		}
		
		// finish() only asks the activity to close, so the rest of onCreate still runs after it
		// returns.
		if (URL == null) {
			finish();
		}

		if (savedInstanceState == null) {
			if (webFragment == null) {
				webFragment = WebViewFragment.newInstance(URL, TITLE, IMG, "", needShowShare);
			}
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, webFragment).commit();
		}
	}

}
