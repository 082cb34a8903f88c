/*
 * Shows the detail page of one bidding round, identified by a key taken from the launching intent.
 * Each resume fetches the round through DetailResponseHandler, which fills the header views and
 * picks one of three states: not started, running with a countdown, or ended with a result. It
 * then requests the current user's first 20 offers. OffersResponseHandler either replaces or
 * appends rows in the `offers` list the adapter reads, and sets the bargain button from the
 * per-user offer limit. A submitted price goes through BargainResponseHandler, which reloads the
 * first offer page on success; a finished countdown or a successful prize payment triggers a new
 * detail fetch.
 */
package com.solvinia.bidding.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.hb.views.PinnedSectionListView;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.bidding.api.BiddingApi;
import com.solvinia.bidding.bean.BiddingBargainBean;
import com.solvinia.bidding.protocol.PayloadUtils;
import com.solvinia.bidding.ui.adapter.BargainListAdapter;
import com.solvinia.bidding.ui.widget.ConfirmDialog;
import com.solvinia.boji.park.payment.ui.ActSolviniaMarketOuBiRechargeWallet;
import com.solvinia.circle.ui.activity.ActSolviniaCircleWebView;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.share.ShareManager;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.util.DensityUtil;
import com.solvinia.common.util.ScreenUtil;
import com.solvinia.common.wediget.LeftTimeTextView;
import com.solvinia.login.ui.ActSolviniaLogin;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import pb.bidding.Bidding;

import pb_global.Global;

/**
 * Acts as click listener for every button on the page and as confirm listener for the low-balance
 * dialog, whose confirm opens the recharge wallet.
 */
public class BiddingDetailFragment extends BaseFragment2 implements View.OnClickListener, ConfirmDialog.OnConfirmListener {

    public static final String BIDDING_DETAIL_KEY = "_bidding_detail_key";
    /**
     * Read once when the class is initialized, so the application context from AppContext must be
     * usable by then; the same URL backs all three rule links.
     */
    public static final String BIDDING_RULE_URL = AppContext.getContext().getResources().getString(R.string.boji_bidding_rule_url);
    /**
     * The bidding key is appended to this base to form the link passed to the share dialog.
     */
    private String shareUrl = AppContext.getContext().getResources().getString(R.string.boji_bidding_share_url);

    private PinnedSectionListView offerListView;
    private BargainListAdapter offerAdapter;
    private ImageView shopImage;
    private TextView shopNameView;
    private TextView shopPriceView;
    private TextView priceCountView;
    private LeftTimeTextView leftTimeView;
    private View noRecordContainer;
    private TextView ruleLink;
    private TextView distanceTimeTag;
    private View notStartContainer;
    private View notStartRule;
    private Button confirmButton;
    private EditText priceInput;
    private TextView bargainButton;
    private TextView bargainCountView;
    private View bargainContainer;
    private View noGainView;
    private TextView shopDescView;
    /**
     * False while the round has not started, true once it is running or ended; refreshOffers uses
     * it to choose between the no-record view and the not-started rule view when the user has no
     * offers.
     */
    private boolean noRecord = false;

    /**
     * Owned by this fragment and handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged; when it holds offers, its first row is a section header.
     */
    private List<BiddingBargainBean> offers = new ArrayList<BiddingBargainBean>();

    private String biddingKey = "";
    private long biddingId;
    private long winUserId = 0;
    /**
     * Holds the index field of the last offer received; the next load-more request starts from it,
     * and it is reset to 0 when a countdown ends or a prize result returns.
     */
    private int offerOffset = 0;
    private float offerPrice = 0;
    /**
     * Server timestamp from the last successful detail response head; the open and close times are
     * compared against it to choose the page state.
     */
    private long serverTime = 0;
    private long openTime = 0;
    private long closeTime = 0;
    /**
     * A value of 0 leaves the bargain button always enabled without a remaining-count label; any
     * other value is compared with totalOfferCount.
     */
    private int singleUserLimit = 0;
    /**
     * Stays null until a detail response arrives; showEnded and the prize button both read its
     * price and passport id.
     */
    private Bidding.PBOffer winOffer = null;
    private Bidding.PBQiDi.OfferStatus offerStatus = Bidding.PBQiDi.OfferStatus.Type_Nil;
    private long orderId = 0;
    private float winPrice = 0;
    private float shopPrice;
    private float taxRate;
    private float price = 0;
    private float taxRateValue = 0;
    /**
     * Total offers the user has made, as reported by the server; shown in the section header and
     * subtracted from singleUserLimit.
     */
    private int totalOfferCount = 0;
    private String adPicUrl, iconPicUrl;
    private String shopDesc = "";
    private String servicePhone = "";

    private View resultContainer;
    private View selfResultContainer;
    private TextView gainPrice;
    private View gainResultContainer;
    private TextView userInfo;
    private TextView gainTime;
    private TextView selfGainPrice;
    private TextView selfResultDesc;
    private TextView gainButton;
    private Button orderDetailButton;
    private View bargainSection;
    private View ruleContainer;
    private View ruleButton;

    private String title = "";

    private boolean paySuccess = false;

    /**
     * Set when the running countdown finishes, so the detail refetch that follows goes to the
     * ended state even if the server time is still before closeTime.
     */
    private boolean countdownEnded = false;
    /**
     * Local time minus server time; subtracting it from System.currentTimeMillis() estimates the
     * current server time between detail fetches.
     */
    private long clockOffset = 0;
    /**
     * Maximum accepted length of the price text; 1000 is the unfixed default, and
     * inputLimitDefault is true while no tighter limit has been fixed.
     */
    int inputLimit = 1000;
    boolean inputLimitDefault = true;

    @Override
    protected int getInflateLayout() {
        return R.layout.bidding_frag_detail;
    }

    /**
     * Reads the bidding key and service phone from the activity intent, leaving the defaults when
     * an extra is absent, then binds the views and wires the list.
     */
    @Override
    protected void setUpView(View root) {
    	
        if (this.getActivity().getIntent() != null) {
            Intent intent = this.getActivity().getIntent();
            if (intent.hasExtra(BIDDING_DETAIL_KEY)) {
                biddingKey = intent.getStringExtra(BIDDING_DETAIL_KEY);
            }
            if (intent.hasExtra("_bidding_service_phone")) {
                servicePhone = intent.getStringExtra("_bidding_service_phone");
            }
        }
        setBackButton(root.findViewById(R.id.id_back));

        // This local hides the title field, which instead holds the round's title for sharing and
        // the prize screen.
        TextView title = (TextView) root.findViewById(R.id.id_title);
        title.setText("夺宝详情");
        confirmButton = (Button) root.findViewById(R.id.id_confirm);
        confirmButton.setOnClickListener(this);
        offerListView = ((PinnedSectionListView) root.findViewById(R.id.bidding_list_detail));
        offerListView.setShadowVisible(false);
        priceInput = (EditText) root.findViewById(R.id.id_et_price);
        ScreenUtil.initEditText(priceInput);

        bargainContainer = root.findViewById(R.id.bargain_container);
        bargainButton = (TextView) root.findViewById(R.id.btn_bidding_bargain);
        bargainCountView = (TextView) root.findViewById(R.id.tv_bargain_count);
        bargainContainer.setOnClickListener(this);
        ruleContainer = root.findViewById(R.id.bidding_rule_container);
        ruleButton = root.findViewById(R.id.bidding_rule);
        ruleButton.setOnClickListener(this);
        bargainSection = root.findViewById(R.id.bidding_bargain_container);
        resultContainer = root.findViewById(R.id.result_container);
        noGainView = root.findViewById(R.id.result_no_gain);
        gainPrice = (TextView) root.findViewById(R.id.gain_price);
        gainResultContainer = root.findViewById(R.id.gain_result_container);
        userInfo = (TextView) root.findViewById(R.id.tv_user_info);
        gainTime = (TextView) root.findViewById(R.id.tv_gain_time);
        selfResultContainer = root.findViewById(R.id.result_container_self);
        selfGainPrice = (TextView) root.findViewById(R.id.gain_price_self);
        selfResultDesc = (TextView) root.findViewById(R.id.tv_result_desc_self);

        gainButton = (TextView) root.findViewById(R.id.gain);
        gainButton.setOnClickListener(this);
        orderDetailButton = (Button) root.findViewById(R.id.btn_order_detail);
        orderDetailButton.setOnClickListener(this);

        // The header is added before setAdapter, which older ListView versions require for header
        // views to be shown.
        addListHeader();
        // The adapter is created only once per fragment instance, so a rebuilt view reuses it
        // together with the same offers list.
        if (offerAdapter == null) {
            offerAdapter = new BargainListAdapter(getActivity(), offers);
        }
        offerListView.setAdapter(offerAdapter);
        
        offerListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //当滚到最底部后，开始加载更多
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && offers.size() >= 20 && UserSession.getInstance().getUserId() != 0L)
                    BiddingApi.fetchUserOffers(biddingId, UserSession.getInstance().getUserId(), offerOffset, 20, new OffersResponseHandler(BiddingDetailFragment.this, true));
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        setupPriceInput();
    }

    /**
     * Attaches a watcher that limits how long the price text may grow, based on the numeric value
     * typed so far.
     */
    public void setupPriceInput() {
        priceInput.addTextChangedListener(new TextWatcher() {
            // Holds the text after the latest edit, captured in onTextChanged and used in
            // afterTextChanged, where it equals the current content.
            CharSequence lastText;
            int selectionPos;
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Once the value first reaches exactly 1,000,000, its text length is frozen as the limit,
            // and any longer text is cut back to that length. A value above 1,000,000 that is not
            // already longer than the limit sets a limit of six characters, which always stays
            // below it. Example: "1000000" sets inputLimit to 7,
            // so typing an eighth digit is removed again. Below 1,000,000, the limit of 1000
            // characters never bites.
            public void afterTextChanged(Editable s) {
                if(lastText != null && s != null) {
                    float value = parsePrice(lastText.toString());
                    if(value > 1000000 && (inputLimitDefault || lastText.length() <= inputLimit)) {
                        inputLimitDefault = false;
                        inputLimit = 6;
                    } else if(!TextUtils.isEmpty(lastText.toString()) && value >= 1000000) {
                        if(inputLimitDefault) {
                            inputLimitDefault = false;
                            inputLimit = lastText.length();
                        }
                    }else {
                        inputLimitDefault = true;
                        inputLimit = 1000;
                    }
                }
                // When the text is too long, the tail beyond the limit is deleted and the cursor
                // is restored. Example: with a limit of 7, "10000005" and the cursor at the end,
                // delete(7, 8) leaves "1000000" with the cursor at 7. Calling setText runs this
                // watcher again on the shorter text, which is then within the limit.
                if (lastText.length() > inputLimit) {
                    showShortToast("出价不得超过1000000");
                    selectionPos = priceInput.getSelectionEnd();
                    if(selectionPos == s.length()) {
                        s.delete(inputLimit,selectionPos);
                        selectionPos = inputLimit;
                    }else {
                        s.delete(inputLimit, s.length());
                    }
                    priceInput.setText(s);
                    priceInput.setSelection(Math.min(selectionPos, priceInput.length()));
                }
            }
        });
    }

    /**
     * Empty or non-numeric text such as "" or "." throws NumberFormatException and counts as 0,
     * which sends the watcher to its reset branch.
     */
    private static float parsePrice(String text) {
        try {
            return Float.valueOf(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The detail is refetched on every resume, so the page reflects changes made elsewhere, such
     * as logging in or claiming a prize.
     */
    @Override
    public void onResume() {
        super.onResume();
        BiddingApi.fetchQiDi(biddingKey, new DetailResponseHandler(this));
    }
    
	/**
	 * Builds the list header that holds the product image, name, price, countdown and the rule and
	 * empty-state containers. The image keeps a 1.56:1 ratio: on a 1080-pixel-wide screen it is
	 * 1080 / 1.56 = 692.3, truncated to 692 pixels high.
	 */
	private void addListHeader() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.list_head_view_bidding_detail, null);
        int screenW = DensityUtil.getScreenSize(AppContext.getContext())[0];
        int screenH = (int) (screenW / 1.56);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenW, screenH);
        shopImage = (ImageView) headerView.findViewById(R.id.iv_bidding_detail);
        shopImage.setLayoutParams(params);
        shopNameView = (TextView) headerView.findViewById(R.id.tv_shop_name);
        shopPriceView = (TextView) headerView.findViewById(R.id.tv_shop_price);
        priceCountView = (TextView) headerView.findViewById(R.id.tv_price_count);
        shopDescView = (TextView) headerView.findViewById(R.id.tv_shop_desc);

        leftTimeView = (LeftTimeTextView) headerView.findViewById(R.id.tv_distance_time);
        distanceTimeTag = (TextView) headerView.findViewById(R.id.tv_distance_time_tag);
        noRecordContainer = headerView.findViewById(R.id.no_record_container);
        // This link is looked up in the header view, so it is a different view from ruleButton,
        // even though both use the same id.
        ruleLink = (TextView) headerView.findViewById(R.id.bidding_rule);
        ruleLink.setOnClickListener(this);
        notStartContainer = headerView.findViewById(R.id.not_start_bidding_rule_container);
        notStartRule = headerView.findViewById(R.id.not_start_bidding_rule);
        notStartRule.setOnClickListener(this);
        offerListView.addHeaderView(headerView);
    }

    /**
     * Replaces every row with the first page of offers. When the page is empty, it shows either
     * the no-record or the not-started container depending on noRecord. Otherwise it adds a header
     * row carrying totalOfferCount before the offer rows.
     */
    private void refreshOffers(List<Bidding.PBRespFetchUserOffers.Offer> offerList) {
        offers.clear();
        if(ListUtils.isEmpty(offerList)) {
            if (noRecord) {
                noRecordContainer.setVisibility(View.VISIBLE);
                ruleContainer.setVisibility(View.GONE);
                notStartContainer.setVisibility(View.GONE);
            } else {
                noRecordContainer.setVisibility(View.GONE);
                ruleContainer.setVisibility(View.GONE);
                notStartContainer.setVisibility(View.VISIBLE);
            }
        }else {
            notStartContainer.setVisibility(View.GONE);
            BiddingBargainBean section = new BiddingBargainBean();
            // 1: section header row
            section.setSectionType(1);
            noRecordContainer.setVisibility(View.GONE);
            ruleContainer.setVisibility(View.GONE);
            section.setSectionText("我的砍价记录(" + totalOfferCount + ")");
            offerAdapter.setShowRule(true);
            offerAdapter.notifyDataSetChanged();
            offers.add(section);
        }
        if(!ListUtils.isEmpty(offerList)) {
            for (Bidding.PBRespFetchUserOffers.Offer offer : offerList) {
                BiddingBargainBean bean = new BiddingBargainBean();
                // 0: offer row
                bean.setSectionType(0);
                bean.setOffer(offer);
                offers.add(bean);
            }
        }
        offerAdapter.notifyDataSetChanged();
    }
    
    /**
     * Used for load-more pages: it adds offer rows only, with no section header, after the rows
     * already present.
     */
    private void appendOffers(List<Bidding.PBRespFetchUserOffers.Offer> offerList) {
        if(!ListUtils.isEmpty(offerList)) {
            for (Bidding.PBRespFetchUserOffers.Offer offer : offerList) {
                BiddingBargainBean bean = new BiddingBargainBean();
                bean.setSectionType(0);
                bean.setOffer(offer);
                offers.add(bean);
            }
        }
        offerAdapter.notifyDataSetChanged();
    }

    /**
     * Routes each click by comparing the clicked view with the stored view fields; a view that
     * matches none of them does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == bargainContainer) {
            // A user who is not logged in is sent to login instead of submitting an offer.
            if (!UserSession.getInstance().isLoginPass()) {
                startActivity(new Intent(getActivity(), ActSolviniaLogin.class));
            } else {
                String price = priceInput.getText().toString().trim();
                if (TextUtils.isEmpty(price)) {
                    showShortToast("请输入价格");
                } else {
                    try {
                        // The parsed price is stored in offerPrice so that BargainResponseHandler
                        // can quote it in its result messages.
                        offerPrice = Float.valueOf(price);
                    } catch (NumberFormatException e) {
                        showShortToast("请输入价格");
                        return;
                    }
                    BiddingApi.doOfferV2(biddingId, UserSession.getInstance().getUserId(), offerPrice, new BargainResponseHandler(BiddingDetailFragment.this));
                }
            }

        } else if (v == confirmButton) {
        	ShareManager.getInstance(getActivity()).showShareDialog(title, shopDesc, iconPicUrl, shareUrl+biddingKey);
        } else if (v == gainButton) {
            // The prize screen is started with request code 100, which onActivityResult checks
            // before refetching the detail.
            Intent intent = new Intent(getActivity(), ActhuhooBiddingAcceptPrize.class);
            intent.putExtra("key", biddingKey);
            intent.putExtra("win_user_id", winUserId);
            intent.putExtra("price", winOffer.getPrice());
            intent.putExtra("title", title);
            intent.putExtra("shopUrl", iconPicUrl);
            intent.putExtra("shopPrice", shopPrice);
            intent.putExtra("taxRate", taxRate);
            // The bidding id is sent as an int, while it is held here as a long.
            intent.putExtra("bidding_id", (int)biddingId);
            Logger.e("TW", "setCreateOrderParams:" + winOffer.getPrice() +" : " + winOffer.getPassportId() + " : " +(int)biddingId);
            startActivityForResult(intent, 100);
        } else if (v == orderDetailButton) {
            Intent intent = new Intent(getActivity(), ActBiddingOrderDetail.class);
            intent.putExtra("_bidding_order_id", orderId);
            intent.putExtra("_bidding_service_phone", servicePhone);
            startActivity(intent);
        } else if (v == ruleButton) {
            // The rule button, the header link and the not-started link all open the same rule
            // page, with sharing turned off.
            Intent intent = new Intent(getActivity(), ActSolviniaCircleWebView.class);
            intent.putExtra("URL", BIDDING_RULE_URL);
            intent.putExtra("PIC", "");
            intent.putExtra("TITLE", "夺宝规则");
            intent.putExtra("NEED_SHOW_SHARE", false);
            startActivity(intent);
        } else if (v == ruleLink) {
            Intent intent = new Intent(getActivity(), ActSolviniaCircleWebView.class);
            intent.putExtra("URL", BIDDING_RULE_URL);
            intent.putExtra("PIC", "");
            intent.putExtra("TITLE", "夺宝规则");
            intent.putExtra("NEED_SHOW_SHARE", false);
            startActivity(intent);
        } else if (v == notStartRule) {
            Intent intent = new Intent(getActivity(), ActSolviniaCircleWebView.class);
            intent.putExtra("URL", BIDDING_RULE_URL);
            intent.putExtra("PIC", "");
            intent.putExtra("TITLE", "夺宝规则");
            intent.putExtra("NEED_SHOW_SHARE", false);
            startActivity(intent);
        }
    }

    /**
     * Acts only on request 100 returning RESULT_OK, and refetches the detail only when the result
     * extras carry paySuccess as true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK && requestCode == 100) {
            offerOffset = 0;
            if (data != null && data.getExtras() != null) {
                paySuccess = data.getExtras().getBoolean("paySuccess");
                if(paySuccess) {
                	BiddingApi.fetchQiDi(biddingKey, new DetailResponseHandler(this));
                }
            }
        }
    }

    /**
     * Switches the page to the running state, then sets the remaining-time display from closeTime
     * and the estimated server time.
     */
    private void showCountdown() {
        distanceTimeTag.setVisibility(View.VISIBLE);
        distanceTimeTag.setText("距结束");
        leftTimeView.setVisibility(View.VISIBLE);
        ruleContainer.setVisibility(View.GONE);
        resultContainer.setVisibility(View.GONE);
        selfResultContainer.setVisibility(View.GONE);
        bargainSection.setVisibility(View.VISIBLE);
        noRecordContainer.setVisibility(View.VISIBLE);
        notStartContainer.setVisibility(View.GONE);

        // Remaining time measured against the server clock
        long leftCloseTime = closeTime-(System.currentTimeMillis() - clockOffset)+1000l;
        // At a day or more, only the whole-day count is shown. Example: 90,062,000 ms displays
        // "1天" with no ticking countdown; the figure updates only on the next detail fetch.
        if(leftCloseTime >= 86400000l) {
            leftTimeView.setText(leftCloseTime / (86400000)+"天");
            // Cancels the view's own pending callback so that no earlier countdown keeps updating
            // the text.
            leftTimeView.removeCallbacks(leftTimeView);
        } else if(leftCloseTime > 0){
            {
                leftTimeView.stopCountdown();
                leftTimeView.removeCallbacks(leftTimeView);
                leftTimeView.startCountdown(
                        leftCloseTime / (3600000),
                        (leftCloseTime % (3600000)) / (60000),
                        ((leftCloseTime % (3600000)) % (60000)) / (1000),
                        new LeftTimeTextView.CountdownFinishListener() {
                            @Override
                            public void onFinish() {
                                // Marks the countdown as ended and resets paging, then pauses the
                                // calling thread for one second before requesting the detail
                                // again.
                                countdownEnded = true;
                                offerOffset = 0;

                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                BiddingApi.fetchQiDi(biddingKey, new DetailResponseHandler(BiddingDetailFragment.this));
                            }
                        },
                        1
                );
            }
        }
    }

    /**
     * Switches the page to the ended state and writes a status label for this key into
     * BiddingRecordFragment.cache. Later writes overwrite earlier ones, so the cached label moves
     * from "已结束" to "领奖" when the user won, and to "已领奖" once the prize was received.
     */
    private void showEnded() {
        offerAdapter.setHighlightLowest(true);
        offerAdapter.notifyDataSetChanged();
        distanceTimeTag.setText("结束于:" + DateUtil.formatDateTime(closeTime));
        leftTimeView.setVisibility(View.GONE);
        ruleContainer.setVisibility(View.GONE);
        bargainSection.setVisibility(View.GONE);
        BiddingRecordFragment.cache.put(biddingKey, "已结束");
        // A winning price of 0 is taken to mean there is no winner, so only the no-gain view is
        // shown.
        if (winOffer.getPrice() == 0) {
            resultContainer.setVisibility(View.GONE);
            selfResultContainer.setVisibility(View.GONE);
            noGainView.setVisibility(View.VISIBLE);
            gainPrice.setVisibility(View.GONE);
            gainResultContainer.setVisibility(View.GONE);
        } else if (winOffer.getPassportId() == UserSession.getInstance().getUserId()) {
            BiddingRecordFragment.cache.put(biddingKey, "领奖");
            resultContainer.setVisibility(View.GONE);
            selfResultContainer.setVisibility(View.VISIBLE);
            noGainView.setVisibility(View.GONE);
            selfGainPrice.setText("¥ " + winOffer.getPrice());
            selfResultDesc.setText("恭喜您夺宝成功");
        } else {
            resultContainer.setVisibility(View.VISIBLE);
            selfResultContainer.setVisibility(View.GONE);
            noGainView.setVisibility(View.GONE);
            gainPrice.setVisibility(View.VISIBLE);
            gainPrice.setText("¥ " + winOffer.getPrice());
            gainResultContainer.setVisibility(View.VISIBLE);
            String phone = winOffer.getPhone();
            String name = winOffer.getNickName();
            String newPhone = phone;
            if(!TextUtils.isEmpty(phone)) {
                // Masks characters 3 to 6 of the phone number. Example: "13812345678" becomes
                // "138****5678".
                newPhone = phone.substring(0, 3) + "****" + phone.substring(7);
            }
            userInfo.setText(name+"(" + newPhone + ")");
            gainTime.setText(DateUtil.format(winOffer.getCreatedAt(), "yyyy-MM-dd"));
        }
        // A received prize overrides the branches above: it hides the self-result view and shows
        // the order detail button.
        if (offerStatus == Bidding.PBQiDi.OfferStatus.Type_Received) {
            orderDetailButton.setVisibility(View.VISIBLE);
            selfResultContainer.setVisibility(View.GONE);
            BiddingRecordFragment.cache.put(biddingKey, "已领奖");
        }
    }

    /**
     * Handles the round detail response, showing a progress dialog from onStart until onFinish.
     */
    class DetailResponseHandler extends HttpResponseHandlerFragment<BiddingDetailFragment> {

        private Dialog progressDialog;

        public DetailResponseHandler(BiddingDetailFragment fragment) {
            super(fragment);
        }

        @Override
        public void onStart() {
            super.onStart();
            progressDialog = showProgressDialog("正在加载信息", progressDialog);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              byte[] response) {
            super.onSuccess(statusCode, headers, response);
            if (response != null) {
                Global.Payload payload = PayloadUtils.parsePayload(response);
                if (payload != null) {
                    if (payload.getHead() != null) {
                        // On any error code the message is shown and processing stops; a round
                        // that was not found also finishes the activity with need_finish set in
                        // the result intent.
                        if (payload.getHead().getErrorCode() != Global.PBErr.Err_Nil) {
                            BiddingDetailFragment.this.showShortToast(payload.getHead().getErrorMsg());
                            if (payload.getHead().getErrorCode() == Global.PBErr.ErrQiDi_QiDiNotFound) {
                                final Intent intent = new Intent();
                                intent.putExtra("need_finish", true);
                                BiddingDetailFragment.this.finishActivity(intent);
                            }
                            return;
                        } else {
                            serverTime = payload.getHead().getTimestamp();
                            // Example: a local clock of 1,000,500 and a server timestamp of
                            // 1,000,000 give an offset of 500, so the local time minus 500
                            // estimates server time from then on.
                            clockOffset = System.currentTimeMillis() - serverTime;
                        }
                    }
                    if (payload.getExtentionData() != null) {
                        Bidding.PBRespFetchQiDi fetchQiDi = PayloadUtils.parseMessage(payload.getExtentionData(), Bidding.PBRespFetchQiDi.class);
                        if (fetchQiDi != null) {
                            Bidding.BiddingEvent event = fetchQiDi.getEvent();
                            // An event code of "1" only adds a gift toast; the rest of the detail
                            // is still processed.
                            if(event != null && event.getCode().equals("1")) {
                                BiddingDetailFragment.this.showShortToast("恭喜您获得SAMPLE平台赠送的免费欧币礼包");
                            }
                            Bidding.PBQiDi qidi = fetchQiDi.getQidi();
                            if (qidi != null) {
                                price = qidi.getPrice();
                                taxRateValue = qidi.getTaxRate();
                                orderId = qidi.getOrderId();
                                offerStatus = qidi.getOffserStatus();
                                winOffer = qidi.getWinOffer();
                                winPrice = winOffer.getPrice();
                                winUserId = qidi.getWinUserId();
                                biddingId = qidi.getId();
                                title = qidi.getTitle();
                                openTime = qidi.getWillOpenAt();
                                closeTime = qidi.getWillCloseAt();
                                singleUserLimit = qidi.getSingleUserOfferLimit();
                                adPicUrl = qidi.getAdPic().getUrl();
                                iconPicUrl = qidi.getIconPic().getUrl();
                                
                                
                                String shopName = qidi.getTitle();
                                shopDesc = qidi.getDesc();
                                shopPrice = qidi.getPrice();
                                float priceCount = qidi.getOfferPrice();
                                taxRate = qidi.getTaxRate();
                                // The first offer page is requested only for a logged-in user (id
                                // above 0), before the page state below is chosen.
                                if (UserSession.getInstance().getUserId() > 0L) {
                                    BiddingApi.fetchUserOffers(biddingId, UserSession.getInstance().getUserId(), 0, 20, new OffersResponseHandler(BiddingDetailFragment.this, false));
                                }
                                Logger.log("ZLOVE", "shopUrl---" + adPicUrl);
                                ImageOptionsManager.getInstance().getImageLoader().displayImage(adPicUrl, shopImage,
                                        ImageOptionsManager.getInstance().getRectangleOptions());
                                shopNameView.setText(shopName);
                                shopDescView.setText(shopDesc);
                                shopPriceView.setText("¥" + shopPrice);
                                priceCountView.setText("X " + priceCount);
                                // Picks the page state: before openTime the round is not started;
                                // before closeTime, and while no countdown has ended, it is
                                // running; otherwise it has ended.
                                if (serverTime < openTime) {
                                    noRecord = false;
                                    // Example: 600,000 ms before opening gives 600,500, which
                                    // counts down as 0 hours, 10 minutes and 0 seconds. A
                                    // countdown only starts within 30 minutes (1,800,000 ms) of
                                    // opening; when it finishes, the page switches to the running
                                    // view directly without refetching.
                                    long leftOpenTime = openTime-serverTime+500l;
                                    distanceTimeTag.setVisibility(View.VISIBLE);
                                    distanceTimeTag.setText(DateUtil.formatDateTime(openTime) + "开始");
                                    leftTimeView.setVisibility(View.GONE);
                                    bargainSection.setVisibility(View.GONE);
                                    resultContainer.setVisibility(View.GONE);
                                    selfResultContainer.setVisibility(View.GONE);
                                    if(leftOpenTime <= 1800000 && leftOpenTime > 0) {
                                        leftTimeView.stopCountdown();
                                        leftTimeView.removeCallbacks(leftTimeView);
                                        leftTimeView.startCountdown(
                                                leftOpenTime / (3600000l),
                                                (leftOpenTime % (3600000l)) / (60000l),
                                                ((leftOpenTime % (3600000l)) % (60000l)) / (1000l),
                                                new LeftTimeTextView.CountdownFinishListener() {
                                                    @Override
                                                    public void onFinish() {
                                                        showCountdown();
                                                    }
                                                },
                                                1
                                        );
                                    }
                                } else if (serverTime < closeTime && !countdownEnded) {
                                    noRecord = true;
                                    showCountdown();
                                } else {
                                    noRecord = true;
                                    showEnded();
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              byte[] errorResponse, Throwable e) {
            super.onFailure(statusCode, headers, errorResponse, e);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismissProgressDialog(progressDialog);
        }
    }

    /**
     * Handles a page of the user's offers; loadMore decides whether the page is appended or
     * replaces the current rows.
     */
    class OffersResponseHandler extends HttpResponseHandlerFragment<BiddingDetailFragment> {

        private Dialog progressDialog;
        private boolean loadMore = false;

        public OffersResponseHandler(BiddingDetailFragment fragment, boolean loadMore) {
            super(fragment);
            this.loadMore = loadMore;
        }

        @Override
        public void onStart() {
            super.onStart();
            progressDialog = showProgressDialog("正在加载信息", progressDialog);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            super.onSuccess(statusCode, headers, response);
            // Responses that arrive after the fragment is detached are ignored, so no views are
            // touched.
            if(!BiddingDetailFragment.this.isAdded()){
            	return;
            }
            if (response != null) {
                Global.Payload payload = PayloadUtils.parsePayload(response);
                if (payload != null) {
                    if (payload.getHead() != null) {
                        if (payload.getHead().getErrorCode() != Global.PBErr.Err_Nil) {
                            BiddingDetailFragment.this.showShortToast(payload.getHead().getErrorMsg());
                            return;
                        }
                    }
                    if (payload.getExtentionData() != null) {
                        Bidding.PBRespFetchUserOffers userOffers = PayloadUtils.parseMessage(payload.getExtentionData(), Bidding.PBRespFetchUserOffers.class);
                        if(userOffers != null) {
                            List<Bidding.PBRespFetchUserOffers.Offer> list = userOffers.getOffersList();
                            totalOfferCount = userOffers.getTotalOfferCount();
                            if (!ListUtils.isEmpty(list)) {
                                // The next load-more request starts from the index of the last
                                // offer in this page; an empty page leaves the offset unchanged.
                                offerOffset = list.get(list.size() - 1).getIndex();
                            }
                            if (!loadMore) {
                                refreshOffers(list);
                            } else {
                                appendOffers(list);
                            }
                            // Sets the bargain button from the remaining offers. Example: a limit
                            // of 5 with 3 offers shows "(2次)"; with 5 offers the button turns grey
                            // and stops accepting clicks.
                            if (singleUserLimit == 0) {
                                bargainContainer.setClickable(true);
                                bargainCountView.setVisibility(View.GONE);
                                bargainContainer.setBackgroundResource(R.drawable.common_green_btn_bg);
                                bargainButton.setTextColor(BiddingDetailFragment.this.getResources().getColor(R.color.white));
                            } else if (singleUserLimit - totalOfferCount > 0) {
                                bargainContainer.setClickable(true);
                                bargainCountView.setVisibility(View.VISIBLE);
                                bargainCountView.setText("(" + (singleUserLimit - totalOfferCount) + "次)");
                                bargainContainer.setBackgroundResource(R.drawable.common_green_btn_bg);
                                bargainButton.setTextColor(BiddingDetailFragment.this.getResources().getColor(R.color.white));
                                bargainCountView.setTextColor(BiddingDetailFragment.this.getResources().getColor(R.color.white));
                            } else {
                                bargainContainer.setClickable(false);
                                bargainCountView.setVisibility(View.GONE);
                                bargainContainer.setBackgroundResource(R.drawable.shape_grey_btn);
                                bargainButton.setTextColor(BiddingDetailFragment.this.getResources().getColor(R.color.common_text_black_4));
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              byte[] errorResponse, Throwable e) {
            super.onFailure(statusCode, headers, errorResponse, e);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismissProgressDialog(progressDialog);
        }
    }

    /**
     * Handles the result of a submitted offer, hiding the soft keyboard once a response arrives.
     */
    class BargainResponseHandler extends HttpResponseHandlerFragment<BiddingDetailFragment> {

        private Dialog progressDialog;

        public BargainResponseHandler(BiddingDetailFragment fragment) {
            super(fragment);
        }

        @Override
        public void onStart() {
            super.onStart();
            progressDialog = showProgressDialog("砍价中...", progressDialog);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            super.onSuccess(statusCode, headers, response);
            if(!BiddingDetailFragment.this.isAdded()){
            	return;
            }
            ScreenUtil.hideSoftKeyboard(BiddingDetailFragment.this.getActivity());
            if (response != null) {
                Global.Payload payload = PayloadUtils.parsePayload(response);
                if (payload != null) {
                    if (payload.getHead() != null) {
                        // A low balance opens a confirm dialog whose confirm action, through
                        // onConfirm, starts the recharge wallet. Other known errors show a
                        // specific toast, and unknown ones show the server message.
                        if (payload.getHead().getErrorCode() == Global.PBErr.ErrQiDi_PayAccBalacneNotEnough) {
                            new ConfirmDialog(BiddingDetailFragment.this.getActivity(), BiddingDetailFragment.this, "砍价失败", "欧币余额不足", "立即充值").showCentered();
                            return;
                        } else if (payload.getHead().getErrorCode() == Global.PBErr.ErrQiDi_HasOfferedSamePrice) {
                            BiddingDetailFragment.this.showShortToast("砍价失败:您已出过" + offerPrice + "元");
                            return;
                        } else if (payload.getHead().getErrorCode() == Global.PBErr.ErrQiDi_QiDiClosedAlready) {
                            BiddingDetailFragment.this.showShortToast("砍价失败,当前活动已结束");
                            return;
                        } else if (payload.getHead().getErrorCode() != Global.PBErr.Err_Nil) {
                            BiddingDetailFragment.this.showShortToast(payload.getHead().getErrorMsg());
                            return;
                        }
                    }
                    if (payload.getExtentionData() != null) {
                        Bidding.PBRespOffer offer = PayloadUtils.parseMessage(payload.getExtentionData(), Bidding.PBRespOffer.class);
                        if (offer != null) {
                            // A same-price count of 1 means the offer is unique, and it is the
                            // lowest unique one when lowerCount is 0. Example: a count of 3
                            // reports 2 other users at this price.
                            int type = offer.getSamePriceCount();
                            int lowerCount = offer.getLowerSinglePriceCount();
                            if (type == 1) {
                                if (lowerCount == 0) {
                                    BiddingDetailFragment.this.showShortToast("砍价成功：您的出价" + offerPrice + "元 暂时是唯一最低的");
                                } else {
                                    BiddingDetailFragment.this.showShortToast("砍价成功：您的出价" + offerPrice + "元 暂时是唯一的！有" + lowerCount + "个更低唯一价");
                                }

                            } else {
                                BiddingDetailFragment.this.showShortToast("砍价成功：您的出价" + offerPrice + "元 太热了，已经有" + (type - 1) + "个家伙出这个价。");
                            }
                            // After a successful offer the input is cleared and the first page is
                            // reloaded, replacing all rows so that the header count is refreshed.
                            priceInput.setText("");
                            BiddingApi.fetchUserOffers(biddingId, UserSession.getInstance().getUserId(), 0, 20, new OffersResponseHandler(BiddingDetailFragment.this, false));
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              byte[] errorResponse, Throwable e) {
            super.onFailure(statusCode, headers, errorResponse, e);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismissProgressDialog(progressDialog);
        }
    }

    @Override
    public void onConfirm() {
        startActivity(new Intent(getActivity(), ActSolviniaMarketOuBiRechargeWallet.class));
    }

    /**
     * The service phone is saved under "service_phone", a different key from the intent extra it
     * was first read from.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(BIDDING_DETAIL_KEY, biddingKey);
        outState.putString("service_phone", servicePhone);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restored values replace the ones read from the intent; a key missing from the bundle
        // comes back as null.
        if (savedInstanceState != null) {
            biddingKey = savedInstanceState.getString(BIDDING_DETAIL_KEY);
            servicePhone = savedInstanceState.getString("service_phone");
        }
    }
}
