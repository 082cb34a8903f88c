/*
 * Hosts RedEnvelopeListFragment in the shared fragment container. It adds the fragment only when
 * savedInstanceState is null, so a restored fragment isn't duplicated.
 */
package com.solvinia.boji.park.redenvelope.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActRedEnvelopeList extends ActSolviniaFragmentBase {
    private RedEnvelopeListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_act_fragment_container);

        if (savedInstanceState == null) {
            listFragment = new RedEnvelopeListFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, listFragment).commit();
        }
    }
}
