/*
 * Hosts the search fragment. It reuses a fragment the manager restored into the container and adds
 * a new one only when none is found. Pressing Back, or touching at or below a vertical boundary
 * while the fragment's search box is empty, closes the screen with the same scale animation pair.
 */
package com.solvinia.weal.ui.act;

import android.os.Bundle;
import android.view.MotionEvent;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.weal.ui.address.MarketSearchFragment;

public class ActWealProductSearch extends ActSolviniaFragmentBase {

	public static final String TOTAL_COUNT = "total_count";
	public static final String TOTAL_PRICE = "total_price";
	public static final String TAG_ID = "tag_id";
	
	private MarketSearchFragment searchFragment;
	private float touchBoundaryY;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		// Looking the fragment up first stops a recreated activity from stacking a second search
		// fragment on the restored one.
		searchFragment = (MarketSearchFragment) getSupportFragmentManager().findFragmentById(R.id.id_framework);
		if (searchFragment == null) {
			searchFragment = new MarketSearchFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.id_framework, searchFragment).commit();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after the finish triggered by super, so it sets the exit animation.
		overridePendingTransition(R.anim.scale_act_open, R.anim.scale_act_close);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only receives touches that no view consumed. Any typed query keeps
		// the screen open.
		if (event.getY() >= touchBoundaryY && searchFragment.searchInput.getText().length() == 0)
        {  
            finish();  
            overridePendingTransition(R.anim.scale_act_open, R.anim.scale_act_close);  
        }  
		return super.onTouchEvent(event);
	}
	
}
