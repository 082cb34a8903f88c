/*
 * Hosts ParkListFragment, the park picker, in the shared fragment container layout.
 */
package com.solvinia.boji.park.allparks.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActChangePark extends ActSolviniaFragmentBase {
    private ParkListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_act_fragment_container);

        // The field is null on every new activity instance, so each onCreate builds a fresh
        // fragment and replace swaps out any restored one.
        if (this.fragment == null) {
            fragment = new ParkListFragment();
        }
        this.getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment).commit();
    }
}
