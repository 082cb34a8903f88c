/*
 * Shows the ticket-editing fragment in the shared container. Because it uses replace(), a fragment
 * restored into the container after recreation is swapped out for a new one.
 */
package com.solvinia.weal.ui.act;

import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.weal.ui.address.TicketEditFragment;

public class ActWealEditTickets extends ActSolviniaFragmentBase {

	private TicketEditFragment editTicketsFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		if (editTicketsFragment == null) {
			editTicketsFragment = new TicketEditFragment();
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, editTicketsFragment).commit();
	}

}
