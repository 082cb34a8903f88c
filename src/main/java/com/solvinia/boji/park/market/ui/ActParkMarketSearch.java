/*
 * Hosts the product search fragment and closes itself on taps outside the search area. On creation
 * it reuses a fragment the manager restored into the container, or else builds a new one. In both
 * cases it passes the fragment the tag id from the intent before a new fragment is added. A touch
 * that reaches the activity at or below the touch boundary closes the screen while the search
 * field is empty.
 */
package com.solvinia.boji.park.market.ui;

import android.os.Bundle;
import android.view.MotionEvent;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.boji.park.market.frag.ParkMarketProSearchListFragment;
import com.solvinia.common.util.DensityUtil;

public class ActParkMarketSearch extends ActSolviniaFragmentBase {
	public static final String EXTRA_TOTAL_COUNT = "total_count";
	public static final String EXTRA_TOTAL_PRICE = "total_price";
	public static final String EXTRA_TAG_ID = "tag_id";
	private ParkMarketProSearchListFragment searchFragment;

	/**
	 * Stays 0 when the intent has no extras, and getLong also returns 0 when only the tag key is
	 * missing.
	 */
	private long tagId = 0;

	private float touchBoundary;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		searchFragment = (ParkMarketProSearchListFragment) getSupportFragmentManager()
				.findFragmentById(R.id.id_framework);
		boolean restored = searchFragment != null;
		if (!restored) {
			searchFragment = new ParkMarketProSearchListFragment();
		}
		if (getIntent().getExtras() != null) {
			tagId = getIntent().getExtras().getLong(EXTRA_TAG_ID);
		}
		// Set on a restored fragment as well as on a new one.
		searchFragment.setTags(tagId);
		if (!restored) {
			getSupportFragmentManager().beginTransaction().add(R.id.id_framework, searchFragment)
					.commit();
		}

		touchBoundary = DensityUtil.dipToPx(50.0F, this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.scale_act_open, R.anim.scale_act_close);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only receives touches that no view consumed. Taps above
		// touchBoundary are ignored, and any typed search text keeps the screen open.
		if (event.getY() >= touchBoundary
				&& searchFragment.searchEditText.getText().length() == 0) {
			finish();
			overridePendingTransition(R.anim.scale_act_open,
					R.anim.scale_act_close);
		}
		return super.onTouchEvent(event);
	}
}
