/*
 * Shows a list of coupon cards handed in by the caller and returns the ones the user ticks. The
 * caller starts it through the static helper, which puts the list under the "cards" extra.
 * onCreate reads that list back and gives it to the adapter, which reports each tick or untick
 * through onCouponPick. Picks collect in pickedCards, and the confirm view sends them back as
 * "picked_cards" with RESULT_OK before the screen closes.
 */
package com.solvinia.service.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.service.ui.adapter.PickCouponAdapter;
import com.solvinia.service.ui.adapter.PickCouponAdapter.OnCouponPickListener;

import java.util.ArrayList;
import java.util.List;

import pb.oservice.OServiceCustBody;
import pb.oservice.OServiceCustBody.Card;

public class PickCouponActivity extends ActSolviniaFragmentBase implements
		OnClickListener, OnCouponPickListener {
	private PickCouponAdapter adapter;
	private ListView listView;
	private View confirmView;
	List<Card> cards;
	ArrayList<Card> pickedCards = new ArrayList<OServiceCustBody.Card>();

	public static void startActivityForResult(
			ArrayList<Card> pickedCards, Activity context, int requestCode) {
		Intent intent = new Intent(context, PickCouponActivity.class);
		intent.putExtra("cards", pickedCards);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cards = (List<Card>) getIntent().getSerializableExtra("cards");
		setContentView(R.layout.service_act_pick_coupon);
		setBackButton(findViewById(R.id.id_back));
		listView = (ListView) findViewById(R.id.listview);
		confirmView = findViewById(R.id.id_confirm);
		adapter = new PickCouponAdapter(cards, this, this);
		listView.setAdapter(adapter);
		confirmView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == confirmView) {
			Intent i = new Intent();
			i.putExtra("picked_cards", pickedCards);
			setResult(RESULT_OK, i);
			finish();
		}
	}

	@Override
	public void onCouponPick(Card card, boolean pick) {
		if (pick) {
			// A pick appends even if the card is already in the list, and an untick removes only
			// the first equal entry.
			pickedCards.add(card);
		} else {
			pickedCards.remove(card);
		}
	}
}
