/*
 * Binds orders into list rows. Each row shows an order number, a status label, an action button
 * matched to the status, the total, the date, a modified tag, and either a single-product block or
 * a grid of up to four thumbnails. Button taps go to the MyOrderListFragment given to
 * setActionListener, through payOrder, callMerchant, confirmReceive or submitOrderAction.
 * markOrderCompleted changes one order's status in the backing list and redraws, so that row
 * switches to the completed state.
 */
package com.solvinia.weal.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.util.ListUtils;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.image.ImageLoadListener;
import com.solvinia.weal.ui.address.MyOrderListFragment;

import java.util.List;

import pb.oshop.api.protobuf.store.StoreBody;

public class OrderListAdapter extends BaseListAdapter2<StoreBody.ViewOrder> {
	 
	/**
	 * Holds the fragment whose methods the action buttons call. Set it through setActionListener
	 * before rows can be tapped, since most handlers call it with no null check.
	 */
	private MyOrderListFragment actionListener;

	public OrderListAdapter(List<StoreBody.ViewOrder> products, Context context) {
		super(products, context);
	}
	

	public void setActionListener(MyOrderListFragment actionListener) {
		this.actionListener = actionListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 
		OrderViewHolder holder;
		if (convertView == null) {
			holder = new OrderViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.weal_my_order_list_item, null);
			holder.stateView = (TextView) convertView
					.findViewById(R.id.tv_order_state);
			holder.orderSnView = (TextView) convertView
					.findViewById(R.id.tv_order_store_name);
			holder.oneProductLayout = (LinearLayout) convertView
					.findViewById(R.id.id_one_product);
			holder.changePriceContainer = (LinearLayout) convertView
					.findViewById(R.id.change_price_container);
			holder.productImage = (ImageView) convertView.findViewById(R.id.iv_product);
			holder.productPriceView = (TextView) convertView
					.findViewById(R.id.tv_product_price);
			holder.productTitleView = (TextView) convertView.findViewById(R.id.tv_prod_title);

			holder.productCountView = (TextView) convertView
					.findViewById(R.id.tv_product_count);

			holder.oneChatView = convertView.findViewById(R.id.id_one_chat);
			holder.manyProductLayout = (RelativeLayout) convertView
					.findViewById(R.id.id_many_product);
			holder.productsCountView = (TextView) convertView.findViewById(R.id.tv_prods_count);

			holder.productImage1 = (ImageView) convertView.findViewById(R.id.iv_product_1);
			holder.productImage2 = (ImageView) convertView.findViewById(R.id.iv_product_2);
			holder.productImage3 = (ImageView) convertView.findViewById(R.id.iv_product_3);
			holder.productImage4 = (ImageView) convertView.findViewById(R.id.iv_product_4);
			holder.chatView = convertView.findViewById(R.id.id_chat);
			holder.totalPriceView = (TextView) convertView.findViewById(R.id.tv_total_price);
			holder.actionButton = (TextView) convertView.findViewById(R.id.btn_order_action);
			holder.orderTimeView = (TextView) convertView.findViewById(R.id.tv_order_time);
			holder.changeTag = convertView.findViewById(R.id.change_tag);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}

		// getItem can yield null; the whole binding is then skipped and a recycled row keeps its
		// old content.
		final StoreBody.ViewOrder order = getItem(position);
		if (order != null) {
			holder.orderSnView.setText("订单编号:"+order.getOrderSn());
			// The status chain sets the state label and, for statuses that offer one, the action
			// button's text, visibility and click handler. Each handler captures this bind's
			// order, so a recycled row acts on the order it shows now.
			if(order.getStatus() == StoreBody.OrderStatus.ORDERZERO){
				// An unpaid order whose payment is in progress shows 支付中 (paying) and no button.
				// Otherwise it shows 待付款 (awaiting payment) and a 立即支付 (pay now) button that calls
				// payOrder with the order's uuId.
				if(order.getHasPay() == StoreBody.PayStatus.PAYING){
					holder.stateView.setText("支付中");
					holder.actionButton.setVisibility(View.GONE);
				} else {
					holder.stateView.setText("待付款");
					holder.actionButton.setText("立即支付");
					holder.actionButton.setVisibility(View.VISIBLE);
					holder.actionButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							actionListener.payOrder(order.getUuId());
						}
					});
				}
			} else if(order.getStatus() == StoreBody.OrderStatus.ORDERONE) {
				// ORDERONE shows 待发货 (awaiting shipment) and a 联系卖家 (contact seller) button that
				// passes the order phone to callMerchant.
				holder.stateView.setText("待发货");
				holder.actionButton.setText("联系卖家");
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						actionListener.callMerchant(order.getOrderPhone());
					}
				});
			}  else if(order.getStatus() == StoreBody.OrderStatus.ORDERTWO) {
				// ORDERTWO shows 待收货 (awaiting receipt) and a 确认收货 (confirm receipt) button that
				// calls confirmReceive with the uuId.
				holder.stateView.setText("待收货");
				holder.actionButton.setText("确认收货");
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						actionListener.confirmReceive(order.getUuId());
					}
				});
			}  else if(order.getStatus() == StoreBody.OrderStatus.ORDERTHREE) {
				// ORDERTHREE shows 已完成 (completed) with a 晒单 (show the order) button;
				// markOrderCompleted moves an order into this state.
				holder.stateView.setText("已完成");
				holder.actionButton.setText("晒单");
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tap is dropped when no fragment is set, when the fragment is not added
						// to its activity, or when the order has no items. Otherwise the first
						// item's image URL gets ?w=80&h=80 appended and goes to submitOrderAction
						// together with the uuId.
						if(actionListener == null || !actionListener.isAdded() || ListUtils.isEmpty(order.getStuListList())) {
							return;
						}
						String imgUrl = null;
						if(!ListUtils.isEmpty(order.getStuListList())) {
							imgUrl = order.getStuListList().get(0).getImgUrl() + "?w=80&h=80";
						}

                        actionListener.submitOrderAction(order.getUuId(),imgUrl);
					}
				});
			}  else if(order.getStatus() == StoreBody.OrderStatus.ORDERFOUR) {
				// ORDERFOUR shows 退款 (refund) and ORDERFIVE shows 已取消 (cancelled); both hide the
				// action button.
				holder.stateView.setText("退款");
				holder.actionButton.setVisibility(View.GONE);
			}  else if(order.getStatus() == StoreBody.OrderStatus.ORDERFIVE) {
				holder.stateView.setText("已取消");
				holder.actionButton.setVisibility(View.GONE);
				holder.actionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				});
			}  else if(order.getStatus() == StoreBody.OrderStatus.ORDERFIVE) {
				holder.stateView.setText("已取消");
				holder.actionButton.setVisibility(View.GONE);
				holder.actionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				});
			}
			// The total is the fact payment prefixed with the ¥ sign; for example, a value of 25.5
			// shows as ¥25.5.
			holder.totalPriceView.setText("\u00a5"+String.valueOf(order.getFactPayment()));
			holder.orderTimeView.setText(order.getOrderDate());
			// The change tag shows only when isModif is exactly "1"; comparing from the literal's
			// side also covers a null value.
			if ("1".equals(order.getIsModif())){
                holder.changeTag.setVisibility(View.VISIBLE);
            }else{
                holder.changeTag.setVisibility(View.GONE);
            }

			// The item list picks the layout. One item fills the single-product block with its
			// image, title, price and quantity. Two or more items show the thumbnail grid and a
			// total count. An empty list hides both.
			if(!ListUtils.isEmpty(order.getStuListList())) {
				if(order.getStuListList().size() == 1) {
					holder.oneProductLayout.setVisibility(View.VISIBLE);
					holder.manyProductLayout.setVisibility(View.GONE);
					holder.oneChatView.setVisibility(View.GONE);
					// Image URLs get ?w=80 appended before loading, and every load uses the
					// default options and a fresh ImageLoadListener.
					ImageOptionsManager
							.getInstance()
							.getImageLoader()
							.displayImage(
									order.getStuListList().get(0).getImgUrl()+"?w=80",
									holder.productImage,
									ImageOptionsManager.getInstance().getDefaultImageOptions(),
									new ImageLoadListener());
					holder.productTitleView.setText(order.getStuListList().get(0).getGoodsName());
					holder.productPriceView.setText(String.valueOf(order.getStuListList().get(0).getGoodsPrice()));
					holder.productCountView.setText(String.valueOf(order.getStuListList().get(0).getPayQuantity()));

				} else {
					holder.manyProductLayout.setVisibility(View.VISIBLE);
					holder.oneProductLayout.setVisibility(View.GONE);
					holder.chatView.setVisibility(View.GONE);

					// Unused thumbnail slots are made INVISIBLE rather than GONE, so the grid
					// keeps its spacing. With two items, slots 3 and 4 are hidden; with three
					// items, only slot 4 is hidden.
					if (order.getStuListList().size() == 2) {
						holder.productImage3.setVisibility(View.INVISIBLE);
						holder.productImage4.setVisibility(View.INVISIBLE);
						ImageOptionsManager
								.getInstance()
								.getImageLoader()
								.displayImage(
										order.getStuListList().get(0).getImgUrl()+"?w=80",
										holder.productImage1,
										ImageOptionsManager.getInstance().getDefaultImageOptions(),
										new ImageLoadListener());
						ImageOptionsManager
								.getInstance()
								.getImageLoader()
								.displayImage(
										order.getStuListList().get(1).getImgUrl()+"?w=80",
										holder.productImage2,
										ImageOptionsManager.getInstance().getDefaultImageOptions(),
										new ImageLoadListener());

					} else if (order.getStuListList().size() == 3) {
						holder.productImage3.setVisibility(View.VISIBLE);
						holder.productImage4.setVisibility(View.INVISIBLE);
						ImageOptionsManager
								.getInstance()
								.getImageLoader()
								.displayImage(
										order.getStuListList().get(0).getImgUrl()+"?w=80",
										holder.productImage1,
										ImageOptionsManager.getInstance().getDefaultImageOptions(),
										new ImageLoadListener());
						ImageOptionsManager
								.getInstance()
								.getImageLoader()
								.displayImage(
										order.getStuListList().get(1).getImgUrl()+"?w=80",
										holder.productImage2,
										ImageOptionsManager.getInstance().getDefaultImageOptions(),
										new ImageLoadListener());
						ImageOptionsManager
								.getInstance()
								.getImageLoader()
								.displayImage(
										order.getStuListList().get(2).getImgUrl()+"?w=80",
										holder.productImage3,
										ImageOptionsManager.getInstance().getDefaultImageOptions(),
										new ImageLoadListener());

					} else {
						// Four or more items fill all four slots from the first four items. Items
						// past the fourth get no thumbnail but still count toward the total below.
						holder.productImage3.setVisibility(View.VISIBLE);
						holder.productImage4.setVisibility(View.VISIBLE);
						ImageOptionsManager
								.getInstance()
								.getImageLoader()
								.displayImage(
										order.getStuListList().get(0).getImgUrl()+"?w=80",
										holder.productImage1,
										ImageOptionsManager.getInstance().getDefaultImageOptions(),
										new ImageLoadListener());
						ImageOptionsManager
								.getInstance()
								.getImageLoader()
								.displayImage(
										order.getStuListList().get(1).getImgUrl()+"?w=80",
										holder.productImage2,
										ImageOptionsManager.getInstance().getDefaultImageOptions(),
										new ImageLoadListener());
						ImageOptionsManager
								.getInstance()
								.getImageLoader()
								.displayImage(
										order.getStuListList().get(2).getImgUrl()+"?w=80",
										holder.productImage3,
										ImageOptionsManager.getInstance().getDefaultImageOptions(),
										new ImageLoadListener());
						ImageOptionsManager
								.getInstance()
								.getImageLoader()
								.displayImage(
										order.getStuListList().get(3).getImgUrl()+"?w=80",
										holder.productImage4,
										ImageOptionsManager.getInstance().getDefaultImageOptions(),
										new ImageLoadListener());

					}

					// Sums the quantities of all items rather than counting the items: quantities
					// 2, 1 and 3 show 共6件 (6 pieces in total).
					int count = 0;
					for(int i = 0; i < order.getStuListList().size(); i++) {
						count += order.getStuListList().get(i).getPayQuantity();
					}
					holder.productsCountView.setText("共"+count+"件");

				}
			} else {
				// With no items, both product layouts are hidden, so a recycled row shows none of
				// its previous products.
				holder.oneProductLayout.setVisibility(View.GONE);
				holder.manyProductLayout.setVisibility(View.GONE);
			}

		} 
		
		return convertView;
	}
	
	class OrderViewHolder{
		TextView stateView; 
		TextView orderSnView;
		LinearLayout oneProductLayout; 
		LinearLayout changePriceContainer;
		RelativeLayout manyProductLayout;
		ImageView productImage;
		TextView productTitleView;
		TextView productPriceView;
		TextView productCountView;
		TextView j;
		View k;
		View l;
		View oneChatView;
		TextView productsCountView;
		ImageView productImage1;
		ImageView productImage2;
		ImageView productImage3;
		ImageView productImage4;
		View chatView;
		TextView orderTimeView;
		TextView totalPriceView;
		TextView actionButton;
		View changeTag;
	}

    /**
     * 标记订单完成
     * @param uuId
     */
    public void markOrderCompleted(String uuId){
        // Finds the first order whose uuId matches and builds a copy with status ORDERTHREE. It
        // inserts the copy right after the old entry and then removes the old entry, so the copy
        // ends at the same index i. Later matches are left as they are.
        for(int i = 0 ;i < mData.size();i++){
            StoreBody.ViewOrder order = mData.get(i);
            if (order.getUuId().equals(uuId)){
                StoreBody.ViewOrder.Builder builder = StoreBody.ViewOrder.newBuilder(order);
                builder.setStatus(StoreBody.OrderStatus.ORDERTHREE);
                mData.add(i+1,builder.build());
                mData.remove(i);
                break;
            }
        }
        // The list is redrawn even when no order matched.
        notifyDataSetChanged();
    }

}
