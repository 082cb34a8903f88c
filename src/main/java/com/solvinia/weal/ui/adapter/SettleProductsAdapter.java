/*
 * Renders one row per SettleTmpBean showing the area name, total price and summed item count.
 * Tapping the row's settle button opens the order-confirmation activity with that bean as the
 * "settleTmpBean" extra.
 */
package com.solvinia.weal.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.weal.bean.SettleTmpBean;
import com.solvinia.weal.ui.act.ActWealConfirmOrder;

import java.util.List;

public class SettleProductsAdapter extends BaseListAdapter2<SettleTmpBean> {

	public SettleProductsAdapter(List<SettleTmpBean> listData, Context context) {
		super(listData, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SettleTmpBean bean = getItem(position);
		SettleViewHolder holder = null;
		// There is only one row layout, so any convertView can be reused without a type check.
		if (convertView != null) {
			holder = (SettleViewHolder) convertView.getTag(R.id.id_views_holder);
			convertView.setTag(R.id.id_position, position);
		} else {
			convertView = mInflater.inflate(R.layout.weal_settle_prods_lv_item, null);
			holder = new SettleViewHolder();
			holder.settleText = (TextView) convertView.findViewById(R.id.tv_prod_settle);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_product_price);
			holder.countText = (TextView) convertView.findViewById(R.id.tv_product_cout);
			holder.storeNameText = (TextView) convertView.findViewById(R.id.tv_store_name);

			convertView.setTag(R.id.id_views_holder, holder);
		}
		if (bean != null) {
			holder.storeNameText.setText(bean.areaName);
			holder.priceText.setText( "¥"+bean.totalPrice);
			int count = 0;
			// Sums getCartNum over the bean's carts. For example, carts of 2 and 3 show a count of
			// 5; an empty list shows 0.
			for (int i = 0; i < bean.updateCartses.size(); i++) {
				count = count + bean.updateCartses.get(i).getCartNum();
			}
			holder.countText.setText("共" + count + "件");
		}

		// Bound again on each call so the listener captures this position's bean. The bean travels
		// as an intent extra, so its type must be one that putExtra accepts.
		holder.settleText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ActWealConfirmOrder.class);
				intent.putExtra("settleTmpBean", bean);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	private class SettleViewHolder {
		TextView settleText;
		TextView priceText;
		TextView countText;
		TextView storeNameText;
	}
}
