/*
 * Shows a shop's logo, name, address, phone and description from the MarketShopSubItem that
 * ShopDetailFragment put under EXTRA_SHOP_INFO in the hosting activity's intent; no network call
 * is made.
 */
package com.solvinia.market.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.market.bean.MarketShopSubItem;

/**
 * What a shop tells of itself (extra ShopDetailFragment.EXTRA_SHOP_INFO): logo, name, address,
 * phone and description.
 */
public class ShopDescFragment extends BaseFragment2 {

	@Override
	protected int getInflateLayout() {
		return R.layout.market_frag_shop_desc;
	}

	@Override
	protected void setUpView(View view) {
		setBackButton(view.findViewById(R.id.id_back));
		((TextView) view.findViewById(R.id.id_title)).setText("商家介绍");
		// The shop comes from the activity's intent, not from fragment arguments, so this fragment
		// depends on being hosted by the activity ShopDetailFragment starts.
		MarketShopSubItem shop = (MarketShopSubItem) getActivity().getIntent()
				.getSerializableExtra(ShopDetailFragment.EXTRA_SHOP_INFO);
		// Without the extra a toast appears and the detail views stay as inflated; the back button
		// and title are already set by then.
		if (shop == null) {
			showShortToast("糟糕，出错了！");
			return;
		}
		ImageOptionsManager.getInstance().getImageLoader().displayImage(shop.getLogo(),
				(ImageView) view.findViewById(R.id.iv_thumb), ImageOptionsManager.getInstance().getPlainOptions());
		((TextView) view.findViewById(R.id.tv_name)).setText(shop.getShopname());
		((TextView) view.findViewById(R.id.tv_address)).setText(shop.getAddress());
		((TextView) view.findViewById(R.id.tv_phone)).setText(shop.getPhone());
		((TextView) view.findViewById(R.id.tv_desc)).setText(shop.getDescription());
	}
}
