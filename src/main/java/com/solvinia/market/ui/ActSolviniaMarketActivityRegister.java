/*
 * The signup form lives entirely in RegisterFragment; this activity only inflates the container
 * layout and places a new fragment into id_framework.
 */
package com.solvinia.market.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActSolviniaMarketActivityRegister extends ActSolviniaFragmentBase {

    private RegisterFragment registerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_act_fragment_container);
        registerFragment = new RegisterFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, registerFragment).commit();

    }

}
