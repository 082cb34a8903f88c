/*
 * Shows one service order, identified by the uuid intent extra, and lets the user act on it.
 * onResume fetches the order detail each time the screen comes back, and showDetail fills the
 * header, provider row, image, action buttons, payment note, log rows and process steps from the
 * ViewOrderResp. The action buttons open confirm, refund or appeal dialogs, or open the payment
 * screen for the uuid. The confirm, refund, appeal and fetch requests show a progress dialog from
 * onStart to onFinish. A successful appeal triggers a fresh fetch, while a successful confirm or
 * refund only hides its own button.
 */
package com.solvinia.service.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.image.ImageLoadListener;
import com.solvinia.service.http.PhpServiceHttpClient;
import com.solvinia.service.http.ServiceHttpClient;
import com.solvinia.service.http.SuperServiceHttpResponseHandler;
import com.solvinia.service.ui.dialog.MakePhoneCallDialog;
import com.solvinia.service.ui.dialog.NormalDialog;
import com.solvinia.service.ui.dialog.ServiceAppealDialog;
import com.solvinia.service.utils.StringFormatUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import pb.oservice.OServiceCustBody;

/**
 * Implementing OnClickListener here lets all five action views share one onClick that dispatches
 * by view id.
 */
public class ServiceOrderDetailsActivity extends ActSolviniaFragmentBase implements View.OnClickListener {

    private ImageView iconView;
    private TextView titleView;
    private TextView priceView;
    private TextView proccessView;
    private TextView providerView;
    private TextView paymentDescView ;
    private View providerContainer ;
    private LinearLayout recordContainer;
    private LinearLayout statusContainer ;

    /**
     * Order key from the launching intent. It is sent with every request here and passed to the
     * payment screen.
     */
    private String uuid;

    private View refundView ;
    private View confirmView ;
    private View appealView ;
    private View payView ;
    private View payLeftView ;
    private View twoButtonContainer ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_item_order_detail_header);
        // If the extra is missing, uuid is null and is still passed unchanged to each request.
        uuid = getIntent().getStringExtra("uuid");
        setBackButton(findViewById(R.id.id_back));
        TextView textView = (TextView) findViewById(R.id.id_title);
        textView.setText("订单详情");

        titleView = (TextView) findViewById(R.id.product_name);
        priceView = (TextView) findViewById(R.id.product_price);
        proccessView = (TextView) findViewById(R.id.product_statu);
        providerView = (TextView) findViewById(R.id.service_producter_info);
        recordContainer = (LinearLayout) findViewById(R.id.record_container);
        statusContainer = (LinearLayout) findViewById(R.id.status_container);
        paymentDescView = (TextView) findViewById(R.id.payment_desc);
        twoButtonContainer = findViewById(R.id.two_button);
        refundView = findViewById(R.id.refund);
        confirmView = findViewById(R.id.confirm);
        appealView = findViewById(R.id.appeal);
        payView = findViewById(R.id.pay);
        payLeftView = findViewById(R.id.pay_left);
        providerContainer = findViewById(R.id.provider_container);
        
        iconView = (ImageView) findViewById(R.id.product_image);

        refundView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        payLeftView.setOnClickListener(this);
        payView.setOnClickListener(this);
        appealView.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the order each time the user comes back,
        // for example from the payment screen opened by pay or pay_left.
        requestForData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.confirm:// 确认
            confirm();
            break;

        case R.id.pay:// 选择支付方式
            ServiceConfirmOrderFromOrderActivity.startActivty(ServiceOrderDetailsActivity.this, uuid);
            break;

        case R.id.appeal:// 申诉
            appeal();
            break;

        case R.id.refund:// 退款
            refund();
            break;

        // pay_left opens the same payment screen as pay; the two differ only in which one
        // showActions makes visible.
        case R.id.pay_left:
            ServiceConfirmOrderFromOrderActivity.startActivty(ServiceOrderDetailsActivity.this, uuid);
            break;

        }
    }

    private void appeal() {
        // The dialog returns a reason string through onAppeal, and that callback is the only place
        // the appeal request is sent.
        new ServiceAppealDialog(ServiceOrderDetailsActivity.this, new ServiceAppealDialog.OnAppealDialogClickListener() {

            @Override
            public void onAppeal(String reason) {
                // The appeal goes through PhpServiceHttpClient with a plain
                // AsyncHttpResponseHandler, so any success status counts as accepted and the
                // response body is never read.
                PhpServiceHttpClient.appeal(uuid, reason, new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showInteractingProgressDialog("正在提交申诉");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        showShortToast("申诉成功");
                        // Reloads the whole detail so the buttons and status are rebuilt from what
                        // the server now returns.
                        requestForData();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        showShortToast("申诉失败");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Dismissing in onFinish covers both the success path and the failure
                        // path.
                        dismissInteractingProgressDialog();
                    }

                });
            }
        }).show();
    }

    private void confirm() {
        new NormalDialog(ServiceOrderDetailsActivity.this, "确认服务完成后,您的服务费将转至该服务商,是否确认完成?", new NormalDialog.OnDialogClickListener() {

            @Override
            public void onConfirmClick() {
                // Sent only after the user accepts the confirmation dialog; cancelling does
                // nothing.
                ServiceHttpClient.confirmOrder(uuid, new SuperServiceHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showInteractingProgressDialog("正在提交");
                    }

                    @Override
                    protected void onReturnSuccess(Object result) {
                        // Success hides only the confirm button and does not refetch, so the other
                        // views keep the state from the last load until the next onResume.
                        confirmView.setVisibility(View.GONE);
                        showShortToast("确认订单成功");
                    }

                    @Override
                    protected Class getClazz() {
                        return OServiceCustBody.ConfirmOrderResp.class;
                    }
                    
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissInteractingProgressDialog();
                    }

                });
            }

            @Override
            public void onCancelClick() {
            }
        }).show();
    }

    private void refund() {
        new NormalDialog(ServiceOrderDetailsActivity.this, "确认申请退款?", new NormalDialog.OnDialogClickListener() {

            @Override
            public void onConfirmClick() {
                // Follows the same flow as confirm: dialog, then progress, then the refund request
                // keyed by uuid.
                ServiceHttpClient.refund(uuid, new SuperServiceHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showInteractingProgressDialog("正在申请退款");
                    }

                    @Override
                    protected void onReturnSuccess(Object result) {
                        showShortToast("申请退款成功");
                        // As with confirm, only the refund button is hidden and the rest of the
                        // screen is not reloaded.
                        refundView.setVisibility(View.GONE);
                    }

                    @Override
                    protected Class getClazz() {
                        return OServiceCustBody.RefundApplyResp.class;
                    }
                    
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissInteractingProgressDialog();
                    }

                });
            }

            @Override
            public void onCancelClick() {
            }
        }).show();
    }

    private void requestForData() {
        ServiceHttpClient.requestForOrderDetail(uuid, new SuperServiceHttpResponseHandler() {

            @Override
            protected void onReturnSuccess(Object result) {
                // The cast relies on getClazz below returning ViewOrderResp.
                OServiceCustBody.ViewOrderResp resp = (OServiceCustBody.ViewOrderResp) result;
                showDetail(resp);
            }

            @Override
            protected Class getClazz() {
                return OServiceCustBody.ViewOrderResp.class;
            }
            
            @Override
            public void onStart() {
                super.onStart();
                // Shown on every onResume fetch, so the progress dialog appears each time the
                // screen comes back.
                showInteractingProgressDialog("正在获取数据");
            }
            
            @Override
            public void onFinish() {
                super.onFinish();
                dismissInteractingProgressDialog();
            }

        });
    }

    private void showDetail(final OServiceCustBody.ViewOrderResp resp) {
    	
    	// The header opens the sub-detail screen and passes it the whole response, so that screen
    	// needs no second request.
    	findViewById(R.id.head_container).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ServiceOrderSubDetails.startActivity(resp,ServiceOrderDetailsActivity.this);
			}
		});
    	
        final OServiceCustBody.DetailOrder order = resp.getOrder();
        titleView.setText(order.getProd().getProduct().getName());
        // The price shown is the order money formatted by StringFormatUtils, not the product price
        // that the sub-detail screen shows.
        priceView.setText("￥" + StringFormatUtils.getFormatedDoubleString(order.getInfo().getOrderMoney()));
        proccessView.setText(order.getOrder().getProcedureName());
        // The provider row and its call dialog appear only when the server block has a name;
        // otherwise the row is hidden.
        if(order.getServer().hasName()){
        	providerContainer.setVisibility(View.VISIBLE);
            providerView.setText(order.getServer().getName() + "  " + order.getServer().getMobile());
            providerContainer.setOnClickListener(new View.OnClickListener() {

    			@Override
    			public void onClick(View v) {
    				// Reads the mobile number from the order captured when the row was bound;
    				// after a reload the newer listener replaces this one.
    				new MakePhoneCallDialog(ServiceOrderDetailsActivity.this, "是否拨打服务商电话", order.getServer().getMobile()).show();
    			}
    		});
        }else{
        	providerContainer.setVisibility(View.GONE);
        }
        
        ImageOptionsManager.getInstance().getImageLoader().displayImage(order.getProd().getProduct().getImg(), iconView, new ImageLoadListener());
        
        showActions(resp);
        
        showPaymentDesc(resp);

        // Clearing first matters because showDetail runs on every fetch; without it, each onResume
        // or appeal would append duplicate log rows.
        recordContainer.removeAllViews();
        for (OServiceCustBody.Log item : order.getLogsList()) {
            // Each log entry becomes one row showing its remark and time, and either one is shown
            // as empty text when null.
            View view = getLayoutInflater().inflate(R.layout.service_view_order_detail_record, null);
            ((TextView) view.findViewById(R.id.state)).setText(item.getLogRemark() == null ? "" : item.getLogRemark());
            ((TextView) view.findViewById(R.id.date)).setText(item.getLogTime() == null ? "" : item.getLogTime());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            recordContainer.addView(view, params);
        }

        // Steps are rebuilt the same way, and an empty process list leaves the container cleared.
        statusContainer.removeAllViews();
        if(!ListUtils.isEmpty(order.getProcessList())){
        	// the first step has no arrow in front of it
        	boolean isFirst = true ;
        	for(OServiceCustBody.Process item : order.getProcessList()){
        		View view = getLayoutInflater().inflate(R.layout.service_view_process, null);
        		TextView status = (TextView) view.findViewById(R.id.status_txt);
        		status.setText(item.getName()); 
                // A status number of -1 draws the step grey; any other value draws it green.
                if(item.getStatus().getNumber() == -1){
                	status.setTextColor(getResources().getColor(R.color.common_text_black_4));
                	status.setBackgroundResource(R.drawable.shape_circle_grey);
                }else{
                	status.setTextColor(getResources().getColor(R.color.main_green_color));
                	status.setBackgroundResource(R.drawable.shape_circle_green);
                }
        		statusContainer.addView(view);
        		if(isFirst){
        			view.findViewById(R.id.arrow).setVisibility(View.GONE);
        			isFirst = false ;
        		}
        	}
        }
    }
    
    private void showPaymentDesc(OServiceCustBody.ViewOrderResp resp){
    	// Only the first payment entry's desc is shown; with no entries the view keeps whatever
    	// text it had before.
    	if(!ListUtils.isEmpty(resp.getOrder().getPayList())){
    		paymentDescView.setText(resp.getOrder().getPay(0).getDesc());
    	}
    }

    private void showActions(OServiceCustBody.ViewOrderResp resp) {
        if (ListUtils.isEmpty(resp.getButtonListList())) {
            // With no buttons, two_button, refund, pay and pay_left are all hidden.
            findViewById(R.id.two_button).setVisibility(View.GONE);
            findViewById(R.id.refund).setVisibility(View.GONE);
            payView.setVisibility(View.GONE);
            payLeftView.setVisibility(View.GONE);
        } else {
        	// Buttons are applied in list order, and each branch overwrites visibilities set by
        	// earlier ones, so later buttons mostly decide the result: for [6, 4], pay_left ends
        	// up shown and refund hidden.
        	boolean hasConfirm = false ;
            for (OServiceCustBody.Button button : resp.getButtonListList()) {
            	
            	// Numbers map to 5 confirm, 7 appeal, 6 refund, 4 pay_left and 3 pay; any other
            	// number hides pay, pay_left, refund and two_button.
            	if(button.getNumber() == 5){// 展示确认订单按钮
                    twoButtonContainer.setVisibility(View.VISIBLE);
                    confirmView.setVisibility(View.VISIBLE);
                    refundView.setVisibility(View.GONE);
                    payLeftView.setVisibility(View.GONE);
                    payView.setVisibility(View.GONE);
                    hasConfirm = true ;
            	}else if(button.getNumber() == 7){// 展示申诉按钮
                	twoButtonContainer.setVisibility(View.VISIBLE);
                    appealView.setVisibility(View.VISIBLE);
                    refundView.setVisibility(View.GONE);
                    payLeftView.setVisibility(View.GONE);
                    payView.setVisibility(View.GONE);
            	}else if(button.getNumber() == 6){// 显示退款按钮
            		refundView.setVisibility(View.VISIBLE);
            		twoButtonContainer.setVisibility(View.GONE);
            		payLeftView.setVisibility(View.GONE);
                    payView.setVisibility(View.GONE);
            	}else if(button.getNumber() == 4){// 去付款页面
                    payLeftView.setVisibility(View.VISIBLE);
                    refundView.setVisibility(View.GONE);
                    twoButtonContainer.setVisibility(View.GONE);
                    payView.setVisibility(View.GONE);
            	}else if(button.getNumber() == 3){
                    payView.setVisibility(View.VISIBLE);
                    payLeftView.setVisibility(View.GONE);
                    refundView.setVisibility(View.GONE);
                    twoButtonContainer.setVisibility(View.GONE);
                }else {
                    payView.setVisibility(View.GONE);
                    payLeftView.setVisibility(View.GONE);
                    refundView.setVisibility(View.GONE);
                    twoButtonContainer.setVisibility(View.GONE);
                }
            }
            // Confirm wins over later buttons: for [5, 6], the 6 hides two_button, then this step
            // restores two_button and confirm while refund stays visible.
            if(hasConfirm){
            	twoButtonContainer.setVisibility(View.VISIBLE);
                confirmView.setVisibility(View.VISIBLE);
            } else {
                // With no 5 in the list, confirm is hidden even if an earlier load had shown it.
                confirmView.setVisibility(View.GONE);
            }
        }

    }

}
