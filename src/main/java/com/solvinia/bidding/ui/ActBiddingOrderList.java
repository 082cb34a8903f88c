/*
 * Hosts a single BiddingOrderListFragment in the shared container layout. It is added only on a
 * fresh start, and after recreation the fragment manager restores the earlier instance instead.
 */
package com.solvinia.bidding.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

/*
 * 订单列表Activity
 */
public class ActBiddingOrderList extends ActSolviniaFragmentBase{

        private BiddingOrderListFragment fragment;
        
        @Override
        protected void onCreate(Bundle savedInstanceState) {
        	super.onCreate(savedInstanceState);
        	setContentView(R.layout.common_act_fragment_container);
        	if (fragment == null) {
                fragment = new BiddingOrderListFragment();
            }
            // The replace runs once per fresh start, so the container never swaps out a restored
            // list fragment.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment).commit();
            }
        }
}
