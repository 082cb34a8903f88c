/*
 * Hosts MyServiceFragment, which onCreate creates and commits into the id_framework container
 * right after the shared layout is set.
 */
package com.solvinia.market.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActSolviniaMarketMyCenter extends ActSolviniaFragmentBase {

    private MyServiceFragment myCenterFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_act_fragment_container);
        myCenterFragment = new MyServiceFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, myCenterFragment).commit();
    }
}
