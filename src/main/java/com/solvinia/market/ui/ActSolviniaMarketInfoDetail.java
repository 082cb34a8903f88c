/*
 * Shows InfoDetailFragment by inflating the container layout and replacing the contents of
 * id_framework with a new instance in onCreate.
 */
package com.solvinia.market.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActSolviniaMarketInfoDetail extends ActSolviniaFragmentBase {

    private InfoDetailFragment infoDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_act_fragment_container);
        infoDetailFragment = new InfoDetailFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, infoDetailFragment).commit();
    }
}
