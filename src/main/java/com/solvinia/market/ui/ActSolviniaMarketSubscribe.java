/*
 * Hosts SubscribeFragment, using the same container layout and replace-and-commit transaction as
 * most activities in this package.
 */
package com.solvinia.market.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActSolviniaMarketSubscribe extends ActSolviniaFragmentBase {

    private SubscribeFragment subscribeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_act_fragment_container);
        subscribeFragment = new SubscribeFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, subscribeFragment).commit();
    }

}
