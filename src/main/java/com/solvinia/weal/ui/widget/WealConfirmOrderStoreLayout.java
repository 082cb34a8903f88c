/*
 * Shows one store's part of a confirmation order: either a single product with an optional
 * quantity stepper, or two or more products shown as a count and up to four thumbnails, plus a
 * remark input and a delivery time picker. setDeliveryMode has to be called before setOrder or
 * bindOrder, because binding reads deliveryMode to show or hide the time rows. Each quantity
 * change, whether from minus, add or the count dialog, rewrites two text views and reports to
 * OnPriceChangeListener the price change and whether the new subtotal reaches the order's
 * free-freight threshold. buildPayOrder later reads the inputs and the edited count back into a
 * PayOrder.
 */
package com.solvinia.weal.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.ListUtils;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.image.ImageLoadListener;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.wediget.TimePickerDialog;
import com.solvinia.weal.manager.AreaManager;
import com.solvinia.weal.ui.act.ActWealConfirmOrderProductsList;
import com.solvinia.weal.ui.dialog.CartCountDialog;

import java.util.ArrayList;
import java.util.List;

import pb.oshop.api.protobuf.store.StoreBody;

/**
 * 确认订单--商品列表项
 * 
 */
public class WealConfirmOrderStoreLayout extends LinearLayout implements View.OnClickListener{

	private ViewGroup itemView;
	
	private TextView storeName;
	
	//只有1个商品
	private LinearLayout oneProductContainer;
	
	/**
	 * Shown only when setOrder was passed true, and only in the single-product branch.
	 */
	private LinearLayout changePriceContainer;
	
	private ImageView productImage;
	
	private TextView productPrice;
	
	private TextView productTitle;
	
	/**
	 * Holds the same number as productCount; onClick parses this one as the current count and
	 * writes both.
	 */
	private TextView productQuantity;
	
	/**
	 * Clickable and opens the count dialog; buildPayOrder reads the quantity from this view when
	 * showChangePrice is set.
	 */
	private TextView productCount;
	
	private View minusButton;
	
	private View addButton;

	
	private EditText oneRemarkInput;
	
	private TextView oneDeliveryTime;
	
	private LinearLayout oneTimeLayout;
	
	//两个及两个以上商品
	private RelativeLayout manyProductContainer;
	
	private TextView manyProductsCount;
	
	private ImageView productImage1;
	private ImageView productImage2;
	private ImageView productImage3;
	private ImageView productImage4;
	
	private EditText manyRemarkInput;
	
	private TextView manyDeliveryTime;
	
	private LinearLayout manyTimeLayout;
	
	//订单信息
	private StoreBody.OrderTo order;
	
	//送货方式
	private int deliveryMode;
	
	/**
	 * Price of the only product, set only by bindOrder's single-product branch; every stepper step
	 * moves the total by this amount.
	 */
	private float unitPrice;
	
	private boolean showChangePrice;
	
	/**
	 * Set only by the Context-only constructor, which is also the only constructor that inflates
	 * the layout; onClick uses it to start the activity and build the time dialogs.
	 */
	private Context context;
	
	/**
	 * changedPrice is a signed difference (positive on add, negative on minus), and isFree is true
	 * when the new quantity times unitPrice is at least order.getFreightFree().
	 */
	public static interface OnPriceChangeListener{
		public void onPriceChanged(float changedPrice,boolean isFree);
	}

	private OnPriceChangeListener priceChangeListener;
	
	public void setPriceChangeListener(OnPriceChangeListener priceChangeListener) {
		this.priceChangeListener = priceChangeListener;
	}

	public WealConfirmOrderStoreLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WealConfirmOrderStoreLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WealConfirmOrderStoreLayout(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
		// Because this view is passed as the root, the layout is attached to it and inflate
		// returns this, so itemView is the view itself.
		itemView = (ViewGroup) inflater.inflate(R.layout.weal_confirm_order_store_item, this);
		findViews();
	}

	/**
	 * Must run after inflation; every click listener it sets points at this view's onClick, which
	 * tells the sources apart by identity.
	 */
	public void findViews() {
		//店铺名称
		storeName = (TextView)itemView.findViewById(R.id.id_store_name);
		
		//只有1个商品
		oneProductContainer = (LinearLayout)itemView.findViewById(R.id.id_one_product);
		changePriceContainer=(LinearLayout)itemView.findViewById(R.id.change_price_container);
		productImage = (ImageView)itemView.findViewById(R.id.iv_product);
		productPrice = (TextView)itemView.findViewById(R.id.tv_product_price);
		productTitle = (TextView)itemView.findViewById(R.id.tv_prod_title);
		productQuantity = (TextView)itemView.findViewById(R.id.tv_product_count);
		productCount=(TextView)itemView.findViewById(R.id.product_count);
		minusButton = itemView.findViewById(R.id.minus);
		addButton = itemView.findViewById(R.id.add);
	
		oneRemarkInput = (EditText)itemView.findViewById(R.id.id_one_et_chat);
		oneDeliveryTime = (TextView)itemView.findViewById(R.id.deliver_one_time_custom);
		oneTimeLayout=(LinearLayout)itemView.findViewById(R.id.id_one_time_layout);
		minusButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		productCount.setOnClickListener(this);
		minusButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		
		//两个及两个以上
		manyProductContainer = (RelativeLayout)itemView.findViewById(R.id.id_many_product);
		manyProductContainer.setOnClickListener(this);
		manyProductsCount = (TextView)itemView.findViewById(R.id.tv_prods_count);
		productImage1 = (ImageView)itemView.findViewById(R.id.iv_product_1);
		productImage2 = (ImageView)itemView.findViewById(R.id.iv_product_2);
		productImage3 = (ImageView)itemView.findViewById(R.id.iv_product_3);
		productImage4 = (ImageView)itemView.findViewById(R.id.iv_product_4);
		manyRemarkInput = (EditText)itemView.findViewById(R.id.id_many_et_chat);
		manyDeliveryTime = (TextView)itemView.findViewById(R.id.deliver_many_time_custom);
		manyTimeLayout=(LinearLayout)itemView.findViewById(R.id.id_many_time_layout);
		oneDeliveryTime.setOnClickListener(this);//选择时间
		manyDeliveryTime.setOnClickListener(this);//选择时间
	}
	
	/**
	 * The flag is stored before binding because bindOrder reads it.
	 */
	public void setOrder(StoreBody.OrderTo orderTo,boolean changePrice){
		this.showChangePrice=changePrice;
		bindOrder(orderTo);	
	}
	
	public void setDeliveryMode(int mode){
		this.deliveryMode=mode;
	}

	/**
	 * With an empty item list nothing is changed, not even the store name; the stored order is
	 * still replaced.
	 */
	public void bindOrder(StoreBody.OrderTo orderTo){
		this.order = orderTo;
		if(!ListUtils.isEmpty(orderTo.getStuListList())){
			this.storeName.setText(orderTo.getStoreName());
			
			// Only one of the two containers is hidden; the other keeps whatever visibility the
			// layout gave it.
			if(orderTo.getStuListList().size() == 1){
				this.manyProductContainer.setVisibility(View.GONE);
				this.productTitle.setText(orderTo.getStuListList().get(0).getGoodsName());
				unitPrice=orderTo.getStuListList().get(0).getGoodsPrice();
				this.productPrice.setText(String.valueOf(orderTo.getStuListList().get(0).getGoodsPrice()));
				this.productQuantity.setText(String.valueOf(orderTo.getStuListList().get(0).getPayQuantity()));
	            this.productCount.setText(String.valueOf(orderTo.getStuListList().get(0).getPayQuantity()));
				ImageOptionsManager.getInstance().getImageLoader().displayImage(orderTo.getStuListList().get(0).getImgUrl()+"?w=80", this.productImage, ImageOptionsManager.getInstance().getSmallRoundedOptions(), new ImageLoadListener());			
				// Mode 1 hides the time row and any other value shows it, while buildPayOrder
				// sends a time only for mode 2.
				if(deliveryMode==1){
					oneTimeLayout.setVisibility(View.GONE);	
				}else{
					oneTimeLayout.setVisibility(View.VISIBLE);	
				}
				if(showChangePrice){
				  changePriceContainer.setVisibility(View.VISIBLE);	
				}else{
				  changePriceContainer.setVisibility(View.GONE);	
				}
			}else{
				this.oneProductContainer.setVisibility(View.GONE);
				// Adds every item's payQuantity; for example, quantities 2, 1 and 3 give "共6件".
				int sum = 0;
				for (int i = 0; i < orderTo.getStuListList().size(); i++) {
					sum += orderTo.getStuListList().get(i).getPayQuantity();
				}
				this.manyProductsCount.setText("共"+sum+"件");
								
				// Two items hide slots 3 and 4, three items hide slot 4, and four or more fill all
				// four slots with the first four items.
				if(orderTo.getStuListList().size() == 2){
					this.productImage3.setVisibility(View.INVISIBLE);
					this.productImage4.setVisibility(View.INVISIBLE);
					ImageOptionsManager.getInstance().getImageLoader().displayImage(orderTo.getStuListList().get(0).getImgUrl()+"?w=80", this.productImage1, ImageOptionsManager.getInstance().getSmallRoundedOptions(), new ImageLoadListener());
					ImageOptionsManager.getInstance().getImageLoader().displayImage(orderTo.getStuListList().get(1).getImgUrl()+"?w=80", this.productImage2, ImageOptionsManager.getInstance().getSmallRoundedOptions(), new ImageLoadListener());
				} else if(orderTo.getStuListList().size() == 3){
					this.productImage4.setVisibility(View.INVISIBLE);
					ImageOptionsManager.getInstance().getImageLoader().displayImage(orderTo.getStuListList().get(0).getImgUrl()+"?w=80", this.productImage1, ImageOptionsManager.getInstance().getSmallRoundedOptions(), new ImageLoadListener());
					ImageOptionsManager.getInstance().getImageLoader().displayImage(orderTo.getStuListList().get(1).getImgUrl()+"?w=80", this.productImage2, ImageOptionsManager.getInstance().getSmallRoundedOptions(), new ImageLoadListener());
					ImageOptionsManager.getInstance().getImageLoader().displayImage(orderTo.getStuListList().get(2).getImgUrl()+"?w=80", this.productImage3, ImageOptionsManager.getInstance().getSmallRoundedOptions(), new ImageLoadListener());
				} else{
					ImageOptionsManager.getInstance().getImageLoader().displayImage(orderTo.getStuListList().get(0).getImgUrl()+"?w=80", this.productImage1, ImageOptionsManager.getInstance().getSmallRoundedOptions(), new ImageLoadListener());
					ImageOptionsManager.getInstance().getImageLoader().displayImage(orderTo.getStuListList().get(1).getImgUrl()+"?w=80", this.productImage2, ImageOptionsManager.getInstance().getSmallRoundedOptions(), new ImageLoadListener());
					ImageOptionsManager.getInstance().getImageLoader().displayImage(orderTo.getStuListList().get(2).getImgUrl()+"?w=80", this.productImage3, ImageOptionsManager.getInstance().getSmallRoundedOptions(), new ImageLoadListener());
					ImageOptionsManager.getInstance().getImageLoader().displayImage(orderTo.getStuListList().get(3).getImgUrl()+"?w=80", this.productImage4, ImageOptionsManager.getInstance().getSmallRoundedOptions(), new ImageLoadListener());
				}
				if(deliveryMode==1){
					manyTimeLayout.setVisibility(View.GONE);	
				}else{
					manyTimeLayout.setVisibility(View.VISIBLE);	
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == this.manyProductContainer){
			//进入列表查看页面
			Intent intent = new Intent(this.context,ActWealConfirmOrderProductsList.class);
			// The whole bound order is passed to the list screen under the key "orderTo".
			intent.putExtra("orderTo", order);
			this.context.startActivity(intent);
		}else if (v == oneDeliveryTime){
			// The picker range is 08:00 to 23:30, both converted by parseTimeMillis with the
			// pattern HH:mm.
			TimePickerDialog dialog=new TimePickerDialog(context,parseTimeMillis("08:00"),parseTimeMillis("23:30"),new TimePickerDialog.OnTimeSelectListener(){

				@Override
				public void cancel() {
				}

				@Override
				public void selectTime(String time) {
					// A choice containing "立即送达" shows that text as is; any other string is shown
					// without its first five characters.
					if(time.contains("立即送达"))
						oneDeliveryTime.setText("立即送达");
					else
						oneDeliveryTime.setText(time.substring(5));
				}
				
			});
			dialog.show();
		}else if (v == manyDeliveryTime){
			TimePickerDialog dialog=new TimePickerDialog(context,parseTimeMillis("08:00"),parseTimeMillis("23:30"),new TimePickerDialog.OnTimeSelectListener(){

				@Override
				public void cancel() {
					
				}
				@Override
				public void selectTime(String time) {
					if(time.contains("立即送达"))
						manyDeliveryTime.setText("立即送达");
					else
						manyDeliveryTime.setText(time.substring(5));
				}
				
			});
			dialog.show();
		}else if (v==minusButton){
			// The current count is read back from productQuantity, and at 1 a tap does nothing, so
			// the stepper never goes below 1.
			int quantity= Integer.parseInt(productQuantity.getText().toString());
			if(quantity>1){
			  productQuantity.setText(String.valueOf(quantity-1));
			  productCount.setText(String.valueOf(quantity-1));
			  
			  // Example: the count goes from 3 to 2, unitPrice is 10 and the free-freight amount
			  // is 25; 2×10=20 is below 25, so the listener gets (-10, false).
			  if(priceChangeListener!=null){
				 if((quantity-1)*unitPrice>=order.getFreightFree())
					 priceChangeListener.onPriceChanged(-unitPrice,true);
				 else
					 priceChangeListener.onPriceChanged(-unitPrice,false);
			   }
			}
		}else if(v==addButton){
		    int quantity= Integer.parseInt(productQuantity.getText().toString());
		    // Add stops at AreaManager's max buy count; a count already at the max is left as is.
		    if(quantity<AreaManager.getInstance().getMaxBuyCount()){
			   productQuantity.setText(String.valueOf(quantity+1));
			   productCount.setText(String.valueOf(quantity+1));
			  
		       if(priceChangeListener!=null){
			      if((quantity+1)*unitPrice>=order.getFreightFree())
					 priceChangeListener.onPriceChanged(unitPrice, true);
				  else
					 priceChangeListener.onPriceChanged(unitPrice, false);
		        }
		    }
		}else if (v==productCount){
		    // The dialog opens with the current count and the same maximum that the add button
		    // uses.
		    CartCountDialog dialog=new CartCountDialog(getContext(),
					Integer.parseInt(productQuantity.getText().toString()), 
					AreaManager.getInstance().getMaxBuyCount(),
				new CartCountDialog.OnCountEditListener() {		
					@Override
					public void onEditFinish(int count) {
						// Counts below 1 are ignored, and nothing changes.
						if(count<1)
							return;
						if(!productQuantity.getText().toString().trim().equals("")){
							if(priceChangeListener!=null){
							   // The difference is worked out from the old count before
							   // productQuantity is overwritten below; for example, going from 2
							   // to 5 at a unitPrice of 4 reports +12.
							   if(count*unitPrice>=order.getFreightFree())
								  priceChangeListener.onPriceChanged((float)((count-Integer
									.parseInt(productQuantity.getText().toString().trim())))*unitPrice, true);
							   else
								  priceChangeListener.onPriceChanged((float)((count-Integer
									.parseInt(productQuantity.getText().toString().trim())))*unitPrice, false);
			  			}
						}							
						productQuantity.setText(String.valueOf(count));
						productCount.setText(String.valueOf(count));
					}
			});
            dialog.show();
		}
	}
	
	/**
	 * Empty input gives 0; otherwise DateUtil parses the string as HH:mm.
	 */
	public long parseTimeMillis(String dateStr) {
		if (TextUtils.isEmpty(dateStr))
			return 0;
		return DateUtil.parseTime(dateStr, "HH:mm");
	}
	
	//生成支付订单
	public StoreBody.PayOrder buildPayOrder(){
		// Needs a bound order, because it reads this.order and the inputs of whichever container
		// matches the item count.
		StoreBody.PayOrder.Builder builder = StoreBody.PayOrder.newBuilder();
		builder.setStoreId(this.order.getStoreId());
		if(!ListUtils.isEmpty(this.order.getStuListList())){
			if(this.order.getStuListList().size() == 1){
				// A delivery time is sent only in mode 2; the remark is always sent.
				if(deliveryMode==2){
					builder.setDeliveryTime(oneDeliveryTime.getText().toString());
				}
				builder.setRemark(oneRemarkInput.getText().toString());
			} else {
				if(deliveryMode==2){
					builder.setDeliveryTime(manyDeliveryTime.getText().toString());
				}
				builder.setRemark(manyRemarkInput.getText().toString());
			}
			List<StoreBody.OrderInfo> infos = new ArrayList<StoreBody.OrderInfo>();
			for (StoreBody.OrderStu orderStu : this.order.getStuListList()) {
				StoreBody.OrderInfo.Builder infoBuilder = StoreBody.OrderInfo.newBuilder();
				infoBuilder.setGoodsId(orderStu.getGoodsIds());
				infoBuilder.setRelId(orderStu.getRelId());
				float factPayment;
				// With showChangePrice the one displayed count is used for every item in the list;
				// otherwise each item keeps its own payQuantity.
				if(showChangePrice){
					infoBuilder.setPayQuantity(Integer.parseInt(productCount.getText().toString()));
					// Example: price 12.5, count 2 and freight 6 give factPayment 31.
					factPayment=orderStu.getGoodsPrice()*Integer.parseInt(productCount.getText().toString())+orderStu.getFreight();
				}else{
					infoBuilder.setPayQuantity(orderStu.getPayQuantity());
					factPayment= orderStu.getGoodsPrice()*orderStu.getPayQuantity()+orderStu.getFreight();
				}
				// The receivable amount and the fact payment are given the same value.
				infoBuilder.setReceivableAmount(factPayment);
				infoBuilder.setGoodsPrice(orderStu.getGoodsPrice());
				infoBuilder.setExpPrice(orderStu.getFreight());
				infoBuilder.setFactPayment(factPayment);
				infoBuilder.setActivityId(orderStu.getActivityId());
				
				infos.add(infoBuilder.build());
			}
			builder.addAllOrderInfoList(infos);
		}
		return builder.build();
	}
}
