/*
 * Shows sale activities as poster rows and opens ActWealSaleWebview for the tapped one. The
 * activity gets the item's uuId plus a share title, description and thumbnail URL as extras. The
 * row size is computed once in the constructor and applied to every poster. Items are read as
 * SaleProduct even though the list is typed as WealProduct.
 */
package com.solvinia.weal.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dornelio.R;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.Logger;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.DensityUtil;
import com.solvinia.common.util.image.ImageLoadListener;
import com.solvinia.weal.bean.SaleProduct;
import com.solvinia.weal.bean.WealProduct;
import com.solvinia.weal.ui.act.ActWealSaleWebview;

import java.util.List;

public class SaleProductAdapter extends BaseListAdapter2<WealProduct> {

	/**
	 * Shared by all rows: the width is the screen width minus 110 dp, and the height is that width
	 * divided by 2.5. If a 1080 px screen gives 330 px for 110 dp, the poster is 750 by 300.
	 */
	private LinearLayout.LayoutParams itemLayoutParams;
	
	public SaleProductAdapter(List<WealProduct> products,Context context) {
		super(products, context);

		int width = DensityUtil.getScreenSize(AppContext.getContext())[0] - DensityUtil
				.dipToPx(110.0F, AppContext.getContext());
		itemLayoutParams = new LinearLayout.LayoutParams(width, (int) (width / 2.5));

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The cast requires every item to be a SaleProduct; any other WealProduct throws
		// ClassCastException here.
		final SaleProduct saleProduct = (SaleProduct)getItem(position);
		
		SaleViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.weal_pros_sale_lv_item, null);
			holder = new SaleViewHolder();
			holder.posterView = (ImageView) convertView.findViewById(R.id.iv_activity_img);
			convertView.setTag(R.id.id_views_holder, holder);
			convertView.setTag(R.id.id_position, position);
		}else {
			holder = (SaleViewHolder) convertView
					.getTag(R.id.id_views_holder);
		}
		
		holder.posterView.setLayoutParams(itemLayoutParams);
		ImageOptionsManager.getInstance().getImageLoader().displayImage(saleProduct.getActivityPosterImgUrl(), holder.posterView, ImageOptionsManager.getInstance().getPosterImageOptions(), new ImageLoadListener());
		
		// The handler is replaced on every bind so it carries this row's product, whose uuId is
		// logged and then passed with the share extras.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(),ActWealSaleWebview.class);

                Logger.e("TW","uuId----"+saleProduct.uuId);
				intent.putExtra("uuId",saleProduct.uuId);
				intent.putExtra("share_title",saleProduct.getActivityName());
				intent.putExtra("share_content",saleProduct.getActivityDesc());
				intent.putExtra("share_image",saleProduct.getActivityThubAppUrl());
				getContext().startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	
	class SaleViewHolder{
		ImageView posterView;
	}
  
}
