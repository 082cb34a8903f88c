/*
 * Shows the user's own red-envelope tickets by placing a MyRedEnvelopeFragment into the shared
 * fragment container layout when the activity is first created.
 */
package com.solvinia.boji.park.redenvelope.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActMyRedEnvelope extends ActSolviniaFragmentBase {
    private MyRedEnvelopeFragment myEnvelopeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_act_fragment_container);

        // After recreation the fragment manager restores the fragment itself, so adding another
        // one here would stack a duplicate.
        if (savedInstanceState == null) {
            myEnvelopeFragment = new MyRedEnvelopeFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, myEnvelopeFragment).commit();
        }
    }
}
