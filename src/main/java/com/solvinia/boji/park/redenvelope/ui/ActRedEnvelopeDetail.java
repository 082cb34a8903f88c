/*
 * Hosts RedEnvelopeDetailFragment in the shared fragment container and adds it only on first
 * creation; the fragment reads its ticket from this activity's intent.
 */
package com.solvinia.boji.park.redenvelope.ui;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActRedEnvelopeDetail extends ActSolviniaFragmentBase {
    /**
     * Intent key for the ticket's protobuf bytes. ActShakeForRedEnvelope also uses it as the
     * saved-state key for its ticket.
     */
    public static final String TICKET_KEY = "ticket";
    private RedEnvelopeDetailFragment detailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_act_fragment_container);

        if (savedInstanceState == null) {
            detailFragment = new RedEnvelopeDetailFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, detailFragment).commit();
        }
    }
}
