/*
 * Payment-mode screen that reads an order number and an amount from the hosting activity's intent,
 * lets the user pick one of two pay modes, and passes the amount, order number and mode to
 * OrderPayPresenter. setUpView wires the views and works out the amount once. onClick either
 * changes payMode and redraws the selection through updatePayModeView, or starts one payment
 * request guarded by submitting. The back control goes through confirmAbandon, whose right button
 * asks the presenter to navigate to orders.
 */
package com.solvinia.weal.ui.address;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.boji.park.image.NumberFormatter;
import com.solvinia.weal.ui.cart.OrderPayPresenter;
import com.solvinia.weal.ui.dialog.DialogListener;
import com.solvinia.weal.ui.dialog.MessageDialog;

public class PaymentFragment extends BaseFragment2 implements View.OnClickListener {
    private TextView aliPayView;
    private TextView wxPayView;
    private Button payButton;
    private TextView totalView;

    private String payNo;
    private float amount;
    /**
     * Starts at 2, so aliPayView is shown as selected when setUpView calls updatePayModeView.
     */
    private int payMode=2;
    private OrderPayPresenter presenter;

    /**
     * A pay click sets this and only resetSubmitting clears it, so repeated taps send at most one
     * fetchPayment until resetSubmitting is called.
     */
    private boolean submitting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before the view exists, so the click handlers and getPresenter
        // always find it.
        presenter = new OrderPayPresenter();
        setControl(presenter);
    }

    @Override
    protected int getInflateLayout() {
        return R.layout.weal_pay_modes_layout;
    }

    @Override
    protected void setUpView(View contentView) {
        contentView.findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmAbandon();
            }
        });
        ((TextView)contentView.findViewById(R.id.id_title)).setText("收银台");
        aliPayView = (TextView)contentView.findViewById(R.id.id_ali_pay);
        wxPayView = (TextView)contentView.findViewById(R.id.id_wx_pay);
        payButton = (Button)contentView.findViewById(R.id.id_pay_now);
        totalView = (TextView)contentView.findViewById(R.id.id_total_pay_money);

        payButton.setOnClickListener(this);
        aliPayView.setOnClickListener(this);
        wxPayView.setOnClickListener(this);

        // Without extras, payNo stays null and amount stays 0, so the total shows "¥ 0.0".
        if (getActivity().getIntent()!=null&&getActivity().getIntent().getExtras()!=null){
            payNo=getActivity().getIntent().getExtras().getString("payNo");
            amount=getActivity().getIntent().getExtras().getFloat("amount");
            float walletBalance=getActivity().getIntent().getExtras().getFloat("walletBat");
            // The wallet balance is subtracted and the difference goes through NumberFormatter and
            // back to a float. For example, 100 and 30 give 70 before formatting. A string that
            // Float.parseFloat cannot read would throw here.
            amount= Float.parseFloat(NumberFormatter.formatFloat(amount-walletBalance));
        }

        totalView.setText("¥ "+amount);

        updatePayModeView();
    }

    @Override
    public void onClick(View v) {
        if (v==wxPayView){
            payMode=4;
            updatePayModeView();
        }else if (v==aliPayView){
            payMode=2;
            updatePayModeView();
        }else if (v==payButton&&!submitting) {
            submitting=true;
            presenter.fetchPayment(amount, payNo, payMode);
        }
    }

    public void resetSubmitting() {
        submitting = false;
    }

    public void updatePayModeView() {
        // Any payMode other than 2 or 4 leaves both selection states unchanged.
        if (payMode==4) {
            wxPayView.setSelected(true);
            aliPayView.setSelected(false);
        }else if (payMode==2) {
            wxPayView.setSelected(false);
            aliPayView.setSelected(true);
        }
    }

    public void confirmAbandon(){
        // Both buttons close the dialog, because MessageDialog cancels itself after every click.
        // Only the right button does more: it asks the presenter to navigate to orders. The empty
        // extra keeps the title and the message visible.
        MessageDialog dialog=new MessageDialog(getActivity(),new DialogListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                presenter.navigateToOrders();
            }
        },"确定放弃付款?","下单后48小时订单将被取消，请尽快完成支付","","继续支付","放弃付款",true,true);
        dialog.showCentered();
    }

    public OrderPayPresenter getPresenter() {
        return presenter;
    }
}
