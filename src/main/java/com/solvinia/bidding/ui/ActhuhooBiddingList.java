/*
 * Hosts a single BiddingListFragment in the shared container layout. It is committed only on a
 * fresh start, because on recreation the fragment manager brings back the earlier instance.
 */
package com.solvinia.bidding.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

/*
 * 竞价列表界面
 */
public class ActhuhooBiddingList extends ActSolviniaFragmentBase{
    
    private BiddingListFragment  fragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_act_fragment_container);
        
        if (fragment == null) {
            fragment = new BiddingListFragment();
        }
        // With saved state present, the new instance above stays unattached.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment).commit();
        }
    }

}
