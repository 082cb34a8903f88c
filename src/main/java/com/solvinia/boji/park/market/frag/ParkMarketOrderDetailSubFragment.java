/*
 * Renders an order's item-details tab: a header with price, payment, buyer and delivery fields,
 * followed by one list row per cart entry. The parent pager calls setOrder with the order, a
 * context and the shop before the view is built. setUpView then adds the header and fills it and
 * the list from that order in setData. Tapping a cart row opens the product's detail screen with
 * the product and shop as protobuf bytes, but only for products of the session's current park.
 */
package com.solvinia.boji.park.market.frag;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.boji.park.market.adapter.OrderDetailsAdapter;
import com.solvinia.boji.park.market.ui.ActParkMarketGoodsDetail;
import com.solvinia.common.util.DateUtil;

import solvinia.protobuf.circle.PhpMarket.Carts;
import solvinia.protobuf.circle.PhpMarket.DeliveryType;
import solvinia.protobuf.circle.PhpMarket.OrderStatus;
import solvinia.protobuf.circle.PhpMarket.Orders;
import solvinia.protobuf.circle.PhpMarket.PayStatus;
import solvinia.protobuf.circle.PhpMarket.PayType;
import solvinia.protobuf.circle.PhpMarket.Products;
import solvinia.protobuf.circle.PhpMarket.ShippingAddrs;
import solvinia.protobuf.circle.PhpMarket.Shops;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 超市订单详情
 *
 */
public class ParkMarketOrderDetailSubFragment extends BaseFragment2 implements AdapterView.OnItemClickListener {

	private TextView tvProductTotalPrice = null;
	private TextView tvPaymentState = null;
	private TextView tvPaymentWay = null;
	private TextView tvBuyerName = null;
	private TextView tvBuyerPhone = null;
	private TextView tvBuyerAddr = null;
	private TextView tvOrderTime = null;
	private TextView tvNote = null;
	private Context context;
	private ListView listView = null;
	private OrderDetailsAdapter adapter = null;
	/**
	 * Starts empty and is replaced by the order's cart list in setData. The click handler indexes
	 * it, so it must hold the same rows the adapter shows.
	 */
	private List<Carts> carts = new ArrayList<Carts>();
	private Orders order = null;
	private Shops shop = null;


	@Override
	protected int getInflateLayout() {
		return R.layout.common_listview;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Must be called before setUpView runs, because setUpView reads context and order once and
	 * does not redraw on later calls.
	 */
	public void setOrder(Orders order, Context context, Shops shop) {
		this.order = order;
		this.context = context;
		this.shop = shop;
	}

	@Override
	protected void setUpView(View rootView) {

		listView = (ListView) rootView.findViewById(R.id.brief_listview);

		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		listView.setOnItemClickListener(this);

		// The header has to be added before setData sets the adapter, so the header becomes list
		// position 0 and the cart rows start at 1.
		initHeadView();

		setData();
	}

	private void initHeadView() {
		// With no context the header is skipped, and its text fields stay null.
		if (context != null) {
			View headView = LayoutInflater.from(context).inflate(R.layout.park_view_market_order_deatils_header, null);
			tvProductTotalPrice = (TextView) headView.findViewById(R.id.total_price);
			tvPaymentState = (TextView) headView.findViewById(R.id.payment_state);
			tvPaymentWay = (TextView) headView.findViewById(R.id.payment);
			tvBuyerName = (TextView) headView.findViewById(R.id.buyer_name);
			tvBuyerPhone = (TextView) headView.findViewById(R.id.buyer_phone);
			tvBuyerAddr = (TextView) headView.findViewById(R.id.buyer_address);
			tvOrderTime = (TextView) headView.findViewById(R.id.order_time);
			tvNote = (TextView) headView.findViewById(R.id.note);
			listView.addHeaderView(headView);
		}
	}

	private void setData() {
		if (order != null) {
			// The amount is shown raw after the yuan sign, so 12.5 shows as "¥12.5".
			tvProductTotalPrice.setText("¥" + String.valueOf(order.getMoney()));

			PayType payType = order.getPayType();
			if (payType == PayType.Type_ToPay) {
				tvPaymentWay.setText("货到付款");
			} else if (payType == PayType.Type_Balance) {
				tvPaymentWay.setText("余额支付");
			} else if (payType == PayType.Type_AliPay) {
				tvPaymentWay.setText("支付宝支付");
			}

			PayStatus payStatus = order.getPayStatus();
			if (payStatus == PayStatus.Type_Paying) {
				tvPaymentState.setText("未付款");
			} else if (payStatus == PayStatus.Type_Success) {
				tvPaymentState.setText("已付款");
			} else if (payStatus == PayStatus.Type_Cancel) {
				tvPaymentState.setText("取消支付");
			} else if (payStatus == PayStatus.Type_Failure) {
				tvPaymentState.setText("支付失败");
			}
			OrderStatus orderStatus = order.getOrderStatus();

			// For a cancelled or rejected order the payment-state text just set is blanked,
			// overriding whatever pay status was shown.
			if (orderStatus == OrderStatus.Type_Do_Cancel || orderStatus == OrderStatus.Type_Reject) {
				tvPaymentState.setText("");
			}

			ShippingAddrs buyerAddr = order.getShippingAddrs();
			if (buyerAddr != null) {
				tvBuyerName.setText(buyerAddr.getRealname());
				tvBuyerPhone.setText(buyerAddr.getPhone());
				// Park name and street address are joined with no separator.
				tvBuyerAddr.setText(buyerAddr.getParkName() + buyerAddr.getAddress());
			}

			DeliveryType deliveryType = order.getDeliveryType();
			if (deliveryType == DeliveryType.Type_Now) {
				tvOrderTime.setText("送货时间: 即时");
			} else if (deliveryType == DeliveryType.Type_Custom) {
				// The delivery time is multiplied by 1000 to turn seconds into the milliseconds
				// formatDate takes. The L literal makes the product a long, so 1,000,000 seconds
				// becomes 1,000,000,000 ms without int overflow.
				String orderTime = DateUtil.formatDate(order.getDeliveryTime() * 1000L, "yyyy-MM-dd HH:mm");
				tvOrderTime.setText("送货时间: " + orderTime);
			}

			tvNote.setText("备注: " + order.getRemark());

			carts = order.getProductsList();
			// The adapter is attached only when the order has cart entries. Otherwise the list
			// shows just the header.
			if (!ListUtils.isEmpty(carts)) {
				adapter = new OrderDetailsAdapter(carts, context);
				listView.setAdapter(adapter);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// position 0 is the header view
		if (position > 0) {
			// position - 1 maps the tapped row to its cart entry, so row 1 is carts.get(0).
			Products good = carts.get(position - 1).getProduct();
			// Products from a park other than the session's current park are not opened. Their
			// detail screen receives the product and the shop passed in through setOrder.
			if (good.getParkId() == UserSession.getInstance().getCurrentParkId()) {
				Intent intent = new Intent(context, ActParkMarketGoodsDetail.class);
				intent.putExtra("_park_market_goods_detail", good.toByteArray());
				intent.putExtra("_park_market_shop", shop.toByteArray());
				startActivity(intent);
			}
		}
	}
}
