/*
 * Hosts MarketAdvertizementFragment, which reads its link and title from this activity's intent.
 * setContentView runs first so the id_framework container exists when the transaction replaces its
 * content.
 */
package com.solvinia.market.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActSolviniaMarketAdvertizement extends ActSolviniaFragmentBase {

    private MarketAdvertizementFragment advertizementFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_act_fragment_container);
        if (advertizementFragment == null) {
            advertizementFragment = new MarketAdvertizementFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, advertizementFragment).commit();

    }

}
