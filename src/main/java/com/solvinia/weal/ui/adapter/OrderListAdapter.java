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

/**
 * Binds one order per row. Rows are recycled, so every status branch sets the state text and the
 * visibility of btn_order_action itself rather than relying on the inflated defaults.
 */
public class OrderListAdapter extends BaseListAdapter2<StoreBody.ViewOrder> {
	 
	/**
	 * Handlers for the row buttons. It must be set before the user taps the button on ORDERONE or
	 * ORDERTWO rows, because those click handlers call it directly.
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
			// Inflating with a null parent means the root's layout parameters from the XML are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.weal_my_order_list_item, null);
			holder.a = (TextView) convertView
					.findViewById(R.id.tv_order_state);
			holder.b = (TextView) convertView
					.findViewById(R.id.tv_order_store_name);
			holder.c = (LinearLayout) convertView
					.findViewById(R.id.id_one_product);
			holder.d = (LinearLayout) convertView
					.findViewById(R.id.change_price_container);
			holder.f = (ImageView) convertView.findViewById(R.id.iv_product);
			holder.h = (TextView) convertView
					.findViewById(R.id.tv_product_price);
			holder.g = (TextView) convertView.findViewById(R.id.tv_prod_title);

			holder.i = (TextView) convertView
					.findViewById(R.id.tv_product_count);

			holder.m = convertView.findViewById(R.id.id_one_chat);
			holder.e = (RelativeLayout) convertView
					.findViewById(R.id.id_many_product);
			holder.n = (TextView) convertView.findViewById(R.id.tv_prods_count);

			holder.o = (ImageView) convertView.findViewById(R.id.iv_product_1);
			holder.p = (ImageView) convertView.findViewById(R.id.iv_product_2);
			holder.q = (ImageView) convertView.findViewById(R.id.iv_product_3);
			holder.r = (ImageView) convertView.findViewById(R.id.iv_product_4);
			holder.s = convertView.findViewById(R.id.id_chat);
			holder.u = (TextView) convertView.findViewById(R.id.tv_total_price);
			holder.v = (TextView) convertView.findViewById(R.id.btn_order_action);
			holder.t = (TextView) convertView.findViewById(R.id.tv_order_time);
			holder.w = convertView.findViewById(R.id.change_tag);
			// The holder goes in the view's default tag, and the else branch reads it back from
			// there.
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}

		final StoreBody.ViewOrder order = getItem(position);
		if (order != null) {
			holder.b.setText("订单编号:"+order.getOrderSn());
			if(order.getStatus() == StoreBody.OrderStatus.ORDERZERO){
				// While a payment is in progress the button is hidden. Otherwise it offers
				// immediate payment.
				if(order.getHasPay() == StoreBody.PayStatus.PAYING){
					holder.a.setText("支付中");
					holder.v.setVisibility(View.GONE);
				} else {
					holder.a.setText("待付款");
					holder.v.setText("立即支付");
					holder.v.setVisibility(View.VISIBLE);
					holder.v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							actionListener.payOrder(order.getUuId());
						}
					});
				}
			} else if(order.getStatus() == StoreBody.OrderStatus.ORDERONE) {
				holder.a.setText("待发货");
				holder.v.setText("联系卖家");
				holder.v.setVisibility(View.VISIBLE);
				holder.v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						actionListener.callMerchant(order.getOrderPhone());
					}
				});
			}  else if(order.getStatus() == StoreBody.OrderStatus.ORDERTWO) {
				holder.a.setText("待收货");
				holder.v.setText("确认收货");
				holder.v.setVisibility(View.VISIBLE);
				holder.v.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						actionListener.confirmReceive(order.getUuId());
					}
				});
			}  else if(order.getStatus() == StoreBody.OrderStatus.ORDERTHREE) {
				holder.a.setText("已完成");
				holder.v.setText("晒单");
				holder.v.setVisibility(View.VISIBLE);
				holder.v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Ignore taps once the fragment is detached or the order has no items,
						// since the action needs the first item's image.
						if(actionListener == null || !actionListener.isAdded() || ListUtils.isEmpty(order.getStuListList())) {
							return;
						}
						String imgUrl = null;
						if(!ListUtils.isEmpty(order.getStuListList())) {
							// Size parameters are appended as a query string, e.g. ".../a.jpg"
							// becomes ".../a.jpg?w=80&h=80". This assumes the URL has no query of
							// its own.
							imgUrl = order.getStuListList().get(0).getImgUrl() + "?w=80&h=80";
						}

                        actionListener.submitOrderAction(order.getUuId(),imgUrl);
					}
				});
			}  else if(order.getStatus() == StoreBody.OrderStatus.ORDERFOUR) {
				holder.a.setText("退款");
				holder.v.setVisibility(View.GONE);
			}  else if(order.getStatus() == StoreBody.OrderStatus.ORDERFIVE) {
				holder.a.setText("已取消");
				holder.v.setVisibility(View.GONE);
				holder.v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				});
			}  else if(order.getStatus() == StoreBody.OrderStatus.ORDERFIVE) {
				holder.a.setText("已取消");
				holder.v.setVisibility(View.GONE);
				holder.v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				});
			}
			holder.u.setText("\u00a5"+String.valueOf(order.getFactPayment()));
			holder.t.setText(order.getOrderDate());
			// The modified flag arrives as a string. Only the exact value "1" shows change_tag.
			if ("1".equals(order.getIsModif())){
                holder.w.setVisibility(View.VISIBLE);
            }else{
                holder.w.setVisibility(View.GONE);
            }

			// One item shows id_one_product with its name, price and count. Two or more switch to
			// id_many_product with up to four thumbnails.
			if(!ListUtils.isEmpty(order.getStuListList())) {
				if(order.getStuListList().size() == 1) {
					holder.c.setVisibility(View.VISIBLE);
					holder.e.setVisibility(View.GONE);
					holder.m.setVisibility(View.GONE);
					ImageOptionsManager
							.getInstance()
							.getImageLoader()
							.displayImage(
									order.getStuListList().get(0).getImgUrl()+"?w=80",
									holder.f,
									ImageOptionsManager.getInstance().getDefaultImageOptions(),
									new ImageLoadListener());
					holder.g.setText(order.getStuListList().get(0).getGoodsName());
					holder.h.setText(String.valueOf(order.getStuListList().get(0).getGoodsPrice()));
					holder.i.setText(String.valueOf(order.getStuListList().get(0).getPayQuantity()));

				} else {
					holder.e.setVisibility(View.VISIBLE);
					holder.c.setVisibility(View.GONE);
					holder.s.setVisibility(View.GONE);

					// Unused thumbnail slots are made INVISIBLE rather than GONE, so the filled
					// ones keep their positions. With 2 items, slots three and four are hidden.
					if (order.getStuListList().size() == 2) {
						holder.q.setVisibility(View.INVISIBLE);
						holder.r.setVisibility(View.INVISIBLE);
						ImageOptionsManager
								.getInstance()
								.getImageLoader()
								.displayImage(
										order.getStuListList().get(0).getImgUrl()+"?w=80",
										holder.o,
										ImageOptionsManager.getInstance().getDefaultImageOptions(),
										new ImageLoadListener());
						ImageOptionsManager
								.getInstance()
								.getImageLoader()
								.displayImage(
										order.getStuListList().get(1).getImgUrl()+"?w=80",
										holder.p,
										ImageOptionsManager.getInstance().getDefaultImageOptions(),
										new ImageLoadListener());

					} else if (order.getStuListList().size() == 3) {
						holder.q.setVisibility(View.VISIBLE);
						holder.r.setVisibility(View.INVISIBLE);
						ImageOptionsManager
								.getInstance()
								.getImageLoader()
								.displayImage(
										order.getStuListList().get(0).getImgUrl()+"?w=80",
										holder.o,
										ImageOptionsManager.getInstance().getDefaultImageOptions(),
										new ImageLoadListener());
						ImageOptionsManager
								.getInstance()
								.getImageLoader()
								.displayImage(
										order.getStuListList().get(1).getImgUrl()+"?w=80",
										holder.p,
										ImageOptionsManager.getInstance().getDefaultImageOptions(),
										new ImageLoadListener());
						ImageOptionsManager
								.getInstance()
								.getImageLoader()
								.displayImage(
										order.getStuListList().get(2).getImgUrl()+"?w=80",
										holder.q,
										ImageOptionsManager.getInstance().getDefaultImageOptions(),
										new ImageLoadListener());

					} else {
						holder.q.setVisibility(View.VISIBLE);
						holder.r.setVisibility(View.VISIBLE);
						ImageOptionsManager
								.getInstance()
								.getImageLoader()
								.displayImage(
										order.getStuListList().get(0).getImgUrl()+"?w=80",
										holder.o,
										ImageOptionsManager.getInstance().getDefaultImageOptions(),
										new ImageLoadListener());
						ImageOptionsManager
								.getInstance()
								.getImageLoader()
								.displayImage(
										order.getStuListList().get(1).getImgUrl()+"?w=80",
										holder.p,
										ImageOptionsManager.getInstance().getDefaultImageOptions(),
										new ImageLoadListener());
						ImageOptionsManager
								.getInstance()
								.getImageLoader()
								.displayImage(
										order.getStuListList().get(2).getImgUrl()+"?w=80",
										holder.q,
										ImageOptionsManager.getInstance().getDefaultImageOptions(),
										new ImageLoadListener());
						ImageOptionsManager
								.getInstance()
								.getImageLoader()
								.displayImage(
										order.getStuListList().get(3).getImgUrl()+"?w=80",
										holder.r,
										ImageOptionsManager.getInstance().getDefaultImageOptions(),
										new ImageLoadListener());

					}

					// The total counts every item's quantity, not just the four shown. For
					// example, quantities 2, 1 and 3 display "共6件".
					int count = 0;
					for(int i = 0; i < order.getStuListList().size(); i++) {
						count += order.getStuListList().get(i).getPayQuantity();
					}
					holder.n.setText("共"+count+"件");

				}
			} else {
				holder.c.setVisibility(View.GONE);
				holder.e.setVisibility(View.GONE);
			}

		} 
		
		return convertView;
	}
	
	/**
	 * Caches the findViewById results for one inflated row, so a recycled row skips the lookups.
	 */
	class OrderViewHolder{
		TextView a; 
		TextView b;
		LinearLayout c; 
		LinearLayout d;
		RelativeLayout e;
		ImageView f;
		TextView g;
		TextView h;
		TextView i;
		TextView j;
		View k;
		View l;
		View m;
		TextView n;
		ImageView o;
		ImageView p;
		ImageView q;
		ImageView r;
		View s;
		TextView t;
		TextView u;
		TextView v;
		View w;
	}

    /**
     * 标记订单完成
     * @param uuId
     */
    public void markOrderCompleted(String uuId){
        // Protobuf messages are immutable, so the order is rebuilt with status ORDERTHREE.
        // Inserting at i+1 and then removing i keeps it at the same index. Only the first matching
        // uuId is replaced. An unknown uuId changes nothing, but the list is still refreshed.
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
        notifyDataSetChanged();
    }

}
