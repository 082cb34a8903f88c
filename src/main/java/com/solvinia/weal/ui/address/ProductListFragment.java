/*
 * Shows a read-only list of order lines taken from either an OrderTo or a ViewOrder extra on the
 * hosting activity's intent, with pull-down and pull-up disabled. The confirm button is labelled
 * with the summed unit count instead of acting as an action.
 */
package com.solvinia.weal.ui.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.weal.ui.adapter.OrderProductAdapter;

import java.util.ArrayList;

import pb.oshop.api.protobuf.store.StoreBody;
import pb.oshop.api.protobuf.store.StoreBody.OrderTo;
import pb.oshop.api.protobuf.store.StoreBody.ViewOrder;

public class ProductListFragment extends BaseFragment2 {

	private ImageView backButton;
	private TextView titleText;
	public PullListView listView;
	private Button confirmButton;
	private OrderProductAdapter productAdapter;
	private TextView emptyText;
	private OrderTo orderTo;
	private ViewOrder viewOrder;
	public int selectedIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			// Each extra is read independently, and an absent extra leaves its field null.
			if (intent.hasExtra("orderTo")) {
				orderTo = (OrderTo) getActivity().getIntent().getExtras().getSerializable("orderTo");
			}
			if (intent.hasExtra("viewOrder")) {
				viewOrder = (ViewOrder) getActivity().getIntent().getExtras().getSerializable("viewOrder");
			}
		}
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.weal_confirm_order_product_list;
	}

	@Override
	protected void setUpView(View v) {
		backButton = (ImageView) v.findViewById(R.id.id_back);
		setBackButton(backButton);
		titleText = (TextView) v.findViewById(R.id.id_title);
		titleText.setText("商品清单");

		confirmButton = (Button) v.findViewById(R.id.id_confirm);
		confirmButton.setVisibility(View.VISIBLE);
		listView = (PullListView) v.findViewById(R.id.listview_redenvelope);
		emptyText = (TextView) v.findViewById(R.id.tv_no_data);
		emptyText.setVisibility(View.GONE);
		listView.setPullDownEnabled(false);
		listView.setPullUpEnabled(false);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		// The adapter starts with an empty list, so the list view is valid even when neither extra
		// is present.
		productAdapter = new OrderProductAdapter(new ArrayList<StoreBody.OrderStu>(), getActivity());
		listView.setAdapter(productAdapter);
		// The count sums payQuantity, not the number of lines: lines of 2 and 3 units show 5.
		if (orderTo != null) {
			int totalCount = 0;
			for (int i = 0; i < orderTo.getStuListList().size(); i++) {
				totalCount = totalCount + orderTo.getStuListList().get(i).getPayQuantity();
			}
			confirmButton.setText("共" + totalCount + "件");
			productAdapter.updateData(orderTo.getStuListList());
		}
		// When both extras are present, this block runs second, so its count and lines are the
		// ones left on screen.
		if (viewOrder != null) {
			int totalCount = 0;
			for (int i = 0; i < viewOrder.getStuListList().size(); i++) {
				totalCount = totalCount + viewOrder.getStuListList().get(i).getPayQuantity();
			}
			confirmButton.setText("共" + totalCount + "件");
			productAdapter.updateData(viewOrder.getStuListList());
		}
	}

}
