/*
 * Shows one store's placed order in read-only form: remark, delivery time, store name, and then
 * either the single product with its original and discounted prices, or a total count and up to
 * four thumbnails for several products. bindViewOrder fills all of this from a ViewOrder and keeps
 * the order, so that tapping the many-product area can open the product list screen with it. Only
 * the Context-only constructor inflates the layout and sets context.
 */
package com.solvinia.weal.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.image.ImageLoadListener;
import com.solvinia.weal.ui.act.ActWealConfirmOrderProductsList;

import pb.oshop.api.protobuf.store.StoreBody;

/**
 * 订单管理--商品列表项
 * 
 */
public class WealOrderDetailProductItemLayout extends LinearLayout implements
		View.OnClickListener {

	private View rootView;

	// 店铺名称
	private TextView storeName;

	// 只有1个商品
	private View oneProductContainer;

	private ImageView productImage;

	private TextView productTitle;

	/**
	 * Struck through and shown only when the order's isModif is "1".
	 */
	private TextView beforePrice;

	private TextView beforePriceTag;

	/**
	 * Shows the item's discount value, not its goods price.
	 */
	private TextView productPrice;

	private TextView productCount;

	private TextView oneRemark;

	private TextView oneDeliveryTime;

	private View oneLeaveMsgContainer;
	/**
	 * Hidden when the order has no delivery time.
	 */
	private View oneDeliverTimeContainer;

	// 两个及两个以上商品
	private View manyProductContainer;

	private TextView manyProductsCount;

	private ImageView productImage1;
	private ImageView productImage2;
	private ImageView productImage3;
	private ImageView productImage4;

	private TextView manyRemark;

	private TextView manyDeliveryTime;

	private View manyLeaveMsgContainer;
	private View manyDeliverTimeContainer;

	// 订单信息
	private StoreBody.ViewOrder viewOrder;

	/**
	 * Set only by the Context-only constructor; onClick uses it to start the list activity.
	 */
	private Context context;

	public WealOrderDetailProductItemLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public WealOrderDetailProductItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WealOrderDetailProductItemLayout(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
		// Passing this as the root attaches the layout to this view and returns this.
		rootView = inflater.inflate(R.layout.weal_order_detail_product_item,
				this);
		findViews();
	}

	private void findViews() {
		// 店铺名称
		storeName = (TextView) rootView.findViewById(R.id.id_store_name);

		// 只有1个商品
		oneProductContainer = rootView.findViewById(R.id.id_one_product);
		productImage = (ImageView) rootView.findViewById(R.id.iv_product);
		beforePrice = (TextView) rootView.findViewById(R.id.before_price);
		beforePriceTag = (TextView) rootView.findViewById(R.id.before_price_tag);
		productPrice = (TextView) rootView.findViewById(R.id.tv_product_price);
		productCount = (TextView) rootView.findViewById(R.id.tv_product_count);
		productTitle = (TextView) rootView.findViewById(R.id.tv_prod_title);

		oneRemark = (TextView) rootView.findViewById(R.id.id_one_et_chat);
		oneDeliveryTime = (TextView) rootView
				.findViewById(R.id.deliver_one_time_custom);
		oneLeaveMsgContainer = rootView
				.findViewById(R.id.one_leave_msg_container);
		oneDeliverTimeContainer = rootView
				.findViewById(R.id.one_deliver_time_container);

		// 两个及两个以上
		manyProductContainer = rootView.findViewById(R.id.id_many_product);
		// The only click target in this view.
		manyProductContainer.setOnClickListener(this);
		manyProductsCount = (TextView) rootView
				.findViewById(R.id.tv_prods_count);
		productImage1 = (ImageView) rootView.findViewById(R.id.iv_product_1);
		productImage2 = (ImageView) rootView.findViewById(R.id.iv_product_2);
		productImage3 = (ImageView) rootView.findViewById(R.id.iv_product_3);
		productImage4 = (ImageView) rootView.findViewById(R.id.iv_product_4);

		manyRemark = (TextView) rootView.findViewById(R.id.id_many_et_chat);
		manyDeliveryTime = (TextView) rootView
				.findViewById(R.id.deliver_many_time_custom);
		manyLeaveMsgContainer = rootView
				.findViewById(R.id.many_leave_msg_container);
		manyDeliverTimeContainer = rootView
				.findViewById(R.id.many_deliver_time_container);
	}

	/**
	 * A null order is ignored and leaves the views untouched; a non-null one replaces the stored
	 * order.
	 */
	public void bindViewOrder(StoreBody.ViewOrder viewOrder) {
		if (null != viewOrder) {
			this.viewOrder = viewOrder;
			// The single-product and many-product views both get the text, because which container
			// stays visible is decided further down.
			if (!TextUtils.isEmpty(viewOrder.getOrderRemark())) {
				oneRemark.setText(viewOrder.getOrderRemark());
				manyRemark.setText(viewOrder.getOrderRemark());
			} else {
				// Remark rows are only ever hidden here, while delivery time rows below are
				// switched both ways.
				oneLeaveMsgContainer.setVisibility(View.GONE);
				manyLeaveMsgContainer.setVisibility(View.GONE);
			}
			
			Logger.log("ZLOVE", "viewOrder.getDeliveryTime()---"+viewOrder.getDeliveryTime());
			if(TextUtils.isEmpty(viewOrder.getDeliveryTime())){
				oneDeliverTimeContainer.setVisibility(View.GONE);
				manyDeliverTimeContainer.setVisibility(View.GONE);
			}else{
				oneDeliverTimeContainer.setVisibility(View.VISIBLE);
				manyDeliverTimeContainer.setVisibility(View.VISIBLE);
			}

			// The text is set even when empty, because the rows holding it were hidden just above.
			oneDeliveryTime.setText(viewOrder.getDeliveryTime());
			manyDeliveryTime.setText(viewOrder.getDeliveryTime());

			this.storeName.setText(viewOrder.getStoreName());
			// With no items, neither product container is hidden.
			if (!ListUtils.isEmpty(viewOrder.getStuListList())) {
				if (viewOrder.getStuListList().size() == 1) {
					this.manyProductContainer.setVisibility(View.GONE);
					this.productCount.setText(String.valueOf(viewOrder
							.getStuList(0).getPayQuantity()));
					this.productTitle.setText(viewOrder.getStuListList().get(0)
							.getGoodsName());
					// The original goods price goes into beforePrice and the discount into
					// productPrice.
					this.beforePrice.setText(String.valueOf(viewOrder
							.getStuListList().get(0).getGoodsPrice()));
					this.productPrice.setText(String.valueOf(viewOrder
							.getStuListList().get(0).getDiscount()));
					// OR-ing the strike-through flag into the existing flags keeps the paint's
					// other settings.
					beforePrice.getPaint().setFlags(beforePrice.getPaint().getFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG); // 画一道到字体中间
					beforePriceTag.getPaint().setFlags(beforePriceTag.getPaint().getFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG); // 同上
					viewOrder.getStuListList().get(0).getDiscount();

					ImageOptionsManager
							.getInstance()
							.getImageLoader()
							.displayImage(
									viewOrder.getStuListList().get(0)
											.getImgUrl()
											+ "?w=80",
									this.productImage,
									ImageOptionsManager.getInstance()
											.getSmallRoundedOptions(),
									new ImageLoadListener());
					// isModif is compared as the string "1"; any other value, including empty,
					// hides the original price and its tag.
					if (!"1".equals(viewOrder.getIsModif())) {
						beforePrice.setVisibility(View.GONE);
						beforePriceTag.setVisibility(View.GONE);
					}
				} else {
					this.oneProductContainer.setVisibility(View.GONE);
					// Adds every item's payQuantity; for example, 1, 4 and 2 give "共7件".
					int sum = 0;
					for (int i = 0; i < viewOrder.getStuListList().size(); i++) {
						sum += viewOrder.getStuListList().get(i)
								.getPayQuantity();
					}
					this.manyProductsCount.setText(String.valueOf("共" + sum
							+ "件"));
					// Two items hide slots 3 and 4, three items hide slot 4, and four or more show
					// the first four items.
					if (viewOrder.getStuListList().size() == 2) {
						this.productImage3.setVisibility(View.INVISIBLE);
						this.productImage4.setVisibility(View.INVISIBLE);
						ImageOptionsManager
								.getInstance()
								.getImageLoader()
								.displayImage(
										viewOrder.getStuListList().get(0)
												.getImgUrl()
												+ "?w=80",
										this.productImage1,
										ImageOptionsManager.getInstance()
												.getSmallRoundedOptions(),
										new ImageLoadListener());
						ImageOptionsManager
								.getInstance()
								.getImageLoader()
								.displayImage(
										viewOrder.getStuListList().get(1)
												.getImgUrl()
												+ "?w=80",
										this.productImage2,
										ImageOptionsManager.getInstance()
												.getSmallRoundedOptions(),
										new ImageLoadListener());
					} else if (viewOrder.getStuListList().size() == 3) {
						this.productImage4.setVisibility(View.INVISIBLE);
						ImageOptionsManager
								.getInstance()
								.getImageLoader()
								.displayImage(
										viewOrder.getStuListList().get(0)
												.getImgUrl()
												+ "?w=80",
										this.productImage1,
										ImageOptionsManager.getInstance()
												.getSmallRoundedOptions(),
										new ImageLoadListener());
						ImageOptionsManager
								.getInstance()
								.getImageLoader()
								.displayImage(
										viewOrder.getStuListList().get(1)
												.getImgUrl()
												+ "?w=80",
										this.productImage2,
										ImageOptionsManager.getInstance()
												.getSmallRoundedOptions(),
										new ImageLoadListener());
						ImageOptionsManager
								.getInstance()
								.getImageLoader()
								.displayImage(
										viewOrder.getStuListList().get(2)
												.getImgUrl()
												+ "?w=80",
										this.productImage3,
										ImageOptionsManager.getInstance()
												.getSmallRoundedOptions(),
										new ImageLoadListener());
					} else {
						ImageOptionsManager
								.getInstance()
								.getImageLoader()
								.displayImage(
										viewOrder.getStuListList().get(0)
												.getImgUrl()
												+ "?w=80",
										this.productImage1,
										ImageOptionsManager.getInstance()
												.getSmallRoundedOptions(),
										new ImageLoadListener());
						ImageOptionsManager
								.getInstance()
								.getImageLoader()
								.displayImage(
										viewOrder.getStuListList().get(1)
												.getImgUrl()
												+ "?w=80",
										this.productImage2,
										ImageOptionsManager.getInstance()
												.getSmallRoundedOptions(),
										new ImageLoadListener());
						ImageOptionsManager
								.getInstance()
								.getImageLoader()
								.displayImage(
										viewOrder.getStuListList().get(2)
												.getImgUrl()
												+ "?w=80",
										this.productImage3,
										ImageOptionsManager.getInstance()
												.getSmallRoundedOptions(),
										new ImageLoadListener());
						ImageOptionsManager
								.getInstance()
								.getImageLoader()
								.displayImage(
										viewOrder.getStuListList().get(3)
												.getImgUrl()
												+ "?w=80",
										this.productImage4,
										ImageOptionsManager.getInstance()
												.getSmallRoundedOptions(),
										new ImageLoadListener());
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == this.manyProductContainer) {
			// 进入列表查看页面
			Intent intent = new Intent(this.context,
					ActWealConfirmOrderProductsList.class);
			// Passes the stored order under the key "viewOrder", unlike the confirmation layout,
			// which uses "orderTo".
			intent.putExtra("viewOrder", viewOrder);
			this.context.startActivity(intent);
		}
	}

}
