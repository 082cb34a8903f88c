/*
 * Shows one bidding item: its picture, title and price, the user's own offers, a price input for
 * placing offers, and either a countdown or the final result. Each resume loads the detail with
 * fetchQiDi, and DetailLoadHandler copies the response into fields. It then starts three chained
 * requests: the user's offers (OffersLoadHandler), the box items (BoxItemsHandler), and a start or
 * close countdown. When the close countdown finishes it reloads the detail, which then shows the
 * result. Placing an offer goes through OfferResponseHandler, which reloads the first page of
 * offers. The fields are shared state between these callbacks, the click handler and the price
 * watcher.
 */
package com.solvinia.bidding.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.bidding.BiddingPopup;
import com.solvinia.bidding.api.BiddingApi;
import com.solvinia.bidding.protocol.PayloadUtils;
import com.solvinia.bidding.ui.adapter.OfferListAdapter;
import com.solvinia.bidding.ui.widget.ConfirmDialog;
import com.solvinia.boji.park.mine.api.AppUpdater;
import com.solvinia.boji.park.payment.ui.ActSolviniaMarketOuBiRechargeWallet;
import com.solvinia.circle.ui.activity.ActSolviniaCircleWebView;
import com.solvinia.common.bean.AppVersionBean;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.share.ShareManager;
import com.solvinia.common.util.DateUtil;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.common.util.ScreenUtil;
import com.solvinia.common.wediget.LeftTimeTextView;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.login.ui.ActSolviniaLogin;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import pb.bidding.Bidding;

import pb_global.Global;

/**
 * Also acts as the confirm listener for the insufficient-balance dialog, whose confirm opens the
 * recharge wallet screen.
 */
public class BiddingDetailFragment2 extends BaseFragment2 implements View.OnClickListener, ConfirmDialog.OnConfirmListener {

    /**
     * Intent and saved-state key for the string bidding key that fetchQiDi uses; it is also passed
     * on to the prize screen.
     */
    public static final String BIDDING_DETAIL_KEY = "_bidding_detail_key";
    /**
     * Intent key for the numeric bidding id passed to the prize and box screens.
     */
    public static final String BIDDING_ID_KEY = "_bidding_id";

    private View headView;
    private View footView;

    private TextView shopNameText;
    private TextView shopPriceText;
    private ImageView detailImage;
    private EditText priceInput;
    private View bargainButton;
    private TextView leftNumCount;
    private TextView gainText;
    private TextView gainPriceSelf;
    private TextView gainPrice;
    private TextView userInfo;
    private TextView gainTime;
    private TextView timeTag;
    private TextView bargainCount;
    private TextView bargainCost;
    private TextView feeText;

    private View bargainContainer;
    private View resultNoGain;
    private View resultSelfContainer;
    private View resultContainer;

    private PullListView listView;
    private ImageView recordArrow;
    private View recordTopContainer;
    private LeftTimeTextView countdownView;
    private View ruleContainer;
    private ImageView ruleArrow;
    private TextView recordCount;

    private Button confirmButton;
    private Button boxButton;

    private OfferListAdapter offersAdapter;

    private View dropBoxView;
    private ImageView openBoxButton;
    private ImageView closeDropButton;
    private BiddingPopup dropBox;
    private ImageView boxPoint;

    /**
     * Base share link; the click handler appends biddingKey to it to build the link it shares.
     */
    private String shareUrl = AppContext.getContext().getResources().getString(R.string.boji_bidding_share_url);
    /**
     * Read from the launching intent or from saved state. It keys every detail fetch and the
     * BiddingRecordFragment cache entries.
     */
    private String biddingKey = "";
    private String shopTitle = "";
    private String shopDesc = "";
    private String shopUrl;
    /**
     * Taken from each detail response and passed to the prize screen.
     */
    private long winUserId = 0;
    /**
     * Order id from the detail response; the order-detail screen receives it once the prize has
     * been received.
     */
    private long orderId = 0;
    private String servicePhone = "";

    /**
     * Backing list of the adapter, so the shown records change only through this list plus
     * notifyDataSetChanged. The record arrow collapses the list by clearing it.
     */
    private List<Bidding.PBRespFetchUserOffers.Offer> offers = new ArrayList<Bidding.PBRespFetchUserOffers.Offer>();
    /**
     * Copy of offers taken after each offers load, used to refill offers when the record list is
     * expanded again.
     */
    private List<Bidding.PBRespFetchUserOffers.Offer> allOffers = new ArrayList<Bidding.PBRespFetchUserOffers.Offer>();

    /**
     * Server clock in milliseconds from the last detail response head; it is compared with openAt
     * and closeAt to pick the page state.
     */
    private long serverTime = 0;
    /**
     * Start time in the same millisecond scale as serverTime.
     */
    private long openAt = 0;
    /**
     * Close time in milliseconds; startCountdown derives the remaining time from it and
     * showBiddingResult prints it.
     */
    private long closeAt = 0;
    private String adPicUrl = "";
    private String detailLink = "";
    private float offerPrice = 0; //每次出价手续费（欧币）
    /**
     * Device clock minus server clock from the last detail load. Subtracting it from
     * System.currentTimeMillis() estimates the current server time.
     */
    private long localTimeOffset = 0;
    private long biddingId = 0;
    /**
     * Index of the last offer loaded. The scroll listener sends it as the start of the next page.
     * It goes back to 0 whenever the detail is reloaded for a result.
     */
    private int offerIndex = 0;
    /**
     * Last price parsed from the input; the toasts in OfferResponseHandler repeat it back to the
     * user.
     */
    private float myOfferPrice = 0;

    private String shopTitleText = "";
    private int offerLimit = 0; //包括额外出价的总价次数
    private int singleOfferLimit = 0; //每人出价次数
    private int totalOfferCount = 0;
    private int fee = 0; //中标手续费
    private float price = 0; //奖品原价（元）
    private float winPrice = 0; //中标价格（元）

    private Bidding.PBOffer winOffer = null;
    private Bidding.PBQiDi.OfferStatus offerStatus = Bidding.PBQiDi.OfferStatus.Type_Nil; //奖品状态

    /**
     * Set once the close countdown finishes, so the reload that follows shows the result even if
     * the server time is not yet past closeAt.
     */
    private boolean biddingEnded = false;
    /**
     * True while the offer input is open. OffersLoadHandler reads it to decide whether the offer
     * button stays clickable.
     */
    private boolean biddingInProgress = false;

    // 出价输入的最大长度，超过上限后限制为当时的输入长度
    int maxInputLength = 1000;
    /**
     * True while no cap taken from a large value is in force; the price watcher switches it.
     */
    boolean unlimitedInput = true;


    @Override
    protected int getInflateLayout() {
        // Layout holding the back button, title, share button, box button and the pull list.
        return R.layout.frag_bidding_detail;
    }

    /**
     * Reads the intent extras, wires the buttons, builds the list with its header and footer, and
     * installs the paging scroll listener and the price watcher. Data is loaded later, in
     * onResume.
     */
    @Override
    protected void setUpView(View view) {

        // Both extras are optional. Without the detail key, biddingKey stays empty until saved
        // state restores it.
        if (getActivity().getIntent() != null) {
            Intent intent = getActivity().getIntent();
            if (intent.hasExtra(BIDDING_DETAIL_KEY)) {
                biddingKey = intent.getStringExtra(BIDDING_DETAIL_KEY);
            }
            if (intent.hasExtra("_bidding_service_phone")) {
                servicePhone = intent.getStringExtra("_bidding_service_phone");
            }
        }

        setBackButton(view.findViewById(R.id.id_back));
        ((TextView) view.findViewById(R.id.id_title)).setText("夺宝详情");
        confirmButton = (Button) view.findViewById(R.id.id_confirm);
        confirmButton.setOnClickListener(this);

        boxButton = (Button) view.findViewById(R.id.bidding_box);
        boxPoint = (ImageView) view.findViewById(R.id.notify_point);
        boxButton.setOnClickListener(this);
        listView = (PullListView) view.findViewById(R.id.id_listview);
        // Pull gestures are turned off; further pages load from the scroll listener below instead.
        listView.setPullDownEnabled(false);
        listView.setPullUpEnabled(false);

        // The header and footer are added before setAdapter, which older Android versions require.
        // Each init method also assigns the view fields that the later handlers use.
        initHeader();
        initDropBox();
        initFooter();
        // The adapter is kept across view rebuilds and always wraps the same offers list.
        if (offersAdapter == null) {
            offersAdapter = new OfferListAdapter(offers, getActivity());
        }
        listView.setAdapter(offersAdapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Logger.e("TW", "offerIndex---" + offerIndex);
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // getCount includes the header and footer, so this test means the list has
                    // been scrolled to its very end.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        // Paging is tried only once at least one full page of 20 is shown (a
                        // collapsed list shows none), and only for a logged-in user. It appends
                        // starting from offerIndex.
                        if (offers.size() >= 20) {
                            if (UserSession.getInstance().getUserId() != 0) {
                                //分页使用
                                BiddingApi.fetchUserOffers(biddingId, UserSession.getInstance().getUserId(), offerIndex, 20, new OffersLoadHandler(BiddingDetailFragment2.this, true));
                            }
                        }

                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        initPriceWatcher();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The detail is refetched on every resume, so returning from any other screen shows fresh
        // state.
        BiddingApi.fetchQiDi(biddingKey, new DetailLoadHandler(this));
    }

    private void initHeader() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_view_bidding_detail, null);
        // Background alpha 180 of 255 keeps the time strip semi-transparent over the picture.
        headView.findViewById(R.id.time_container).getBackground().setAlpha(180);

        detailImage = (ImageView) headView.findViewById(R.id.iv_bidding_detail);
        timeTag = (TextView) headView.findViewById(R.id.tv_distance_time_tag);
        countdownView = (LeftTimeTextView) headView.findViewById(R.id.tv_distance_time);
        shopNameText = (TextView) headView.findViewById(R.id.tv_shop_name);
        shopPriceText = (TextView) headView.findViewById(R.id.tv_shop_price);
        priceInput = (EditText) headView.findViewById(R.id.id_et_price);
        bargainButton = headView.findViewById(R.id.bargain);
        leftNumCount = (TextView) headView.findViewById(R.id.tv_left_num_count);
        gainText = (TextView) headView.findViewById(R.id.gain);
        gainPriceSelf = (TextView) headView.findViewById(R.id.gain_price_self);
        gainPrice = (TextView) headView.findViewById(R.id.gain_price);
        userInfo = (TextView) headView.findViewById(R.id.tv_user_info);
        gainTime = (TextView) headView.findViewById(R.id.tv_gain_time);
        recordArrow = (ImageView) headView.findViewById(R.id.bidding_record_arrow);

        bargainContainer = headView.findViewById(R.id.bargain_container);
        resultNoGain = headView.findViewById(R.id.result_no_gain);
        resultSelfContainer = headView.findViewById(R.id.result_container_self);
        resultContainer = headView.findViewById(R.id.result_container);
        recordTopContainer = headView.findViewById(R.id.bidding_record_top_container);
        recordCount = (TextView) headView.findViewById(R.id.record_count);

        ScreenUtil.setupInput(priceInput);
        bargainButton.setOnClickListener(this);
        gainText.setOnClickListener(this);
        detailImage.setOnClickListener(this);
        recordArrow.setOnClickListener(this);
        // listView must already be assigned, which is why setUpView calls initHeader after finding
        // the list.
        listView.addHeaderView(headView);
    }

    private void initDropBox() {
        dropBoxView = LayoutInflater.from(getActivity()).inflate(R.layout.view_bidding_drop_bao, null);
        // Popup shown by OfferResponseHandler when an offer response reports a hit.
        dropBox = new BiddingPopup(getActivity(), dropBoxView);
        openBoxButton = (ImageView) dropBoxView.findViewById(R.id.open_box);
        openBoxButton.setOnClickListener(this);
        closeDropButton = (ImageView) dropBoxView.findViewById(R.id.close_drop);
        closeDropButton.setOnClickListener(this);
    }

    private void initFooter() {
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.foot_view_bidding_detail, null);
        bargainCount = (TextView) footView.findViewById(R.id.tv_bargain_count);
        bargainCost = (TextView) footView.findViewById(R.id.tv_bargain_cost);
        feeText = (TextView) footView.findViewById(R.id.tv_fee);
        ruleContainer = footView.findViewById(R.id.bidding_rule_container);
        ruleArrow = (ImageView) footView.findViewById(R.id.bidding_rule_arrow);
        ruleArrow.setOnClickListener(this);

        listView.addFooterView(footView);
    }

    @Override
    public void onClick(View v) {
        // Dispatch works by comparing the clicked view with the stored fields.
        if (v == detailImage) {
            Intent intent = new Intent(getActivity(), ActSolviniaCircleWebView.class);
            intent.putExtra("URL", detailLink);
            intent.putExtra("PIC", "");
            intent.putExtra("TITLE", "宝贝详情");
            intent.putExtra("NEED_SHOW_SHARE", false);
            startActivity(intent);
        } else if(v == closeDropButton) {
            // Closing the popup without opening it shows the box button and its dot so the box can
            // still be reached.
            dropBox.dismissDialog();
            boxButton.setVisibility(View.VISIBLE);
            boxPoint.setVisibility(View.VISIBLE);
        } else if (v == bargainButton) {
            // A logged-out user is sent to login and no offer is sent.
            if (!UserSession.getInstance().isLoginPass()) {
                Intent intent = new Intent(getActivity(), ActSolviniaLogin.class);
                startActivity(intent);
            } else {
                String price = priceInput.getText().toString().trim();
                if (TextUtils.isEmpty(price)) {
                    showShortToast("请输入价格");
                } else {
                    // Text that is not a number gets the same prompt as empty input, and no
                    // request is sent.
                    try {
                        myOfferPrice = Float.valueOf(price);
                    } catch (NumberFormatException e) {
                        showShortToast("请输入价格");
                        return;
                    }
                    BiddingApi.doOfferV2(biddingId, UserSession.getInstance().getUserId(), myOfferPrice, new OfferResponseHandler(this));
                }
            }
        } else if (v == confirmButton) {
            ShareManager.getInstance(getActivity()).showBiddingShareDialog(shopTitle, shopDesc, shopUrl, shareUrl + biddingKey);
        } else if (v == gainText) {
            // Once the prize is received, the button opens the order. Otherwise it opens the prize
            // screen with request code 100, which onActivityResult handles.
            if (offerStatus == Bidding.PBQiDi.OfferStatus.Type_Received) {
                Intent intent = new Intent(getActivity(), ActBiddingOrderDetail.class);
                intent.putExtra("_bidding_order_id", orderId);
                intent.putExtra("_bidding_service_phone", servicePhone);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), ActhuhooBiddingAcceptPrize.class);
                intent.putExtra(BIDDING_DETAIL_KEY, biddingKey);
                intent.putExtra(BIDDING_ID_KEY, biddingId);
                intent.putExtra("_win_user_id", winUserId);
                intent.putExtra("_shop_name", shopTitle);
                intent.putExtra("_shop_url", shopUrl);
                intent.putExtra("_shop_price", winPrice);
                intent.putExtra("_shop_fee", fee);
                startActivityForResult(intent, 100);
            }
        } else if (v == recordArrow) {
            // Toggles the record list. An empty list is refilled from allOffers and the arrow
            // points up; a full list is cleared and the arrow points down.
            if (ListUtils.isEmpty(offers)) {
                offers.addAll(allOffers);
                recordArrow.setImageResource(R.drawable.ic_arrowup);
            } else {
                offers.clear();
                recordArrow.setImageResource(R.drawable.ic_arrowdown);
            }

            offersAdapter.notifyDataSetChanged();
        } else if (v == ruleArrow) {
            // Toggles the rule text in the footer and flips its arrow.
            if (ruleContainer.getVisibility() == View.VISIBLE) {
                ruleContainer.setVisibility(View.GONE);
                ruleArrow.setImageResource(R.drawable.ic_arrowdown);
            } else if (ruleContainer.getVisibility() == View.GONE) {
                ruleContainer.setVisibility(View.VISIBLE);
                ruleArrow.setImageResource(R.drawable.ic_arrowup);
                listView.setSelection(listView.getBottom());
            }
        } else if (v == boxButton) {
            // Request code 1022 makes onActivityResult reload the detail however the box screen
            // ends.
            Intent intent = new Intent(getActivity(), ActBiddingBox.class);
            intent.putExtra(BIDDING_ID_KEY, biddingId);
            intent.putExtra("_bidding_service_phone", servicePhone);
            startActivityForResult(intent, 1022);
        } else if(v == openBoxButton){
            // The popup's open button dismisses it first, then opens the same box screen as the
            // box button.
            dropBox.dismissDialog();
            Intent intent = new Intent(getActivity(), ActBiddingBox.class);
            intent.putExtra(BIDDING_ID_KEY, biddingId);
            intent.putExtra("_bidding_service_phone", servicePhone);
            startActivityForResult(intent, 1022);
        }
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(getActivity(), ActSolviniaMarketOuBiRechargeWallet.class);
        startActivity(intent);
    }

    /**
     * Fills the header from fields that DetailLoadHandler has just set; price is shown with a yuan
     * sign.
     */
    private void bindShopInfo() {
        ImageOptionsManager.getInstance().getImageLoader().displayImage(adPicUrl, detailImage, ImageOptionsManager.getInstance().getRectangleOptions());
        shopNameText.setText(shopTitleText);
        shopPriceText.setText("¥" + price);
    }

    /**
     * A per-user limit of 0 is shown as unlimited. The offer fee and the win fee come from the
     * same detail response.
     */
    private void updateBargainCount() {
        if (singleOfferLimit == 0) {
            bargainCount.setText("出价次数：不限");
        } else {
            bargainCount.setText("出价次数：" + singleOfferLimit + "次/人");
        }

        bargainCost.setText("出价手续费：" + offerPrice + "欧币/次");
        feeText.setText("中标手续费：¥" + fee);
    }

    /**
     * A logged-out user gets no offers request, only the total allowance, for example 7 when the
     * per-user limit is 5 and the extra limit is 2. A logged-in user gets the first page of 20,
     * replacing the list.
     */
    private void loadOffers() {
        if (UserSession.getInstance().getUserId() == 0) {
            ruleArrow.setVisibility(View.GONE);
            leftNumCount.setText("(" + offerLimit + "次)");
        } else {
            BiddingApi.fetchUserOffers(biddingId, UserSession.getInstance().getUserId(), 0, 20, new OffersLoadHandler(this, false));
        }
    }

    /**
     * Opens the offer input and hides all three result panels, then counts down to closeAt.
     */
    private void startCountdown() {
        biddingInProgress = true;
        bargainContainer.setVisibility(View.VISIBLE);
        bargainContainer.setBackgroundResource(R.drawable.cut_price_bg);
        bargainButton.setClickable(true);
        resultNoGain.setVisibility(View.GONE);
        resultSelfContainer.setVisibility(View.GONE);
        resultContainer.setVisibility(View.GONE);

        // Estimated server time is subtracted from closeAt, plus one second. For example 90061000
        // ms left splits into 1 day, 1 hour, 1 minute and 1 second in the call below.
        long closeLeftAt = closeAt - (System.currentTimeMillis() - localTimeOffset) + 1000;
        if (closeLeftAt > 0) {
            timeTag.setText("剩余");
            // Any running countdown is stopped and its pending callback removed first, because
            // every detail reload can reach this point again.
            countdownView.stop();
            countdownView.removeCallbacks(countdownView);
            countdownView.startCountdown(
                    closeLeftAt / 86400000L,
                    closeLeftAt % 86400000L / 3600000L,
                    closeLeftAt % 3600000L / 60000L,
                    closeLeftAt % 3600000L % 60000L / 1000L,
                    new LeftTimeTextView.CountdownFinishListener() {

                        @Override
                        public void onFinish() {
                            // Marks the end and resets paging, then waits a second before
                            // refetching the detail, whose handler then takes the result branch
                            // because biddingEnded is set.
                            biddingEnded = true;
                            offerIndex = 0;
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            BiddingApi.fetchQiDi(biddingKey, new DetailLoadHandler(BiddingDetailFragment2.this));
                        }
                    },
                    1);
        }
    }

    /**
     * Hides the offer input and shows exactly one result panel: no winner, the current user won,
     * or another user won. The record list then highlights its lowest entry.
     */
    private void showBiddingResult() {
        biddingInProgress = false;
        bargainContainer.setVisibility(View.GONE);
        resultNoGain.setVisibility(View.GONE);
        resultSelfContainer.setVisibility(View.GONE);
        resultContainer.setVisibility(View.GONE);
        timeTag.setVisibility(View.VISIBLE);
        countdownView.setVisibility(View.VISIBLE);

        offersAdapter.setHighlightLowest(true);
        offersAdapter.notifyDataSetChanged();
        timeTag.setText("结束于");
        countdownView.setText(DateUtil.formatDateTime(closeAt));

        // The cache entry for this bidding key is overwritten as the state advances: ended, then
        // the prize-claim text for a self win, then the received text.
        BiddingRecordFragment.cache.put(biddingKey, "已结束");

        // A winning price of 0 is taken to mean nobody won.
        if (winOffer.getPrice() == 0) {
            resultNoGain.setVisibility(View.VISIBLE);
        } else {
            // The current user is the winner when the winning offer's passport id equals the
            // session user id.
            if (winOffer.getPassportId() == UserSession.getInstance().getUserId()) {
                resultSelfContainer.setVisibility(View.VISIBLE);
                BiddingRecordFragment.cache.put(biddingKey, "领奖");
                gainPriceSelf.setText("¥ " + winOffer.getPrice());
                if (offerStatus == Bidding.PBQiDi.OfferStatus.Type_Received) {
                    gainText.setText("查看订单");
                } else {
                    gainText.setText("领奖");
                }
            } else {
                resultContainer.setVisibility(View.VISIBLE);
                gainPrice.setText("¥ " + winOffer.getPrice());

                String phone = winOffer.getPhone();
                String nickName = winOffer.getNickName();
                // With a non-empty phone, "abcdefghijk" is shown as "abc****hijk".
                if (!TextUtils.isEmpty(phone)) {
                    // 隐藏手机号第4到7位
                    phone = phone.substring(0, 3) + "****" + phone.substring(7);
                }

                userInfo.setText(nickName + "(" + phone + ")");
                gainTime.setText(DateUtil.format(winOffer.getCreatedAt(), "yyyy-MM-dd"));
            }
        }

        // A received prize overrides any earlier cache text for this key.
        if (offerStatus == Bidding.PBQiDi.OfferStatus.Type_Received) {
            BiddingRecordFragment.cache.put(biddingKey, "已领奖");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the key and the service phone are saved; everything else is reloaded on resume.
        outState.putString(BIDDING_DETAIL_KEY, biddingKey);
        outState.putString("service_phone", servicePhone);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Restoring here, before onResume, lets the refetch in onResume use the saved key.
        if (savedInstanceState != null) {
            biddingKey = savedInstanceState.getString(BIDDING_DETAIL_KEY);
            servicePhone = savedInstanceState.getString("service_phone");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the prize screen (code 100) resets paging and reloads the
        // detail. If that screen returns an order id, the order detail opens, marked as coming
        // from the prize flow.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            Logger.info("DEV", "BiddingDetailNew---onActivityResult");
            offerIndex = 0;
            BiddingApi.fetchQiDi(biddingKey, new DetailLoadHandler(this));
            if (data != null && data.hasExtra("_bidding_order_id")) {
                long orderId = data.getLongExtra("_bidding_order_id", 0);

                Intent ordDetail = new Intent(getActivity(), ActBiddingOrderDetail.class);
                ordDetail.putExtra("_bidding_order_id", orderId);
                ordDetail.putExtra("_is_from_accept_prize", true);
                startActivity(ordDetail);
            }
        } else if (requestCode == 1022) {
            BiddingApi.fetchQiDi(biddingKey, new DetailLoadHandler(this));
        }
    }

    /**
     * Parses the detail response. It stores the server clock and all item fields, starts the
     * offers and box-item requests, and picks one of three states: not yet open, open with a
     * countdown, or ended with a result.
     */
    class DetailLoadHandler extends HttpResponseHandlerFragment<BiddingDetailFragment2> {

        private Dialog progressDialog;

        public DetailLoadHandler(BiddingDetailFragment2 fragment) {
            super(fragment);
        }

        @Override
        public void onStart() {
            super.onStart();
            // The dialog field is passed back in and the returned dialog stored, so onFinish can
            // dismiss the same one.
            progressDialog = showProgressDialog("正在加载信息", progressDialog);
        }

        @Override
        public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
            super.onSuccess(arg0, arg1, arg2);
            if (arg2 != null) {
                Bidding.PBRespFetchQiDi detailResp = null;
                Global.Payload payload = PayloadUtils.parsePayload(arg2);
                if (payload != null) {
                    if (payload.getHead() != null) {
                        // Any error code shows the server message and stops. Only the not-found
                        // error also finishes the activity, with need_finish set in the result
                        // intent.
                        if (payload.getHead().getErrorCode() != Global.PBErr.Err_Nil) {
                            BiddingDetailFragment2.this.showShortToast(payload.getHead().getErrorMsg());

                            if (payload.getHead().getErrorCode() == Global.PBErr.ErrQiDi_QiDiNotFound) {
                                Intent intent = new Intent();
                                intent.putExtra("need_finish", true);
                                BiddingDetailFragment2.this.finishActivity(intent);
                            }
                            return;
                        } else {
                            // A device clock 5000 ms ahead of the server gives a localTimeOffset
                            // of 5000, which startCountdown later subtracts.
                            serverTime = payload.getHead().getTimestamp();
                            localTimeOffset = System.currentTimeMillis() - serverTime;
                        }
                    }

                    if (payload.getExtentionData() != null) {
                        detailResp = PayloadUtils.parseMessage(payload.getExtentionData(), Bidding.PBRespFetchQiDi.class);
                        if (detailResp != null) {
                            Bidding.BiddingEvent event = detailResp.getEvent();
                            // An event with code "1" only adds a gift toast; the rest of the
                            // response is handled as usual.
                            if (event != null && event.getCode().equals("1")) {
                                BiddingDetailFragment2.this.showShortToast("恭喜您获得ACME平台赠送的免费欧币礼包");
                            }

                            Bidding.PBQiDi qiDi = detailResp.getQidi();
                            if (qiDi != null) {
                                winOffer = qiDi.getWinOffer();
                                offerStatus = qiDi.getOffserStatus();
                                adPicUrl = qiDi.getAdPic().getUrl();
                                detailLink = qiDi.getDetailLink();
                                biddingId = qiDi.getId();
                                openAt = qiDi.getWillOpenAt();
                                closeAt = qiDi.getWillCloseAt();
                                offerPrice = qiDi.getOfferPrice();
                                // Total allowance is the per-user limit plus the extra limit, so 5
                                // and 2 give 7. A total of 0 is treated as unlimited by
                                // OffersLoadHandler.
                                offerLimit = qiDi.getSingleUserOfferLimit() + qiDi.getExtraCountLimit();
                                singleOfferLimit = qiDi.getSingleUserOfferLimit();
                                shopTitleText = qiDi.getTitle();
                                price = qiDi.getPrice();
                                fee = qiDi.getFee();
                                shopTitle = qiDi.getTitle();
                                shopDesc = qiDi.getDesc();
                                shopUrl = qiDi.getIconPic().getUrl();
                                winUserId = qiDi.getWinUserId();
                                orderId = qiDi.getOrderId();
                                winPrice = winOffer.getPrice();

                                // These steps run after all fields are assigned, because
                                // loadOffers and fetchUserBoxItems use the biddingId and
                                // offerLimit just set.
                                bindShopInfo();

                                updateBargainCount();

                                loadOffers();

                                BiddingApi.fetchUserBoxItems(biddingId, new BoxItemsHandler(BiddingDetailFragment2.this));

                                // Not yet open: the input is shown but cannot be clicked, the time
                                // tag shows the start time, and the countdown view is hidden.
                                if (serverTime < openAt) {
                                    biddingInProgress = false;
                                    bargainContainer.setVisibility(View.VISIBLE);
                                    bargainContainer.setBackgroundResource(R.drawable.cut_price_enable);
                                    bargainButton.setClickable(false);
                                    resultNoGain.setVisibility(View.GONE);
                                    resultSelfContainer.setVisibility(View.GONE);
                                    resultContainer.setVisibility(View.GONE);
                                    timeTag.setVisibility(View.VISIBLE);
                                    countdownView.setVisibility(View.GONE);

                                    // The extra 500 ms rounds the seconds passed to the countdown
                                    // up rather than down.
                                    long openLeftAt = openAt - serverTime + 500;
                                    timeTag.setText(DateUtil.formatDateTime(openAt) + "开始");

                                    // A start countdown runs only in the last 30 minutes (1800000
                                    // ms) before opening. For example 125500 ms gives 0 hours, 2
                                    // minutes and 5 seconds, and reaching zero opens the input.
                                    if (openLeftAt <= 1800000L && openLeftAt > 0) {
                                        countdownView.stop();
                                        countdownView.removeCallbacks(countdownView);
                                        countdownView.startHourCountdown(openLeftAt / 3600000L, openLeftAt % 3600000L / 60000L, openLeftAt % 3600000L % 60000L / 1000L, new LeftTimeTextView.CountdownFinishListener() {

                                            @Override
                                            public void onFinish() {
                                                startCountdown();
                                            }
                                        }, 1);
                                    }
                                } else if (serverTime < closeAt && !biddingEnded) {
                                    startCountdown();
                                } else {
                                    showBiddingResult();
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
            super.onFailure(arg0, arg1, arg2, arg3);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismissProgressDialog(progressDialog);
        }

    }

    /**
     * Handles the answer to an offer. Known error codes get their own dialog or toast. On success
     * the user hears whether the price is unique, the drop popup may open, and the first page of
     * offers is reloaded.
     */
    class OfferResponseHandler extends HttpResponseHandlerFragment<BiddingDetailFragment2> {

        private Dialog progressDialog;

        public OfferResponseHandler(BiddingDetailFragment2 fragment) {
            super(fragment);
        }

        @Override
        public void onStart() {
            super.onStart();
            progressDialog = showProgressDialog("砍价中...", progressDialog);
        }

        @Override
        public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
            super.onSuccess(arg0, arg1, arg2);

            // The whole response is skipped if the fragment is no longer attached, since it
            // touches views and the activity.
            if (BiddingDetailFragment2.this.isAdded()) {
                ScreenUtil.hideSoftInput(BiddingDetailFragment2.this.getActivity());
                if (arg2 != null) {
                    Global.Payload payload = PayloadUtils.parsePayload(arg2);
                    if (payload != null) {
                        if (payload.getHead() != null) {
                            // Each known error returns early. Insufficient balance offers a
                            // recharge, an outdated app offers an update, and a repeated price or
                            // a closed bidding gets its own toast; any other error shows the
                            // server message.
                            Global.PBErr pbErr = payload.getHead().getErrorCode();
                            if (pbErr == Global.PBErr.ErrQiDi_PayAccBalacneNotEnough) {
                                new ConfirmDialog(BiddingDetailFragment2.this.getActivity(), BiddingDetailFragment2.this, "砍价失败", "欧币余额不足", "立即充值").showCentered();
                                return;
                            } else if (pbErr == Global.PBErr.Err_AppVersionTooOld) {
                                new ConfirmDialog(BiddingDetailFragment2.this.getActivity(),
                                        new ConfirmDialog.OnConfirmListener() {

                                            @Override
                                            public void onConfirm() {
                                                AppUpdater.checkUpdate(BiddingDetailFragment2.this.getActivity(), new AppUpdateHandler(BiddingDetailFragment2.this));
                                            }
                                        }, "温馨提示", "下载APP才能进行操作，是否立即下载？", "立即更新").showCentered();
                                return;
                            } else if (pbErr == Global.PBErr.ErrQiDi_HasOfferedSamePrice) {
                                BiddingDetailFragment2.this.showShortToast("砍价失败:您已出过" + myOfferPrice + "元");
                                return;
                            } else if (pbErr == Global.PBErr.ErrQiDi_QiDiClosedAlready) {
                                BiddingDetailFragment2.this.showShortToast("砍价失败,当前活动已结束");
                                return;
                            } else if (pbErr != Global.PBErr.Err_Nil) {
                                BiddingDetailFragment2.this.showShortToast(payload.getHead().getErrorMsg());
                                return;
                            }
                        }

                        if (payload.getExtentionData() != null) {
                            Bidding.PBOfferV2Resp pbOfferResp = PayloadUtils.parseMessage(payload.getExtentionData(), Bidding.PBOfferV2Resp.class);
                            if (pbOfferResp != null) {
                                // A same-price count of 1 means nobody else offered this price.
                                // Otherwise, for example, a count of 3 reports 2 other bidders.
                                // The lower-unique count tells whether a lower unique price
                                // exists.
                                int priceCount = pbOfferResp.getSamePriceCount();
                                int singlePriceCount = pbOfferResp.getLowerSinglePriceCount();
                                if (priceCount == 1) {
                                    if (singlePriceCount == 0) {
                                        BiddingDetailFragment2.this.showShortToast("砍价成功：您的出价" + myOfferPrice + "元 暂时是唯一最低的");
                                    } else {
                                        BiddingDetailFragment2.this.showShortToast("砍价成功：您的出价" + myOfferPrice + "元 暂时是唯一的！有" + singlePriceCount + "个更低唯一价");
                                    }
                                } else {
                                    BiddingDetailFragment2.this.showShortToast("砍价成功：您的出价" + myOfferPrice + "元 太热了，已经有" + (priceCount - 1) + "个家伙出这个价。");
                                }

                                // A hit value of 1 opens the drop popup; any other value leaves it
                                // closed.
                                if (pbOfferResp.getIsHit() == 1) {
                                    dropBox.showDialog();

                                }
                                priceInput.setText("");
                                // The input is cleared and the first page replaces the list, so
                                // the new offer and the updated count appear.
                                BiddingApi.fetchUserOffers(biddingId, UserSession.getInstance().getUserId(), 0, 20, new OffersLoadHandler(BiddingDetailFragment2.this, false));
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
            super.onFailure(arg0, arg1, arg2, arg3);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismissProgressDialog(progressDialog);
        }

    }

    /**
     * Loads a page of the user's offers into the shared list, or appends it when paging. It
     * refreshes the allOffers copy and the remaining-offers count, and in onFinish sets whether
     * the record header and rule text are visible.
     */
    class OffersLoadHandler extends HttpResponseHandlerFragment<BiddingDetailFragment2> {

        /**
         * True only for scroll paging; all other loads replace the list.
         */
        private boolean append = false;
        private Dialog progressDialog;

        public OffersLoadHandler(BiddingDetailFragment2 fragment, boolean append) {
            super(fragment);
            this.append = append;
        }

        @Override
        public void onStart() {
            super.onStart();
            progressDialog = showProgressDialog("正在加载信息", progressDialog);
        }

        @Override
        public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
            super.onSuccess(arg0, arg1, arg2);
            if (BiddingDetailFragment2.this.isAdded()) {
                if (arg2 != null) {
                    Global.Payload payload = PayloadUtils.parsePayload(arg2);
                    if (payload != null) {
                        if (payload.getHead() != null && payload.getHead().getErrorCode() != Global.PBErr.Err_Nil) {
                            BiddingDetailFragment2.this.showShortToast(payload.getHead().getErrorMsg());
                        } else {
                            if (payload.getExtentionData() != null) {
                                Bidding.PBRespFetchUserOffers userOffers = PayloadUtils.parseMessage(payload.getExtentionData(), Bidding.PBRespFetchUserOffers.class);
                                if (userOffers != null) {
                                    List<Bidding.PBRespFetchUserOffers.Offer> tmpOffers = userOffers.getOffersList();
                                    // Total count from the server, not the size of this page; the
                                    // remaining allowance and the record counter use it.
                                    totalOfferCount = userOffers.getTotalOfferCount();

                                    if (!append) {
                                        offers.clear();
                                    }

                                    if (!ListUtils.isEmpty(tmpOffers)) {
                                        // The next page starts from the index of the last offer
                                        // received. An empty page leaves offerIndex and the list
                                        // unchanged.
                                        offerIndex = tmpOffers.get(tmpOffers.size() - 1).getIndex();
                                        offers.addAll(tmpOffers);
                                        offersAdapter.notifyDataSetChanged();
                                    } else {
                                        Logger.e("TW", "tmpOffers null");
                                    }

                                    allOffers.clear();
                                    allOffers.addAll(offers);

                                    // A zero allowance means no limit, so the button state depends
                                    // only on whether bidding is in progress and the count is
                                    // hidden.
                                    if (offerLimit == 0) {
                                        if (biddingInProgress) {
                                            bargainContainer.setBackgroundResource(R.drawable.cut_price_bg);
                                            bargainButton.setClickable(true);
                                        } else {
                                            bargainContainer.setBackgroundResource(R.drawable.cut_price_enable);
                                            bargainButton.setClickable(false);
                                        }
                                        leftNumCount.setVisibility(View.GONE);
                                    } else {
                                        // With an allowance of 7 and 3 offers made, "(4次)" is
                                        // shown; at 0 left the button is disabled even during
                                        // bidding.
                                        if (offerLimit - totalOfferCount > 0) {
                                            if (biddingInProgress) {
                                                bargainContainer.setBackgroundResource(R.drawable.cut_price_bg);
                                                bargainButton.setClickable(true);
                                            } else {
                                                bargainContainer.setBackgroundResource(R.drawable.cut_price_enable);
                                                bargainButton.setClickable(false);
                                            }
                                            leftNumCount.setVisibility(View.VISIBLE);
                                            // A logged-out user sees the full allowance, since
                                            // their own count does not apply.
                                            if (UserSession.getInstance().isLoginPass()) {
                                                leftNumCount.setText("(" + (offerLimit - totalOfferCount) + "次)");
                                            } else {
                                                leftNumCount.setText("(" + offerLimit + "次)");
                                            }

                                        } else {
                                            bargainContainer.setBackgroundResource(R.drawable.cut_price_enable);
                                            bargainButton.setClickable(false);
                                            leftNumCount.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
            super.onFailure(arg0, arg1, arg2, arg3);
        }

        @Override
        public void onFinish() {
            super.onFinish();

            // With records and a login, the record header is shown and the rules are collapsed
            // behind their arrow. Otherwise the rules are always expanded and the arrow is hidden.
            if (!ListUtils.isEmpty(offers) && UserSession.getInstance().isLoginPass()) {
                recordTopContainer.setVisibility(View.VISIBLE);
                ruleArrow.setVisibility(View.VISIBLE);
                ruleArrow.setImageResource(R.drawable.ic_arrowdown);
                ruleContainer.setVisibility(View.GONE);
            } else {
                recordTopContainer.setVisibility(View.GONE);
                ruleArrow.setVisibility(View.GONE);
                ruleContainer.setVisibility(View.VISIBLE);
            }

            recordCount.setText("(" + totalOfferCount + ")");

            dismissProgressDialog(progressDialog);
        }
    }

    /**
     * Shows the box button and its dot only when the box response lists at least one winning user.
     */
    class BoxItemsHandler extends HttpResponseHandlerFragment<BiddingDetailFragment2> {

        public BoxItemsHandler(BiddingDetailFragment2 f) {
            super(f);
        }

        @Override
        public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
            super.onSuccess(arg0, arg1, arg2);
            if (arg2 != null) {
                Global.Payload payload = PayloadUtils.parsePayload(arg2);
                if (payload != null) {
                    if (payload.getExtentionData() != null) {
                        Bidding.PBFetchUserBoxItemsResp boxItem = PayloadUtils.parseMessage(payload.getExtentionData(), Bidding.PBFetchUserBoxItemsResp.class);
                        if(boxItem != null){
                            // An empty or missing list hides both views; an unparsable response
                            // leaves them as they are.
                            if(ListUtils.isEmpty(boxItem.getWinUsersList())){
                                boxButton.setVisibility(View.GONE);
                                boxPoint.setVisibility(View.GONE);
                            } else {
                                boxButton.setVisibility(View.VISIBLE);
                                boxPoint.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
            super.onFailure(arg0, arg1, arg2, arg3);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

    }

    /**
     * Limits the price input once the typed value reaches 1000000, cutting extra characters and
     * keeping the cursor in range.
     */
    public void initPriceWatcher() {
        priceInput.addTextChangedListener(new TextWatcher() {

            // Text seen in the last onTextChanged call; afterTextChanged reads it together with
            // the final Editable.
            CharSequence lastText;
            int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (lastText != null && s != null) {
                    String lastText = this.lastText.toString();
                    String newText = s.toString();

                    // A lone "." becomes "0." for the numeric checks below, since Float.valueOf
                    // rejects "." but parses "0." as zero.
                    if (lastText.equals(".")) {
                        lastText = "0.";
                    }

                    if (newText.equals(".")) {

                    }

                    // When the value reaches 1000000, the text length at that moment becomes the
                    // cap. The cap stays fixed while the value stays at or above that, and resets
                    // to 1000 when it drops below. Example: "1000000" caps input at 7 characters,
                    // so a typed eighth digit is cut. A value above 1000000 that is not already
                    // longer than the cap sets a cap of six characters, which always stays below it.
                    if (!TextUtils.isEmpty(lastText) && Float.valueOf(lastText) > 1000000
                            && (unlimitedInput || this.lastText.length() <= maxInputLength)) {
                        unlimitedInput = false;
                        maxInputLength = 6;
                    } else if (!TextUtils.isEmpty(lastText) && Float.valueOf(lastText) >= 1000000) {
                        if (unlimitedInput) {
                            unlimitedInput = false;
                            maxInputLength = this.lastText.length();
                        }
                    } else {
                        unlimitedInput = true;
                        maxInputLength = 1000;
                    }
                }

                // Here lastText is the field. When it is longer than the cap, a warning is shown
                // and characters beyond the cap are deleted. With the cursor at the end the cursor
                // moves to the cap; otherwise it is clamped to the new length.
                if (lastText.length() > maxInputLength) {
                    showShortToast("出价不得超过1000000");
                    selectionEnd = priceInput.getSelectionEnd();
                    if (selectionEnd == s.length()) {
                        s.delete(maxInputLength, selectionEnd);
                        selectionEnd = maxInputLength;
                    } else {
                        s.delete(maxInputLength, s.length());
                    }
                    priceInput.setText(s);
                    priceInput.setSelection(Math.min(selectionEnd, priceInput.length()));
                }
            }
        });
    }

    /**
     * Parses the update check's body as JSON and opens a non-empty download URL with a VIEW
     * intent; a failed request shows an update-failed toast.
     */
    class AppUpdateHandler extends HttpResponseHandlerFragment<BiddingDetailFragment2> {

        public AppUpdateHandler(BiddingDetailFragment2 f) {
            super(f);
        }

        @Override
        public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
            super.onSuccess(arg0, arg1, arg2);
            if (arg2 != null) {
                // The body is decoded with the platform default charset before JSON parsing.
                AppVersionBean appver = JsonUtil.fromJson(new String(arg2), AppVersionBean.class);
                if (appver != null && !TextUtils.isEmpty(appver.getPackageDownloadUrl())) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(appver.getPackageDownloadUrl()));
                    BiddingDetailFragment2.this.getActivity().startActivity(intent);
                }
            }
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
            super.onFailure(arg0, arg1, arg2, arg3);
            BiddingDetailFragment2.this.showShortToast("更新失败");
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

    }
}
