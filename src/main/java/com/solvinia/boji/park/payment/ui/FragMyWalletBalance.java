/*
 * Shows one account's balance and its paged change history, switching between the CNY wallet and
 * the O_COIN account by balanceFlag. setBalance must run before setUpView, because setUpView reads
 * the flag to pick the title, header text and colour. onResume and loadChargeLogs read the flag
 * again to pick the currency of each request. Each resume first animates the cached balance, then
 * AccountHandler animates the server's balance over it, while ChgLogHandler fills ChgLogAdapter
 * page by page. Paging uses a cursor: lastId is reset to 0 on resume or pull-down, and each
 * successful history reply overwrites it with the server's lastId for the next load-more.
 */
package com.solvinia.boji.park.payment.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.boji.park.payment.proto.ProtoParser;
import com.solvinia.boji.park.payment.request.ChargeRequests;
import com.solvinia.boji.park.payment.ui.util.AmountCountDownTimer;
import com.solvinia.boji.park.image.NumberFormatter;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.http.HttpResponseHandlerFragment.LOAD_ACTION;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.wediget.pullableview.PullRefreshListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import pb.pay.ali.jpkg.SolviniaPBPackageStub;
import pb.pay.ali.jpkg.SolviniaPBPackageStub.CMDResultStatus;
import pb.pay.ali.jpkg.SolviniaPBPackageStub.Command;
import pb.pay.ali.jpkg.charge.ChargeCMDStub;
import pb.pay.ali.jpkg.charge.ChargeCMDStub.CmdChargeApiFetchAccChgLogResp;
import pb.pay.ali.jpkg.charge.ChargeCMDStub.CmdChargeApiFetchAccChgLogResp.AccChgLog;
import pb.pay.ali.jpkg.charge.ChargeCMDStub.CmdChargeApiFetchAccountResp;
import pb.pay.ali.jpkg.charge.ChargeCMDStub.CurrencyType;

/**
 * 钱包余额
 */
public class FragMyWalletBalance extends BaseFragment2 implements OnClickListener, PullRefreshListener {
    private Button rechargeButton;
    private PullListView listView;
    private ChgLogAdapter adapter;
    private TextView balanceText;
    private View headerContainer;
    private ImageView balanceIcon;
    /**
     * Balance handed in through setBalance; only the first animation in onResume shows it, and the
     * server reply in AccountHandler does not write back into this field.
     */
    private double balance; // 保存余额的值
    private AmountCountDownTimer balanceAnimator; // 余额动画
    
    private int pageSize = 20;
    /**
     * Paging cursor sent with every history request; reset to 0 whenever the list reloads from the
     * top, otherwise holds the lastId from the previous successful reply.
     */
    private long lastId;
    /**
     * Assigned only by AccountHandler on a fully successful reply, so it stays null until then.
     */
    private ChargeCMDStub.Account account; // 当前的账户信息
    /**
     * Read by setUpView, onResume, loadChargeLogs and onClick, so it must be set through
     * setBalance before the view is set up for the titles and the request currency to agree.
     */
    private BALANCE_FLAG balanceFlag = BALANCE_FLAG.WALLET_BALANCE; // 默认是钱包余额
    
    
    /**
     * 余额类型
     */
    public enum BALANCE_FLAG {
        WALLET_BALANCE, // 钱包
        OUBI_BALANCE, // 欧币
    }
    /**
     * 设置余额及余额类型
     * @param balance
     * @param flag
     */
    public void setBalance(double balance, BALANCE_FLAG flag ) {
        // Only stores the values and redraws nothing, so a call after setUpView changes the
        // request currency and the recharge target but leaves the title, header text and colour as
        // they were.
        this.balance  = balance;
        this.balanceFlag = flag;
    }
    
    
    
    @Override
    protected int getInflateLayout() {
        return R.layout.park_frag_my_wallet;
    }

    /**
     * The balance card is added as a list header, so it scrolls with the history; pull-down
     * refresh starts on, and pull-up load-more stays off until a history reply reports more pages.
     */
    @Override
    protected void setUpView(View rootView) {
        TextView titleView = (TextView) rootView.findViewById(R.id.id_title);
        setBackButton(rootView.findViewById(R.id.id_back));
        
    	//设置右按钮
        rechargeButton = (Button) rootView.findViewById(R.id.id_confirm);
        rechargeButton.setText("充值");
        rechargeButton.setVisibility(View.VISIBLE);
        rechargeButton.setOnClickListener(this);
        
        
        listView = (PullListView) rootView.findViewById(R.id.id_listview);
        listView.setOnRefreshLoadListener(this);
        listView.setPullDownEnabled(true);
        listView.setPullUpEnabled(false);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        // Inflated with no parent because addHeaderView attaches it; later code reaches it only
        // through balanceText and headerContainer.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.park_frag_my_wallet_headview, null);
        balanceText = (TextView) headView.findViewById(R.id.id_account_balance);
        headerContainer = headView.findViewById(R.id.container);
        listView.addHeaderView(headView);
        // The adapter starts empty; rows arrive only through ChgLogHandler.
        adapter = new ChgLogAdapter(new ArrayList<ChargeCMDStub.CmdChargeApiFetchAccChgLogResp.AccChgLog>(), getActivity());
        listView.setAdapter(adapter);

        
        // Only the title, header label and header colour depend on the flag; the recharge button
        // text is the same in both branches.
        if (balanceFlag == BALANCE_FLAG.WALLET_BALANCE) {
            titleView.setText("钱包余额");
            TextView balanceTipText = (TextView) headView.findViewById(R.id.id_name);
            balanceTipText.setText(" 钱包余额（元）");
            headerContainer.setBackgroundColor(getResources().getColor(R.color.common_text_green_1));
        } else {
            rechargeButton.setText("充值");
            titleView.setText("欧币余额");
            TextView balanceTipText = (TextView) headView.findViewById(R.id.id_name);
            balanceTipText.setText(" 欧币余额（欧）");
            headerContainer.setBackgroundColor(Color.parseColor("#ff9900"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts the history from the first page and refetches the account, so
        // coming back from a recharge screen reloads both.
        lastId = 0;
        this.loadChargeLogs(LOAD_ACTION.ONREFRESH);
        
        // Guarded because balanceText is assigned only in setUpView; the cached double is narrowed
        // to float for the timer and is superseded once AccountHandler starts a new timer with the
        // server value.
        if (balanceText != null) {
            // 开始动画
            balanceAnimator =  new AmountCountDownTimer(500, 50, balanceText, (float)this.balance);
            balanceAnimator.start();
        }
        // request amount
        
        if (balanceFlag == BALANCE_FLAG.WALLET_BALANCE) {
            // WALLET_BALANCE asks for the CNY account; any other flag asks for O_COIN.
            ChargeRequests.fetchAccount(Command.ChargeApiFetchAccountRegiste, CurrencyType.CNY, new AccountHandler(this));
        } else {
            ChargeRequests.fetchAccount(Command.ChargeApiFetchAccountRegiste, CurrencyType.O_COIN, new AccountHandler(this));
        }
    }
    
    /**
     * Sends the current lastId and pageSize (20) for the flag's currency; the action travels
     * inside the handler so the reply knows whether its rows go to updateData or loadData.
     */
    public void loadChargeLogs(LOAD_ACTION action) {
        // request
        if (balanceFlag == BALANCE_FLAG.WALLET_BALANCE) {
            ChargeRequests.requestChargeLogs(lastId, pageSize, Command.ChargeApiFetchAccChgLogRegiste, CurrencyType.CNY, 
                   new ChgLogHandler(this, action));
        } else {
            ChargeRequests.requestChargeLogs(lastId, pageSize, Command.ChargeApiFetchAccChgLogRegiste, CurrencyType.O_COIN, 
                   new ChgLogHandler(this, action));
        }
        
    }
    
    /**
     * Pull-up is offered only while the latest history reply said hasMore, so load-more is not
     * available once the last page has arrived.
     */
    public void setLoadMoreEnabled(boolean hasMore) {
        if (hasMore) {
            listView.setPullUpEnabled(true);
        } else {
            listView.setPullUpEnabled(false);
        }
    }
    
    
    
    @Override
    public void onClick(View v) {
        // The recharge screen follows the current flag: the wallet recharge activity for
        // WALLET_BALANCE, the O-coin one otherwise.
        if (v == this.rechargeButton) {
        	if (balanceFlag == BALANCE_FLAG.WALLET_BALANCE) {
        		Intent intent = new Intent(getActivity(), ActSolviniaMarketRechargeWallet.class);
        		startActivity(intent);
        	} else {
        		Intent intent = new Intent(getActivity(), ActSolviniaMarketOuBiRechargeWallet.class);
        		startActivity(intent);
        	}
		}
    }
    
    
    ////////////// pull down listener - start
    
    @Override
    public void onRefresh() {
        // Pull-down drops the cursor back to 0 so the reply is treated as a fresh first page.
        lastId = 0;
        this.loadChargeLogs(LOAD_ACTION.ONREFRESH);
    }

    @Override
    public void onLoadMore() {
        // lastId is left as the last reply set it, so the request continues after the rows already
        // shown.
        this.loadChargeLogs(LOAD_ACTION.LOADERMORE);
    }
    
    ////////////// pull down listener - end
    
    /////////////// inner class - start
    class ChgLogAdapter extends BaseListAdapter2<AccChgLog> {

        public ChgLogAdapter(List<AccChgLog> list, Context context) {
            super(list, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the ChgLogHolder stored in their tag, so child views are looked
            // up only when a row is first inflated.
            ChgLogHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.my_wallet_history_item, null);
                holder = new ChgLogHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_pay);
                holder.descText = (TextView) convertView.findViewById(R.id.tv_pay_des);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_pay_time);
                holder.amountText = (TextView) convertView.findViewById(R.id.tv_pay_account);
                convertView.setTag(holder);
            } else {
                
                holder = (ChgLogHolder) convertView.getTag();
            }
            AccChgLog data = this.getItem(position);
            if (data != null) {
              
                // Only the exact string "+" counts as income; any other changeType is drawn as
                // outgoing. The sign comes from changeType and is put in front of the formatted
                // changeBal, so changeType "-" with changeBal 12.5 shows "-" followed by
                // formatDouble(12.5).
                if (data.getChangeType().equals("+")) { // 收入
                    holder.icon.setImageResource(R.drawable.income_icon);
                    holder.amountText.setText("+" + NumberFormatter.formatDouble(data.getChangeBal()));
                    holder.amountText.setTextColor(this.getContext().getResources().getColor(R.color.common_textview_yellow));
                } else { // 支出
                    holder.icon.setImageResource(R.drawable.outcome_icon);
                    holder.amountText.setText("-" + NumberFormatter.formatDouble(data.getChangeBal()));
                    holder.amountText.setTextColor(this.getContext().getResources().getColor(R.color.bottom_radiobutton_checked));
                }
                holder.descText.setText(data.getChangeRemark());
                holder.timeText.setText(DateUtil.formatDateTime(data.getChangeTime()));
            }
            return convertView;
        }
        
        class ChgLogHolder {
            ImageView icon;
            TextView descText;
            TextView timeText;
            TextView amountText;
        }
    }
    
    // 获取账户
    class AccountHandler extends HttpResponseHandlerFragment<FragMyWalletBalance> {
        /**
         * Each handler instance keeps its own dialog, opened in onStart and dismissed in onFinish.
         */
        private Dialog progressDialog;
        public AccountHandler(FragMyWalletBalance fragment) {
            super(fragment);
        }

        @Override
        public void onStart() {
            super.onStart();
            progressDialog = this.showProgressDialog(null, progressDialog);
        }

        @Override
        public void onSuccess(int status, Header[] headers, byte[] content) {
            // Four outcomes end in the same toast: an unparsable package, an unparsable payload, a
            // non-SUCCESS status, or a reply without an account. Only a complete success stores
            // account and animates its balance.
            SolviniaPBPackageStub.Package parseData = ProtoParser.parsePackage(content);
            if (parseData != null) {
                CmdChargeApiFetchAccountResp response = ProtoParser.parseMessage(parseData.getPackageExtData(), CmdChargeApiFetchAccountResp.class);
                if (response != null) {
                    if (parseData.getStatus() == CMDResultStatus.SUCCESS) {
                        account = response.getAccount();
                        if (account != null) {
                            Logger.e("TW", "account:" + account.getBalance());

                            if (balanceText != null) {
                                // 开始动画
                               balanceAnimator =  new AmountCountDownTimer(500, 50, balanceText, (float)account.getBalance());
                               balanceAnimator.start();
                            }
                        } else {
                            FragMyWalletBalance.this.showShortToast("没有加载到余额信息");
                        }
                    } else {
                        FragMyWalletBalance.this.showShortToast("没有加载到余额信息");
                    }
                } else {
                    FragMyWalletBalance.this.showShortToast("没有加载到余额信息");
                }
            } else {
                FragMyWalletBalance.this.showShortToast("没有加载到余额信息");
            }
        }

        @Override
        public void onFailure(int status, Header[] headers, byte[] content, Throwable error) {
            // Failure only logs the status; no toast is shown and the balance text keeps the value
            // from the cached-balance animation.
            Logger.e("TW", "onFailure:" + status);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismissProgressDialog(progressDialog);
        }
    }
    
   // 余额变动历史
    class ChgLogHandler extends HttpResponseHandlerFragment<FragMyWalletBalance> {
        
        private Dialog progressDialog;
        /**
         * Fixed per request: the action given to loadChargeLogs decides which adapter method
         * receives this reply's rows.
         */
        private LOAD_ACTION loadAction = LOAD_ACTION.ONREFRESH;
        
        public ChgLogHandler(FragMyWalletBalance fragment, LOAD_ACTION action) {
            super(fragment);
            this.loadAction = action;
        }

        @Override
        public void onStart() {
            super.onStart();
            progressDialog = this.showProgressDialog(null, progressDialog);
        }

        @Override
        public void onSuccess(int status, Header[] headers, byte[] content) {
            SolviniaPBPackageStub.Package parseData = ProtoParser.parsePackage(content);
            if (parseData != null) {
                CmdChargeApiFetchAccChgLogResp response = ProtoParser.parseMessage(parseData.getPackageExtData(), CmdChargeApiFetchAccChgLogResp.class);
                if (response != null) {
                    if (parseData.getStatus() == CMDResultStatus.SUCCESS) {
                        // hasMore and lastId are applied before the list is checked, so even an
                        // empty page moves the cursor and turns pull-up off when the server
                        // reports no more.
                        FragMyWalletBalance.this.setLoadMoreEnabled(response.getHasMore());
                        FragMyWalletBalance.this.lastId = response.getLastId();
                        List<AccChgLog> buyHistoryList = response.getLogsList();
                        if (!ListUtils.isEmpty(buyHistoryList)) {
                            // A refresh hands the rows to updateData; a load-more hands them to
                            // loadData.
                            if (this.loadAction == LOAD_ACTION.ONREFRESH) {
                                adapter.updateData(buyHistoryList);
                            } else {
                                adapter.loadData(buyHistoryList);
                            }
                            FragMyWalletBalance.this.listView.hideNoData();
                        } else {// 没有数据
                            // An empty page leaves the adapter's rows untouched and only sets the
                            // no-data text.
                            FragMyWalletBalance.this.listView.setNoDataText("暂无数据");
                        }
                        
                    } else {
                        FragMyWalletBalance.this.showShortToast("没有加载到历史信息");
                    }
                } else {
                    FragMyWalletBalance.this.showShortToast("没有加载到历史信息");
                }
            } else {
                FragMyWalletBalance.this.showShortToast("没有加载到历史信息");
            }
        }

        /**
         * History failures show nothing and change neither the list nor the cursor.
         */
        @Override
        public void onFailure(int status, Header[] headers, byte[] content, Throwable error) {
        }
        @Override
        public void onFinish() {
            super.onFinish();
            // Both indicators are stopped whichever action started the request, so one handler
            // class serves both refresh and load-more.
            FragMyWalletBalance.this.listView.onRefreshComplete();
            FragMyWalletBalance.this.listView.finishLoadMore();
            dismissProgressDialog(progressDialog);
        }
    }
    
    ///////////// inner class - end
}
