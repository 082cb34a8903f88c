/*
 * Shows one bidding order, loaded by the id in the hosting activity's intent, and lets the user
 * pay for it, confirm receipt, call customer service or open a complaint screen. setUpView reads
 * the extras, binds the views and starts the order fetch. OrderFetchHandler stores the result in
 * order and calls bindOrder, which fills the views and caches payStatus, orderNumber,
 * logisticsNumber and fee for later taps. Paying goes from PayHandler's registration response to
 * startPay and PayDispatcher, whose callback is payResult. Receipt confirmation goes from
 * ConfirmDialog to onConfirm and ReceiptHandler. The cached fields hold their defaults until the
 * order has loaded.
 */
package com.solvinia.bidding.ui;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.bidding.api.BiddingApi;
import com.solvinia.bidding.protocol.PayloadUtils;
import com.solvinia.bidding.ui.widget.ConfirmDialog;
import com.solvinia.boji.park.payment.request.ChargeRequests;
import com.solvinia.boji.park.payment.crypto.PayDispatcher;
import com.solvinia.boji.park.payment.proto.ProtoParser;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.wediget.CallPhoneDialog;

import org.apache.http.Header;

import java.math.BigDecimal;

import pb.bidding.Bidding;
import pb.pay.ali.jpkg.SolviniaPBPackageStub;
import pb.pay.ali.jpkg.charge.ChargeCMDStub;

import pb_global.Global;

public class OrderDetailFragment extends BaseFragment2 implements View.OnClickListener,
		ConfirmDialog.OnConfirmListener, PayDispatcher.PaymentResultListener {
	
	/**
	 * Intent extra keys read in setUpView from the hosting activity's intent, not from fragment
	 * arguments.
	 */
	public static final String EXTRA_BIDDING_ORDER_ID = "_bidding_order_id";
	public static final String EXTRA_IS_FROM_ACCEPT_PRIZE = "_is_from_accept_prize";
	public static final String EXTRA_BIDDING_SERVICE_PHONE = "_bidding_service_phone";
	
	/**
	 * Null until bindOrder runs; onClick and bindOrder compare it to choose the pay button's role,
	 * label and visibility.
	 */
	private Bidding.PayStatus payStatus;
	private TextView orderNumberView;
	private TextView timeView;
	private View deliverMsgContainer;
	private TextView deliverMsgView;
	
	private View dividerView;
	private View personInfoContainer;
	private TextView nameView;
	private TextView phoneView;
	private TextView addressView;
	
	private ImageView shopIconView;
	private TextView shopNameView;
	private TextView winPriceView;
	
	private View complainView;
	private View contactView;
	
	private TextView payTypeView;
	private TextView gainMoneyView;
	private TextView totalPriceView;
	private Button payNowButton;
	
	/**
	 * Set only by OrderFetchHandler when the fetch succeeds; the complaint screens receive it as
	 * the "_bidding_order" extra.
	 */
	private Bidding.PBQiDiOrder order;
	
	private boolean fromAcceptPrize = false;
	
	/**
	 * Stays 0 when the extra is absent, and 0 is then sent to both the order fetch and the
	 * feedback fetch.
	 */
	private long orderId = 0;
	
	private String servicePhone = "";
	
	private String orderNumber = "";
	private String logisticsNumber = "";
	
	/**
	 * Amount charged: service fee plus winning price, derived in bindOrder and sent as a string to
	 * startPay.
	 */
	private float fee = 0;

	/**
	 * Written by FeedbackHandler on each resume; decides whether a complaint tap shows the
	 * existing complaint or opens a new one.
	 */
	boolean hasComplaint = false;

	@Override
	protected int getInflateLayout() {
		return R.layout.bidding_frag_order_detail;
	}

	@Override
	protected void setUpView(View view) {
		// An extra that is missing leaves its field default: 0, false or the empty string.
		Intent intent = getActivity().getIntent();
		if(intent !=null){
			if(intent.hasExtra(EXTRA_BIDDING_ORDER_ID)){
				orderId = intent.getLongExtra(EXTRA_BIDDING_ORDER_ID,0);
			}
			
			if(intent.hasExtra(EXTRA_IS_FROM_ACCEPT_PRIZE)){
				fromAcceptPrize = intent.getBooleanExtra(EXTRA_IS_FROM_ACCEPT_PRIZE, false);
			}
			
			if(intent.hasExtra(EXTRA_BIDDING_SERVICE_PHONE)){
				servicePhone = intent.getStringExtra(EXTRA_BIDDING_SERVICE_PHONE);
			}
		}
		
		view.findViewById(R.id.id_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						finishActivity(intent);
					}
				});

		((TextView) view.findViewById(R.id.id_title)).setText("订单详情");
		
		orderNumberView = (TextView) view.findViewById(R.id.tv_order_num);
		timeView = (TextView) view.findViewById(R.id.tv_time);
		deliverMsgContainer = view.findViewById(R.id.deliver_msg_container);
		deliverMsgView = (TextView) view.findViewById(R.id.tv_deliver_msg);
		
		dividerView = view.findViewById(R.id.divider_view);
		personInfoContainer = view.findViewById(R.id.person_info_container);
		nameView = (TextView) view.findViewById(R.id.name);
		phoneView = (TextView) view.findViewById(R.id.phone);
		addressView = (TextView) view.findViewById(R.id.address);
		
		contactView = view.findViewById(R.id.btn_contact);
		contactView.setOnClickListener(this);
		
		complainView = view.findViewById(R.id.btn_complain);
		complainView.setOnClickListener(this);
		
		shopIconView = (ImageView) view.findViewById(R.id.iv_shop_icon);
		shopNameView = (TextView) view.findViewById(R.id.tv_shop_name);
		winPriceView = (TextView) view.findViewById(R.id.tv_total_price);
		
		payTypeView = (TextView) view.findViewById(R.id.pay_type);
		gainMoneyView = (TextView) view.findViewById(R.id.tv_gain_money);
		totalPriceView = (TextView) view.findViewById(R.id.total_price);
		payNowButton = (Button) view.findViewById(R.id.btn_pay_now);
		payNowButton.setOnClickListener(this);
		
		//加载订单详情
		BiddingApi.fetchOrderById(orderId, new OrderFetchHandler(this));
	}
	
	/**
	 * Feedback is fetched on every resume, not only once. Coming back from the complaint screen
	 * therefore refreshes hasComplaint before the next tap.
	 */
	@Override
	public void onResume() {
		super.onResume();
		//加载意见反馈
		BiddingApi.fetchFeedbackByOrderId(orderId, new FeedbackHandler(this));
	}

	@Override
	public void onClick(View v) {
		// The pay button does two jobs. In Type_Paying it registers a mobile payment through
		// PayHandler. Otherwise it asks for receipt confirmation, and the answer comes back
		// through onConfirm.
		if (v == payNowButton) {
			if (payStatus == Bidding.PayStatus.Type_Paying) {
				ChargeRequests.requestMobilePay(order.getOrderNumber(), SolviniaPBPackageStub.Command.ChargeApiMobilePayRegiste, new PayHandler(this));
			} else {
				new ConfirmDialog(getActivity(), this, "收货提示", "确认收货?", "确定").showCentered();
			}
		} else if (v == contactView) {
			// A null or empty phone shows a toast instead of the dialog.
			if (!TextUtils.isEmpty(servicePhone)) {
				new CallPhoneDialog(getActivity(), servicePhone).show();
			} else {
				showShortToast("暂无客服电话");
			}
		} else if (v == complainView) {
			// Both targets get the same order extra; only hasComplaint picks the activity.
			if (hasComplaint) {
				Intent intent = new Intent(getActivity(), ActComplaintAlready.class);
				intent.putExtra("_bidding_order", order);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), ActBiddingReleaseComplaint.class);
				intent.putExtra("_bidding_order", order);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Runs only after OrderFetchHandler has stored a non-null order. Besides filling the views, it
	 * caches the values that onClick, onConfirm and PayHandler later read.
	 */
	private void bindOrder() {
		Bidding.OrderStatus orderStatus = order.getStatus();
		Bidding.PayType payType = order.getPayType();
		payStatus = order.getPayStatus();
		orderNumber = order.getOrderNumber();
		logisticsNumber = order.getLogisticsNumber();
		
		Logger.log("ZLOVE", "orderStatus---" + orderStatus);
		Logger.log("ZLOVE", "payType---" + payType);
		Logger.log("ZLOVE", "payStatus---" + payStatus);
		
		orderNumberView.setText(orderNumber);
		timeView.setText(DateUtil.formatTime(order.getCreatedAt()));
		
		nameView.setText(order.getRealName());
		phoneView.setText(order.getPhone());
		addressView.setText(order.getAddrress());
		
		ImageOptionsManager.getInstance().getImageLoader().displayImage(order.getProductImg(),
				shopIconView,
				ImageOptionsManager.getInstance().getRectangleOptions());
		
		shopNameView.setText(order.getProductName());
		float winPrice = order.getWinOfferPrice();
		// The float is joined to the string as is, so a winning price of 98 shows as "¥ 98.0".
		winPriceView.setText("¥ " + winPrice);
		gainMoneyView.setText("¥ " + order.getFee());
		// This label uses plain float addition. The charged amount is computed separately in
		// decimal below.
		totalPriceView.setText(String.valueOf("¥ " + (winPrice + order.getFee())));
		
		// A logistics id of -1 hides the recipient block. Below, the same value turns the delivery
		// text into self-pickup.
		if (order.getLogisticsId() == -1) {
			dividerView.setVisibility(View.GONE);
			personInfoContainer.setVisibility(View.GONE);
		} else {
			dividerView.setVisibility(View.VISIBLE);
			personInfoContainer.setVisibility(View.VISIBLE);
		}
		
		// A pay type outside these three leaves the label at its layout text.
		if (payType == Bidding.PayType.Type_AliPay) {
			payTypeView.setText("支付宝支付");
		} else if (payType == Bidding.PayType.Type_ToPay) {
			payTypeView.setText("货到付款");
		} else if (payType == Bidding.PayType.Type_Balance) {
			payTypeView.setText("余额支付");
		}
		
		//支付失败或者正在支付中不显示配送信息
		if (payStatus != Bidding.PayStatus.Type_Failure && payStatus != Bidding.PayStatus.Type_Paying) {
			deliverMsgContainer.setVisibility(View.VISIBLE);
		} else {
			deliverMsgContainer.setVisibility(View.GONE);
		}
		
		// Other order statuses leave the delivery text unchanged.
		if (orderStatus == Bidding.OrderStatus.Type_Ready) {
			deliverMsgView.setText("正在发货中...");
		} else if (orderStatus == Bidding.OrderStatus.Type_Do
				|| orderStatus == Bidding.OrderStatus.Type_Done) {
			if (order.getLogisticsId() == -1) {
				deliverMsgView.setText("自行领取");
			} else {
				deliverMsgView.setText(order.getLogisticsName() + "(" + logisticsNumber + ")");
			}
		} 
		
		// Only Success, Failure and Paying change the button. Any other status keeps the layout's
		// label and visibility.
		if (payStatus == Bidding.PayStatus.Type_Success) {
			payNowButton.setText("收货");
		} else if (payStatus == Bidding.PayStatus.Type_Failure || payStatus == Bidding.PayStatus.Type_Paying) {
			payNowButton.setText("立即支付");
		}
		
		// With a successful payment, only Type_Do shows the button, now labelled for receipt.
		// Ready and Done hide it.
		if (payStatus == Bidding.PayStatus.Type_Success) {
			if (orderStatus == Bidding.OrderStatus.Type_Ready) {
				payNowButton.setVisibility(View.GONE);
			} else if (orderStatus == Bidding.OrderStatus.Type_Do) {
				payNowButton.setVisibility(View.VISIBLE);
			} else if (orderStatus == Bidding.OrderStatus.Type_Done) {
				payNowButton.setVisibility(View.GONE);
			}
		} else if (payStatus == Bidding.PayStatus.Type_Failure || payStatus == Bidding.PayStatus.Type_Paying){
			payNowButton.setVisibility(View.VISIBLE);
		}
		
		// Adding the two amounts as decimals built from Float.toString avoids binary rounding in
		// the sum. For example, fee 1.5 and price 98 give "1.5" + "98.0" = 99.5, which PayHandler
		// sends as "99.5".
		fee = new BigDecimal(Float.toString(order.getFee()))
				.add(new BigDecimal(Float.toString(order.getWinOfferPrice()))).floatValue();
		
		// When opened from accepting a prize, payment starts by itself as soon as the order has
		// loaded, with no tap on the pay button, unless the order is already paid.
		if (fromAcceptPrize && payStatus != Bidding.PayStatus.Type_Success) {
			ChargeRequests.requestMobilePay(order.getOrderNumber(), SolviniaPBPackageStub.Command.ChargeApiMobilePayRegiste, new PayHandler(this));
		}
	}
	
	/**
	 * 开始支付
	 * @param amount
	 * @param tradeNo
	 * @param bizObject
	 * @param notifyUrl
	 */
	public void startPay(String amount, String tradeNo, String bizObject, String notifyUrl) {
		
		// The payment registration reply can arrive after the fragment is detached. getActivity
		// would then have no activity to start the payment from.
		if (!isAdded()) {
			return;
		}
		
		// A new dispatcher is made for each payment, with this fragment as listener, so payResult
		// is called back here.
		PayDispatcher payDispatcher = PayDispatcher.create(getActivity(), this);
		payDispatcher.pay(bizObject, bizObject, amount, tradeNo, bizObject, notifyUrl);
	}
	
	/**
	 * 支付结果回调
	 * @param result
	 */
	@Override
	public void payResult(boolean result) {
		
		// Same detachment guard as startPay, since the payment result also arrives asynchronously.
		if (!isAdded()) {
			return;
		}
		
		// Only success changes the screen, and it does so locally without reloading the order. A
		// failed payment shows nothing here.
		if (result) {
			showShortToast("支付成功");
			deliverMsgView.setText("正在发货中...");
			payNowButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Keeps hasComplaint in step with the server's feedback list for this order.
	 */
	class FeedbackHandler extends HttpResponseHandlerFragment<OrderDetailFragment> {

		public FeedbackHandler(OrderDetailFragment refrenceObject) {
			super(refrenceObject);
		}
		
		@Override
		public void onStart() {
			super.onStart();

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			if (responseBody != null) {
				Global.Payload payload = PayloadUtils.parsePayload(responseBody);
				// A missing head counts as success, so parsing goes on to the extension data.
				if (payload.getHead() != null && payload.getHead().getErrorCode() != Global.PBErr.Err_Nil) {
					showShortToast(payload.getHead().getErrorMsg());
				} else {
					if (payload.getExtentionData() != null) {
						Bidding.PBFetchFeedbackByOrderIdResp pbFetchFeedbackByOrderIdResp = PayloadUtils.parseMessage(payload.getExtentionData(), Bidding.PBFetchFeedbackByOrderIdResp.class);
						if (pbFetchFeedbackByOrderIdResp != null) {
							// A non-empty contents list marks a complaint as present. A null body,
							// an error head or a failed parse leaves the previous value in place.
							if (!ListUtils.isEmpty(pbFetchFeedbackByOrderIdResp.getContentsList())) {
								hasComplaint = true;
							} else {
								hasComplaint = false;
							}
						}
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			// Failure only reaches the base handler, so hasComplaint keeps its last value.
			super.onFailure(statusCode, headers, responseBody, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	
	}
	
	/**
	 * Loads the order and hands it to bindOrder, showing a progress dialog for the duration of the
	 * request.
	 */
	class OrderFetchHandler extends HttpResponseHandlerFragment<OrderDetailFragment> {

		private Dialog progressDialog;
		
		public OrderFetchHandler(OrderDetailFragment refrenceObject) {
			super(refrenceObject);
			// The dialog is shown as soon as the handler is built in setUpView, before the request
			// is sent, and is dismissed in onFinish.
			progressDialog = showProgressDialog("正在加载信息...", progressDialog);
		}
		
		@Override
		public void onStart() {
			super.onStart();

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			if (responseBody != null) {
				Global.Payload payload = PayloadUtils.parsePayload(responseBody);
				if (payload.getHead() != null && payload.getHead().getErrorCode() != Global.PBErr.Err_Nil) {
					showShortToast(payload.getHead().getErrorMsg());
				} else {
					if (payload.getExtentionData() != null) {
						Bidding.PBFetchOrderByIdResp pbFetchOrderByIdResp = PayloadUtils.parseMessage(payload.getExtentionData(), Bidding.PBFetchOrderByIdResp.class);
						if (pbFetchOrderByIdResp != null) {
							// The response's single order replaces the field; a null order skips
							// binding and leaves the views empty.
							order = pbFetchOrderByIdResp.getOrders();
							if (order != null) {
								bindOrder();
							}
						}
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			dismissProgressDialog(progressDialog);
		}
	
	}
	
	/**
	 * Handles the payment registration reply. It is parsed with ProtoParser into a charge package,
	 * not into the bidding Payload used by the other handlers.
	 */
	class PayHandler extends HttpResponseHandlerFragment<OrderDetailFragment> {

		public PayHandler(OrderDetailFragment refrenceObject) {
			super(refrenceObject);
		}
		
		@Override
		public void onStart() {
			super.onStart();

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			if (responseBody != null) {
				SolviniaPBPackageStub.Package pack = ProtoParser.parsePackage(responseBody);
				if (pack != null) {
					ChargeCMDStub.CmdChargeApiMobilePayResp resp =
							ProtoParser.parseMessage(pack.getPackageExtData(),
									ChargeCMDStub.CmdChargeApiMobilePayResp.class);
					if (resp != null) {
						// The response message is parsed before the package status is checked, so
						// its error code and message can be logged on failure.
						if (pack.getStatus() == SolviniaPBPackageStub.CMDResultStatus.SUCCESS) {
							// The amount is the fee computed in bindOrder, not a value from the
							// server. Trade number, business object and notify URL come from the
							// response.
							startPay(String.valueOf(fee), resp.getTradeNo(), resp.getBizObject(), resp.getNotifyUrl());
						} else {
							Logger.log("ZLOVE", "errCode---" + resp.getErrorCode());
							Logger.log("ZLOVE", "errMsg---" + resp.getErrorMessage());
							// Each parse or status failure shows the same toast. Only a null body
							// is silent.
							showShortToast("支付失败");
						}
					} else {
						Logger.log("ZLOVE", "resp is null");
						showShortToast("支付失败");
					}
				} else {
					Logger.log("ZLOVE", "pack is null");
					showShortToast("支付失败");
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();

		}
	
	}

	/**
	 * Sends the order and logistics numbers cached by bindOrder. Before the order loads, both are
	 * still empty strings.
	 */
	@Override
	public void onConfirm() {
		BiddingApi.doSignOrder(orderNumber, logisticsNumber, new ReceiptHandler(this));
	}

	/**
	 * Reports the result of confirming receipt.
	 */
	class ReceiptHandler extends HttpResponseHandlerFragment<OrderDetailFragment> {

		public ReceiptHandler(OrderDetailFragment refrenceObject) {
			super(refrenceObject);
		}
		
		@Override
		public void onStart() {
			super.onStart();

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			if (responseBody != null) {
				Global.Payload payload = PayloadUtils.parsePayload(responseBody);
				// A null payload or a missing head produces no message at all.
				if (payload != null) {
					if (payload.getHead() != null) {
						if (payload.getHead().getErrorCode() != Global.PBErr.Err_Nil) {
							showShortToast(payload.getHead().getErrorMsg());
						} else {
							showShortToast("提交成功");
							// On success only the button is hidden; the order is not reloaded, so
							// the other views keep their earlier status.
							payNowButton.setVisibility(View.GONE);
						}
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();

		}
	
	}
}
