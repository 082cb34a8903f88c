/*
 * Wraps MarketInfoFragment in the common container layout; onCreate creates the fragment and
 * commits it into id_framework, replacing whatever occupied it.
 */
package com.solvinia.market.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActSolviniaMarketInfo extends ActSolviniaFragmentBase {

    private MarketInfoFragment infoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_act_fragment_container);
        infoFragment = new MarketInfoFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, infoFragment).commit();

    }

}
