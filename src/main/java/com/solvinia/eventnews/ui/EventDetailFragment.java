/*
 * Shows one event's details. setUpView reads the event id from the host activity's intent and
 * builds a list whose header holds the summary fields. onResume requests the detail while the list
 * is still empty. The response handler stores the server time, fills the header through bindEvent,
 * parses the JSON body into list items and collects the picture URLs for the adapter. The join
 * button leads to login or sign-up, a sign-up result raises the shown count locally, and the
 * navigation view opens the map at the stored coordinates.
 */
package com.solvinia.eventnews.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.boji.park.frame.FrameHelper;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.DateUtil;
import com.solvinia.eventnews.act.ActEventLocMap;
import com.solvinia.eventnews.act.ActEventSignUp;
import com.solvinia.eventnews.adapter.EventNewsDetailAdapter;
import com.solvinia.eventnews.api.EventNewsRequests;
import com.solvinia.eventnews.bean.EventNewsDetailBean;
import com.solvinia.eventnews.bean.EventNewsDetailItem;
import com.solvinia.login.ui.ActSolviniaLogin;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.opark.PhpOparkNewsEventService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class EventDetailFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * This request code marks the sign-up result in onActivityResult.
     */
    public static int REQUEST_SIGN_UP = 1012;

    private View headerView;

    private ImageView posterView;
    private TextView titleView;
    private TextView hostView;
    private TextView timeView;
    private TextView joinCountView;
    private TextView addressView;
    private View naviView;
    private TextView priceView;
    private TextView priceUnitView;
    private TextView totalCountView;

    private Button joinButton;
    private Button confirmButton;
    private ListView listView;
    private EventNewsDetailAdapter adapter;

    /**
     * This is the same list object given to the adapter's constructor. The handler clears and
     * refills it in place, then calls notifyDataSetChanged.
     */
    private List<EventNewsDetailItem> eventItems = new ArrayList<EventNewsDetailItem>();

    /**
     * Server timestamp from the latest response, compared against the event start time in
     * bindEvent. It is 0 until a response arrives.
     */
    private long serverTime = 0;


    /**
     * The id stays 0 when the intent has no id extra, and the request is then sent with 0.
     */
    private long eventId = 0;

    /**
     * These are set by bindEvent and are 0 before the detail loads. The map screen receives them
     * as extras, so its own defaults are not used even then.
     */
    private double latitude = 0;
    private double longitude = 0;
    private long signupCount = 0;

    /**
     * Picture URLs in content order, rebuilt on each successful response.
     */
    private ArrayList<String> imageUris = new ArrayList<String>();

    @Override
    protected int getInflateLayout() {
        return R.layout.frag_event_news_detail;
    }

    @Override
    protected void setUpView(View contentView) {
        // The id comes from the host activity's intent, not from fragment arguments.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            if (intent.hasExtra("_event_news_id")) {
                eventId = intent.getLongExtra("_event_news_id", 0);
            }
        }

        setBackButton(contentView.findViewById(R.id.id_back));
        ((TextView) contentView.findViewById(R.id.id_title)).setText("活动详情");

        joinButton = (Button) contentView.findViewById(R.id.join);
        joinButton.setOnClickListener(this);

        confirmButton = (Button) contentView.findViewById(R.id.id_confirm);
        confirmButton.setOnClickListener(this);
        confirmButton.setVisibility(View.GONE);

        listView = (ListView) contentView.findViewById(R.id.id_listview);
        adapter = new EventNewsDetailAdapter(eventItems, getActivity());

        // The header is added before setAdapter is called, as older ListView versions require.
        initHeaderView();
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once items are loaded, returning from sign-up or the map does not fetch again. While the
        // body is empty, every resume fetches again.
        if (ListUtils.isEmpty(eventItems)) {
            EventNewsRequests.fetchEventDetail(eventId, PhpOparkNewsEventService.EntryType.EVENT, new DetailResponseHandler(this));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == joinButton) {
            // 登录判断
            if (!UserSession.getInstance().isLoginPass()) {
                startActivity(new Intent(getActivity(), ActSolviniaLogin.class));
            } else {
                Intent intent = new Intent(getActivity(), ActEventSignUp.class);
                intent.putExtra("_news_event_id", eventId);
                // The screen is started for a result so that onActivityResult can update the count
                // and the button.
                startActivityForResult(intent, REQUEST_SIGN_UP);
            }
        } else if (v == confirmButton) {

        } else if (v == naviView) {
            Intent intent = new Intent(getActivity(), ActEventLocMap.class);
            intent.putExtra("event_lat", latitude);
            intent.putExtra("event_long", longitude);
            startActivity(intent);
        }
    }

    private void initHeaderView() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.list_head_view_event_detail, null);

        posterView = (ImageView) headerView.findViewById(R.id.image);
        titleView = (TextView) headerView.findViewById(R.id.title);
        hostView = (TextView) headerView.findViewById(R.id.host);
        timeView = (TextView) headerView.findViewById(R.id.time_detail);
        joinCountView = (TextView) headerView.findViewById(R.id.join_count);
        addressView = (TextView) headerView.findViewById(R.id.address);
        naviView = headerView.findViewById(R.id.navi_view);

        priceView = (TextView) headerView.findViewById(R.id.join_price);
        priceUnitView = (TextView) headerView.findViewById(R.id.join_price_unit);
        totalCountView = (TextView) headerView.findViewById(R.id.join_total_count);
        naviView.setOnClickListener(this);
        listView.addHeaderView(headerView);
    }
    
    private void bindEvent(PhpOparkNewsEventService.Event event) {

        latitude = event.getAddressLatitude();
        longitude = event.getAddressLongitude();
        long totalCount = event.getMaxPeople();
        signupCount = event.getTotalSignup();

        // Join shows only if the start time is not before the server time and places remain or the
        // limit is 0. Example: max 50 with 50 signed up hides it; max 0 always shows it.
        if (event.getStartTime() >= serverTime && (signupCount < totalCount || totalCount == 0)) {
            joinButton.setVisibility(View.VISIBLE);

            // Someone already signed up sees the button in its disabled style, and it is not
            // clickable.
            boolean isJoined = event.getIsSignedup();
            if (isJoined) {
                joinButton.setClickable(false);
                joinButton.setBackgroundResource(R.drawable.common_btn_green_disabled);
                joinButton.setTextColor(Color.parseColor("#bbffbb"));
                joinButton.setText("已报名");

            } else {
                joinButton.setClickable(true);
                joinButton.setBackgroundResource(R.drawable.common_green_btn_bg);
                joinButton.setTextColor(Color.WHITE);
                joinButton.setText("我要报名");
            }
        } else {
            joinButton.setVisibility(View.GONE);
        }

        ImageOptionsManager.getInstance().getImageLoader()
                    .displayImage(event.getPosterFileurl(),
                                posterView,
                                ImageOptionsManager.getInstance().getRectangleOptions());
        titleView.setText(event.getTitle());
        hostView.setText(event.getOrganizer());
        // The times are in seconds and are multiplied by 1000 for DateUtil; for example 1700000000
        // becomes 1700000000000 ms.
        timeView.setText(DateUtil.format(event.getStartTime() * 1000L, "yyyy-MM-dd HH:mm")
                    + "-"
                    + DateUtil.format(event.getEndTime() * 1000L, "yyyy-MM-dd HH:mm"));
        joinCountView.setText(signupCount + "");
        addressView.setText(event.getAddress());

        long price = event.getCharge();
        // A charge of 0 shows the free label and hides the unit view.
        if (price == 0) {
            priceUnitView.setVisibility(View.GONE);
            priceView.setText("免费");
        } else {
            priceUnitView.setVisibility(View.VISIBLE);
            priceView.setText(price + "");
        }
        // A maximum of 0 means there is no participant limit.
        if (totalCount == 0) {
            totalCountView.setText("不限人数");
        } else {
            totalCountView.setText("(限" + totalCount + "人报名)");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SIGN_UP) {
            // Any non-null result data counts as a sign-up, whatever the result code. The count
            // goes up by one locally without fetching again.
            if (data != null) {
                signupCount++;
                joinCountView.setText(signupCount + "");
                joinButton.setClickable(false);
                joinButton.setBackgroundResource(R.drawable.common_btn_green_disabled);
                joinButton.setTextColor(Color.parseColor("#bbffbb"));
                joinButton.setText("已报名");
            }
        }
    }

    /**
     * Handles the detail response. Its constructor takes the fragment this handler works for.
     */
    class DetailResponseHandler extends HttpResponseHandlerFragment<EventDetailFragment> {

        public DetailResponseHandler(EventDetailFragment t) {
            super(t);
        }

        @Override
        public void onStart() {
            super.onStart();

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] resp) {
            super.onSuccess(statusCode, headers, resp);
            // A null body is ignored. An unparsable frame or a non-zero error code falls to the
            // else branch.
            if (resp != null) {
                Phpframe.PBPHPFrame frameData = FrameHelper.parseFrame(resp);
                if (frameData != null && frameData.getErrorCode() == 0) { // success
                    // The server time is stored before bindEvent runs, so the join check uses this
                    // response's time.
                    serverTime = frameData.getPhpServerTs();
                    PhpOparkNewsEventService.PBPrkFetchEventOrNewsDetailResp detailResp = FrameHelper.parseExtensionFrame(resp, PhpOparkNewsEventService.PBPrkFetchEventOrNewsDetailResp.class);
                    if (detailResp != null) {
                        PhpOparkNewsEventService.Event event = detailResp.getEvent();
                        if (event != null) {

                            bindEvent(event);

                            String contentData = event.getContentData();
                            // With empty content the header is still bound, but the list keeps its
                            // current items.
                            if (TextUtils.isEmpty(contentData)) {
                                // Content null
                            } else {
                                EventNewsDetailBean news = JsonUtil.fromJson(contentData, EventNewsDetailBean.class);
                                // Both lists are cleared before refilling, so a second response
                                // does not duplicate rows.
                                if (news!= null && !ListUtils.isEmpty(news.getContext())) {
                                    imageUris.clear();
                                    eventItems.clear();
                                    for (EventNewsDetailItem item : news.getContext()) {
                                        // Only MEDIA-PIC items feed the gallery list, in content
                                        // order; each item type must be non-null.
                                        if (item.getType().equals("MEDIA-PIC")) {
                                            imageUris.add(item.getValue());
                                        }
                                    }
                                    // The URLs are set before the items are added and the list
                                    // refreshed, so picture rows can find their index.
                                    adapter.setImageUris(imageUris);
                                    eventItems.addAll(news.getContext());
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                } else {
                    showShortToast("当前资讯不存在");
                    // The host activity is closed with a flag asking the caller to refresh,
                    // because this item no longer exists on the server.
                    Intent data = new Intent();
                    data.putExtra("_is_need_update", true);
                    finishActivity(data);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] reps, Throwable error) {
            // A failure only reaches the base handler; the screen stays as it was.
            super.onFailure(statusCode, headers, reps, error);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    }
}
