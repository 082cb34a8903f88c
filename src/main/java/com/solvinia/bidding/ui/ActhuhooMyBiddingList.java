/*
 * Hosts MyBiddingListFragment in the shared container and forwards activity results to it. Because
 * the field is null on recreation, onCreate looks up the fragment the manager restored in the
 * container. This way onActivityResult reaches the live fragment rather than a detached new one.
 */
package com.solvinia.bidding.ui;

import android.content.Intent;
import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

/**
 *我的竞价列表界面
 */
public class ActhuhooMyBiddingList extends ActSolviniaFragmentBase{
    
    private MyBiddingListFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_act_fragment_container);
        if (savedInstanceState != null) {
            fragment = (MyBiddingListFragment) getSupportFragmentManager().findFragmentById(R.id.id_framework);
        }
        if (fragment == null) {
            fragment = new MyBiddingListFragment();
        }
        // A new fragment is committed only on a fresh start; after recreation the fragment found
        // above is kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment).commit();
        }
        
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("ZLOVE", "ActhuhooMyBiddingList---onActivityResult");
        // Every result is passed on whatever its request code, and the null check guards the case
        // where no fragment is set yet.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
