/*
 * Hosts SearchFragment. The layout is set before the transaction so that id_framework can be found
 * when the new fragment replaces its content.
 */
package com.solvinia.market.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActSolviniaMarketSearch extends ActSolviniaFragmentBase {

    private SearchFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_act_fragment_container);
        if (searchFragment == null) {
            searchFragment = new SearchFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, searchFragment).commit();
    }
}
