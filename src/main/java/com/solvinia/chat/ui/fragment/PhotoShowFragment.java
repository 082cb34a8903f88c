/*
 * Loads one image from the launching intent into a full-screen view and lets the caller zoom it.
 * handleKeyDown is public and reports whether it used the key, so a key handler can pass key
 * presses to it, and it rescales the view in fixed steps. Tapping the photo closes the screen.
 */
package com.solvinia.chat.ui.fragment;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.common.image.ImageOptionsManager;

/**
 * Shows one photo full screen: the screen's data URI, or the file of extra "path". The volume keys
 * zoom it in and out.
 */
public class PhotoShowFragment extends BaseFragment2 {
	/**
	 * Each volume-up press multiplies the scale by this and each volume-down press divides by it:
	 * 1 → 1.25 → 1.5625 after two presses up.
	 */
	private static final float ZOOM_STEP = 1.25f;
	private ImageView photoView;

	@Override
	protected int getInflateLayout() {
		return R.layout.chat_frag_photo_show;
	}

	@Override
	protected void setUpView(View view) {
		photoView = (ImageView) view.findViewById(R.id.iv_photo);
		photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		Intent intent = getActivity().getIntent();
		String uri = intent.getData() != null ? intent.getData().toString()
				: intent.getStringExtra("path") != null ? "file://" + intent.getStringExtra("path") : null;
		ImageOptionsManager.getInstance().getImageLoader().displayImage(uri, photoView,
				ImageOptionsManager.getInstance().getBigDefaultOptions());
	}

	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// photoView stays null until setUpView has run, so a key pressed before then is not
		// consumed.
		if (photoView == null) {
			return false;
		}
		// Only X is read because both axes are always set to the same value below.
		float scale = photoView.getScaleX();
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			scale *= ZOOM_STEP;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// Zooming out stops at 1, so the photo never gets smaller than its laid-out size.
			// Zooming in has no upper limit.
			scale = Math.max(1f, scale / ZOOM_STEP);
		} else {
			return false;
		}
		photoView.setScaleX(scale);
		photoView.setScaleY(scale);
		return true;
	}
}
