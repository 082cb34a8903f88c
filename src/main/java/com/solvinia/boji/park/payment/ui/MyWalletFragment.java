/*
 * Shows the CNY wallet and O_COIN balances side by side and opens the balance detail screen for
 * whichever row is tapped. Every resume sends one all-accounts request. AllAccountHandler walks
 * the returned items and writes each CNY or O_COIN balance both into its text view and into the
 * field that onClick later reads. onClick passes that cached balance and the matching
 * FragMyWalletBalance.BALANCE_FLAG as intent extras, so the detail screen starts from whatever
 * this screen last loaded.
 */
package com.solvinia.boji.park.payment.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.boji.park.payment.proto.ProtoParser;
import com.solvinia.boji.park.payment.request.ChargeRequests;
import com.solvinia.boji.park.image.NumberFormatter;
import com.solvinia.common.http.HttpResponseHandlerFragment;

import java.util.List;

import org.apache.http.Header;

import pb.pay.ali.jpkg.SolviniaPBPackageStub;
import pb.pay.ali.jpkg.SolviniaPBPackageStub.CMDResultStatus;
import pb.pay.ali.jpkg.SolviniaPBPackageStub.Command;
import pb.pay.ali.jpkg.charge.ChargeCMDStub.AccItem;
import pb.pay.ali.jpkg.charge.ChargeCMDStub.Account;
import pb.pay.ali.jpkg.charge.ChargeCMDStub.CmdChargeApiFetchAllAccResp;
import pb.pay.ali.jpkg.charge.ChargeCMDStub.CurrencyType;

/**
 * 我的钱包
 */
public class MyWalletFragment extends BaseFragment2 implements OnClickListener {

    private RelativeLayout walletLayout;
    private RelativeLayout oubiLayout;
    private TextView walletBalanceText;
    private TextView oubiBalanceText;
    
    private Account account; // 当前的账户信息
    
    /**
     * Both balances start at 0.0 and change only on a successful all-accounts reply, so a tap
     * before that reply passes 0.0 as the balance extra.
     */
    private double walletBalance; // 钱包余额
    private double oubiBalance; // 欧币余额
    
    @Override
    protected int getInflateLayout() {
        return R.layout.wallet_frag_layout;
    }
    
    @Override
    protected void setUpView(View rootView) {
        TextView titleView = (TextView) rootView.findViewById(R.id.id_title);
        titleView.setText("我的钱包");
        setBackButton(rootView.findViewById(R.id.id_back));
        
        walletLayout = (RelativeLayout) rootView.findViewById(R.id.rl_wallet);
        walletBalanceText = (TextView) rootView.findViewById(R.id.id_wallet_balance);
        oubiLayout = (RelativeLayout) rootView.findViewById(R.id.rl_oubi);
        oubiBalanceText = (TextView) rootView.findViewById(R.id.id_oubi_balance);
        walletLayout.setOnClickListener(this);
        
        oubiLayout.setOnClickListener(this);
    }
    
    @Override
    public void onResume() {
        // Reloading on every resume refreshes both balances after returning from the detail or
        // recharge screens.
        super.onResume();
        
        // 请求余额
        ChargeRequests.requestAllAccounts(Command.ChargeApiFetchAllAccRegiste, new AllAccountHandler(this));
    }
    
    @Override
    public void onClick(View v) {
        if (v == walletLayout) {
            Intent intent = new Intent(this.getActivity(), ActSolviniaMyWalletBalance.class);
            // The enum goes in through the Serializable overload of putExtra; the receiving
            // activity must read the values under the keys "balance" and "balance_flag".
            intent.putExtra("balance", this.walletBalance);
            intent.putExtra("balance_flag", FragMyWalletBalance.BALANCE_FLAG.WALLET_BALANCE);
            this.startActivity(intent);
        } else if (v == oubiLayout) { // 欧币余额
            Intent intent = new Intent(this.getActivity(), ActSolviniaMyWalletBalance.class);
            intent.putExtra("balance", this.oubiBalance);
            intent.putExtra("balance_flag", FragMyWalletBalance.BALANCE_FLAG.OUBI_BALANCE);
            this.startActivity(intent);
        }
        
    }
    
    // 所有账户信息
    class AllAccountHandler extends HttpResponseHandlerFragment<MyWalletFragment> {
        /**
         * Owned by this handler: shown in onStart and dismissed in onFinish.
         */
        private Dialog progressDialog;
        public AllAccountHandler(MyWalletFragment fragment) {
            super(fragment);
        }

        @Override
        public void onStart() {
            super.onStart();
            progressDialog = this.showProgressDialog(null, progressDialog);
        }

        @Override
        public void onSuccess(int status, Header[] headers, byte[] content) {
            // A null package, a null payload, a non-SUCCESS status and an empty item list all end
            // in the same toast, and both balances keep their previous values.
            SolviniaPBPackageStub.Package parseData = ProtoParser.parsePackage(content);
            if (parseData != null) {
                CmdChargeApiFetchAllAccResp response = ProtoParser.parseMessage(parseData.getPackageExtData(), CmdChargeApiFetchAllAccResp.class);
                if (response != null) {
                    if (parseData.getStatus() == CMDResultStatus.SUCCESS) {
                        List<AccItem> itemsList = response.getItemsList();
                        if (!ListUtils.isEmpty(itemsList)) {
                            // Items whose currency is neither CNY nor O_COIN are skipped; if one
                            // currency appears twice, the later item overwrites the earlier one's
                            // field and text.
                            for (int i = 0; i < itemsList.size(); i++) {
                                AccItem accItem = itemsList.get(i);
                                if (accItem != null) {
                                    if (accItem.getCurrType() == CurrencyType.CNY) {
                                        walletBalance = accItem.getBalance();
                                        walletBalanceText.setText(NumberFormatter.formatDouble(accItem.getBalance()));
                                        Logger.e("TW", "CNY:" + NumberFormatter.formatDouble(accItem.getBalance()));
                                    } else if (accItem.getCurrType() == CurrencyType.O_COIN) {
                                        oubiBalance = accItem.getBalance();
                                        oubiBalanceText.setText(NumberFormatter.formatDouble(accItem.getBalance()));
                                        Logger.e("TW", "O_COIN:" + accItem.getBalance());
                                    }
                                }
                            }
                        } else {
                            MyWalletFragment.this.showShortToast("没有加载到钱包信息");
                        }
                        
                        
                    } else {
                        MyWalletFragment.this.showShortToast("没有加载到钱包信息");
                    }
                } else {
                    MyWalletFragment.this.showShortToast("没有加载到钱包信息");
                }
            } else {
                MyWalletFragment.this.showShortToast("没有加载到钱包信息");
            }
        }

        @Override
        public void onFailure(int status, Header[] headers, byte[] content, Throwable error) {
            // Failure only logs the status; both text views and both cached balances keep their
            // previous values.
            Logger.e("TW", "onFailure:" + status);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismissProgressDialog(progressDialog);
        }
    }
}
