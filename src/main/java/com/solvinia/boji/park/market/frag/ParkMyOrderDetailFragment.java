/*
 * Shows one market order together with its product and offers follow-up actions. setUpView decodes
 * both protobuf messages from the host activity's intent extras, binds the views, and fills the
 * order section and the product section separately, each only when its message was decoded. All
 * clicks go through one listener: buying again opens the product screen for a result and sends
 * both messages back, the phone row opens the dialer with the shown hotline, and the logo opens
 * the image gallery. Whatever the product screen returns is passed on to the host activity, and
 * then finishActivity() runs.
 */
package com.solvinia.boji.park.market.frag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.boji.park.market.ui.ActParkMarketProduct;
import com.solvinia.circle.ui.activity.ActSolviniaImageGallery;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.DateUtil;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import solvinia.protobuf.circle.PhpShops.Store.Orders;
import solvinia.protobuf.circle.PhpShops.Store.Orders.Type;
import solvinia.protobuf.circle.PhpShops.Store.Products;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ParkMyOrderDetailFragment extends BaseFragment2 implements
		View.OnClickListener {
	// 获取传递过来的参数
	public static final String INTENT_KEY_ORDER = "_park_market_order";
	/**
	 * Both keys hold protobuf byte arrays rather than parcelables; setUpView reads them with
	 * getExtras().get and casts them to byte[].
	 */
	public static final String INTENT_KEY_PRODUCT = "_park_market_product";
	private TextView tvOrderNum = null;
	private ImageView ivProductLogo = null; // 产品展示图
	private TextView tvProductName = null;
	private TextView tvProductPrice = null; // 产品单价
	private TextView tvProductPriceUnit = null;
	private TextView tvSubOrderTime = null;
	private TextView tvOrderCount = null; // 订单数量
	private TextView tvOrderPrice = null; // 订单价格
	private TextView tvOrderState = null;
	private TextView tvMarketNum = null;
	private RelativeLayout rlMarketPhone = null;
	private Button btnBuyAgain = null;
	/**
	 * Decoded from the intent in setUpView. It stays null when the bytes are missing or fail to
	 * parse, and every use of order and product below checks for null first.
	 */
	private Orders order = null;
	private Products product = null;

	@Override
	protected int getInflateLayout() {
		return R.layout.park_frag_market_my_order_detail;
	}

	@Override
	protected void setUpView(View view) {

		if (getActivity().getIntent() != null) {

			Intent intent = getActivity().getIntent();
			byte[] orderborder = (byte[]) intent.getExtras().get(
					INTENT_KEY_ORDER);
			byte[] productborder = (byte[]) intent.getExtras().get(
					INTENT_KEY_PRODUCT);

			// The order is parsed first, so an exception there also leaves product null even if
			// its bytes were valid. parseFrom on a null array throws, so a missing extra ends up
			// in the same catch.
			try {
				order = Orders.parseFrom(orderborder);
				product = Products.parseFrom(productborder);
			} catch (Exception e) {

			}

		}

		setBackButton(view.findViewById(R.id.id_back));
		((TextView) view.findViewById(R.id.id_title)).setText("订单详情");

		tvOrderNum = (TextView) view.findViewById(R.id.tv_order_id);
		ivProductLogo = (ImageView) view.findViewById(R.id.iv_market_logo);
		tvProductName = (TextView) view.findViewById(R.id.tv_product_title);
		tvProductPrice = (TextView) view.findViewById(R.id.tv_product_price);
		tvProductPriceUnit = (TextView) view
				.findViewById(R.id.tv_product_price_unit);
		tvSubOrderTime = (TextView) view.findViewById(R.id.tv_sub_order_time);
		tvOrderCount = (TextView) view.findViewById(R.id.tv_order_count);
		tvOrderPrice = (TextView) view.findViewById(R.id.tv_order_price);
		tvOrderState = (TextView) view.findViewById(R.id.tv_order_state);
		tvMarketNum = (TextView) view.findViewById(R.id.tv_market_num);
		rlMarketPhone = (RelativeLayout) view.findViewById(R.id.rl_market_phone);
		btnBuyAgain = (Button) view.findViewById(R.id.btn_buy_again);

		if (order != null) {

			tvOrderNum.setText("订单号:" + order.getOrderNumber());
			tvSubOrderTime.setText(DateUtil.formatDateTime(order.getCreatedAt()));
			tvOrderCount.setText(String.valueOf(order.getQuantity()));
			tvOrderPrice.setText(String.valueOf(order.getMoney()) + "元");

			// Maps each listed order state to its label. A state not listed here leaves the text
			// view with whatever text the layout set.
			Type type = order.getType();
			if (type == Type.Type_Default) {
				tvOrderState.setText("非法订单");
			} else if (type == Type.Type_Ready) {
				tvOrderState.setText("未发货");
			} else if (type == Type.Type_Do) {
				tvOrderState.setText("配送中");
			} else if (type == Type.Type_Done) {
				tvOrderState.setText("已收货");
			} else if (type == Type.Type_Do_Back) {
				tvOrderState.setText("退货中");
			} else if (type == Type.Type_Back_Done) {
				tvOrderState.setText("已退货");
			} else if (type == Type.Type_Cancel) {
				tvOrderState.setText("取消订单");
			}
			// The hotline shown here is also the number that is dialed when the phone row is
			// tapped.
			tvMarketNum.setText(order.getHotline());

		}

		if (product != null) {
			tvProductName.setText(product.getProductName());
			tvProductPrice.setText("¥" + product.getPrice());
			tvProductPriceUnit.setText(product.getUnit());

			// The listener fades the image in only the first time a given URL is displayed in this
			// process.
			ImageOptionsManager.getInstance().getImageLoader().displayImage(
					product.getProductUrl(), ivProductLogo,
					ImageOptionsManager.getInstance().getDisplayOptions(),
					new AnimateFirstDisplayListener());
		}

		rlMarketPhone.setOnClickListener(this);
		btnBuyAgain.setOnClickListener(this);
		ivProductLogo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both messages must be present because they are serialized again into the product
		// screen's extras. Request code 101 is not checked when the result comes back.
		if (v == btnBuyAgain && product != null && order != null) {

			Intent intent = new Intent(getActivity(),
					ActParkMarketProduct.class);

			intent.putExtra("_park_product_item", product.toByteArray());
			intent.putExtra("_park_order_item", order.toByteArray());
			startActivityForResult(intent, 101);

		} else if (v == rlMarketPhone) {

			// The number is read back from the text view, so if no order was decoded the layout's
			// default text is dialed. ACTION_DIAL only opens the dialer with the number filled in;
			// it does not place the call.
			String strPhone = tvMarketNum.getText().toString().trim();
			Intent callPhone = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + strPhone));
			callPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(callPhone);

		} else if (v == ivProductLogo && product != null) {
			// 查看大图
			Intent intent = new Intent(getActivity(), ActSolviniaImageGallery.class);
			// The gallery receives a one-element list, so index 0 is the only valid starting
			// position.
			ArrayList<String> thumbnails = new ArrayList<String>();
			thumbnails.add(product.getProductUrl());
			intent.putExtra("image_uris", thumbnails);
			intent.putExtra("current_index", 0);
			startActivity(intent);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result from the product screen, including a cancel, is reported to this activity's
		// caller as RESULT_OK with the returned intent, and then finishActivity() runs.
		super.onActivityResult(requestCode, resultCode, data);
		getActivity().setResult(Activity.RESULT_OK, data);
		finishActivity();
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * This list is static and shared by every listener instance, so the fade plays once per
		 * URL for the life of the process. The synchronized wrapper protects single list
		 * operations against callbacks running at the same time.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A bitmap is present only on a successful load. The first time a URL is seen the
				// view fades in over 500 ms; later loads just set the bitmap.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
				imageView.setImageBitmap(loadedImage);
			}
		}
	}
}
