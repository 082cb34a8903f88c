/*
 * Shows the delivery steps of one order. onCreate reads the order id and pay status from the
 * hosting activity's intent and registers a TracePresenter, and setUpView builds an empty adapter
 * and starts the first load. loadTraces is shared by that first load and the retry button. The
 * public showTraces, showErrorView and hideBottomView each set one part of the result state: the
 * list data, the error view and the loading view.
 */
package com.solvinia.weal.ui.address;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.weal.ui.adapter.TraceOrderAdapter;
import com.solvinia.weal.ui.cart.TracePresenter;

import java.util.ArrayList;
import java.util.List;

import pb.oshop.api.protobuf.store.StoreBody;

/**
 * The delivery steps of one mall order (extras "uuid" and "payStatus"), the latest first.
 */
public class OrderTraceFragment extends BaseFragment2 {

	private TracePresenter presenter;
	private String uuid;
	private int payStatus;
	private TraceOrderAdapter adapter;
	private View loadingView;
	private View errorView;

	@Override
	protected int getInflateLayout() {
		return R.layout.weal_order_trace_frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uuid = getActivity().getIntent().getStringExtra("uuid");
		// payStatus falls back to 0 when the intent lacks the extra, while uuid is then null and
		// is passed on as such.
		payStatus = getActivity().getIntent().getIntExtra("payStatus", 0);
		presenter = new TracePresenter();
		setControl(presenter);
	}

	@Override
	protected void setUpView(View v) {
		setBackButton(v.findViewById(R.id.id_back));
		((TextView) v.findViewById(R.id.id_title)).setText("订单跟踪");
		loadingView = v.findViewById(R.id.bottom_view);
		errorView = v.findViewById(R.id.error_view);
		// The adapter starts with an empty list, so the screen shows no steps until showTraces
		// replaces its data.
		adapter = new TraceOrderAdapter(new ArrayList<StoreBody.TraceOrder>(), getActivity());
		((ListView) v.findViewById(R.id.lv_order_trace)).setAdapter(adapter);
		v.findViewById(R.id.button_retry).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadTraces();
			}
		});
		loadTraces();
	}

	/**
	 * The error view is hidden before the loading view is shown, so a retry after a failure never
	 * shows both at once.
	 */
	private void loadTraces() {
		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		presenter.fetchTrace(uuid, payStatus);
	}

	public void showTraces(List<StoreBody.TraceOrder> traces) {
		// The adapter receives a new list holding the same elements, so later changes to the
		// caller's list do not reach it.
		adapter.updateData(new ArrayList<StoreBody.TraceOrder>(traces));
	}

	/**
	 * This touches only the error view; the loading view stays as it is until hideBottomView is
	 * called.
	 */
	public void showErrorView() {
		errorView.setVisibility(View.VISIBLE);
	}

	/** The loading state ends. */
	public void hideBottomView() {
		loadingView.setVisibility(View.GONE);
	}
}
