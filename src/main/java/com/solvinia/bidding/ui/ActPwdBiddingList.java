/*
 * Hosts PwdBiddingListFragment in the shared container and forwards activity results to it. On
 * recreation the field starts out null, so onCreate looks up the restored fragment in the
 * container. This keeps the field pointing at the live fragment that onActivityResult forwards to.
 */
package com.solvinia.bidding.ui;

import android.content.Intent;
import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

/*
 * 口令竞价列表
 */
public class ActPwdBiddingList extends ActSolviniaFragmentBase{
    
    private PwdBiddingListFragment  fragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_act_fragment_container);
        
        if (savedInstanceState != null) {
            fragment = (PwdBiddingListFragment) getSupportFragmentManager().findFragmentById(R.id.id_framework);
        }
        if (fragment == null) {
            fragment = new PwdBiddingListFragment();
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment).commit();
        }
        
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        com.umeng.socialize.utils.h.c("ZLOVE", "ActPwdBiddingList----onActivityResult");
        // Passes every result to the fragment whatever its request code; the null check covers a
        // result that arrives before the field is set.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
    
}
