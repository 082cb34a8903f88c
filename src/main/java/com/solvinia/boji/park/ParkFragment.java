package com.solvinia.boji.park;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.android.util.ListUtils;
import com.solvinia.bidding.api.BiddingApi;
import com.solvinia.bidding.bean.BiddingData;
import com.solvinia.bidding.bean.ParkAdsResp;
import com.solvinia.boji.park.frame.FrameHelper;
import com.solvinia.boji.park.location.ActSelectCity;
import com.solvinia.boji.park.merchants.ActMerchantCenter;
import com.solvinia.boji.park.merchants.ActMerchantOrder;
import com.solvinia.boji.park.service.request.ServiceRequests;
import com.solvinia.boji.park.service.ui.ActSolviniaParkApplyService;
import com.solvinia.circle.api.WaveApi;
import com.solvinia.circle.ui.activity.ActSolviniaCircleTimeline;
import com.solvinia.common.adapter.PlaceholderAdapter;
import com.solvinia.common.util.PreferenceKeys;
import com.solvinia.common.wediget.pullableview.PullRefreshListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.eventnews.act.ActEventDetail;
import com.solvinia.eventnews.act.ActEventNewsList;
import com.solvinia.eventnews.act.ActNewsDetail;
import com.solvinia.eventnews.api.EventNewsRequests;
import com.solvinia.login.ui.ActSolviniaLogin;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Frame;
import solvinia.protobuf.Phpframe;
import solvinia.protobuf.circle.Circle;
import solvinia.protobuf.circle.PhpServices;
import solvinia.protobuf.circle.PhpServices.Services;
import solvinia.protobuf.opark.PhpOparkNewsEventService;
import solvinia.protobuf.opark.PhpOparkNewsEventService.EntryType;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * Home tab for the current park. Its header holds rotating ads, an event and news ticker, the
 * service grid and a marker for new circle posts. A pull-to-refresh reloads all four.
 */
public class ParkFragment extends Fragment implements View.OnClickListener, PullRefreshListener {

    private View messageContainer;
    private TextView newsText;
    private PullListView listView;
    private LinearLayout serviceContainer;
    private TextView parkName;
    private long parkId;
    private ViewPager adPager;
    private Timer adTimer;
    private Timer newsTimer;
    private List<PhpOparkNewsEventService.PBPrkFetchEventsAndNewsListResp.Wrapper> entries;
	private View circleIndicator;

    private PhpOparkNewsEventService.PBPrkFetchEventsAndNewsListResp.Wrapper currentEntry;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.main_frag_bojipark, null);
        listView = (PullListView) root.findViewById(R.id.listview);
        parkName = (TextView) root.findViewById(R.id.park);
        // All the visible content sits in the header view, so the list itself only gets a
        // placeholder adapter.
        listView.setAdapter(new PlaceholderAdapter(getActivity()));
        listView.setOnRefreshLoadListener(this);
        // Only pull-down refresh is used, which is why onLoadMore is empty.
        listView.setPullUpEnabled(false);
        View v = inflater.inflate(R.layout.main_view_bojipark_header, null);
        listView.addHeaderView(v);
        serviceContainer = (LinearLayout) v.findViewById(R.id.service_container);
        messageContainer = v.findViewById(R.id.message_container);
        adPager = (ViewPager) v.findViewById(R.id.viewpager);
        newsText = (TextView) v.findViewById(R.id.news);
        circleIndicator = v.findViewById(R.id.circle_indicator);
        newsText.setOnClickListener(this);
        root.findViewById(R.id.park).setOnClickListener(this);
        v.findViewById(R.id.park_introduction).setOnClickListener(this);
        v.findViewById(R.id.apply).setOnClickListener(this);
        v.findViewById(R.id.info).setOnClickListener(this);
        v.findViewById(R.id.circle).setOnClickListener(this);
        loadData();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The park changed since parkId was last stored. Resetting the ticker position and
        // dropping the old entries stops the last park's titles from rotating while the new
        // request is in flight.
        if (parkId != UserSession.getInstance().getCurrentParkId()) {
            newsIndex = 0;
            entries = new ArrayList<PhpOparkNewsEventService.PBPrkFetchEventsAndNewsListResp.Wrapper>();
        }
        loadData();
        // This must run after the comparison above, because parkId has to hold the previous park
        // while it is being checked.
        updateParkInfo();
    }

    public void updateParkInfo() {
        parkId = UserSession.getInstance().getCurrentParkId();
        parkName.setText(UserSession.getInstance().getCurrentParkName());
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * These are four independent requests, and their responses can arrive in any order. Only the
     * service handler ends the refresh spinner.
     */
    private void loadData() {
        ServiceRequests.fetchServiceItems(new ServiceItemsHandler());
        EventNewsRequests.fetchEventsAndNews("", "", 5L, 0L, new NewsHandler());
        BiddingApi.fetchParkInfo(new AdResponseHandler());
        WaveApi.fetchParkWaveIds(null, null, null, new CircleWaveHandler());
    }
    
    /**
     * Shows the circle marker when the server's newest wave id is above the id stored for this
     * park.
     */
    private class CircleWaveHandler extends AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			Frame.PBFrame wrapPb = com.solvinia.circle.api.FrameHelper.parseFrame(responseBody, Circle.fetchParkWaveIdsResp);
			// The response counts as a success only when the frame parses and its detail text is
			// empty. Any other frame leaves the marker as it was.
			if (wrapPb != null && TextUtils.isEmpty(wrapPb.getDetail())) {
				Circle.PBFetchParkWaveIdsResp resp = wrapPb.getExtension(Circle.fetchParkWaveIdsResp);
				List<Circle.PBWaveAbstract> abstracts = resp.getAbstractsList();
				// The response can land after the fragment is detached. Then there is no activity
				// to read preferences from, so nothing is changed.
				if (getActivity() != null) {
					SharedPreferences preferences = getActivity().getSharedPreferences(PreferenceKeys.parkPreferenceName, Context.MODE_PRIVATE);
					// The key holds one entry per park. When nothing is stored it defaults to 0,
					// so any positive wave id shows the marker. For example, stored 120 and newest
					// 125 show the marker, while stored 125 and newest 125 hide it.
					long localMaxWaveId = preferences.getLong("park_local_circlest_id_" + UserSession.getInstance().getCurrentParkId(), 0);
					if (ListUtils.isEmpty(abstracts)) {
						circleIndicator.setVisibility(View.INVISIBLE);
					} else {
						// The first abstract is taken as the newest wave.
						Circle.PBWaveAbstract lastWaveAbstract = abstracts.get(0);
						long lastWaveId = lastWaveAbstract.getWaveId();
						if (lastWaveId > localMaxWaveId) {
							circleIndicator.setVisibility(View.VISIBLE);
						} else {
							circleIndicator.setVisibility(View.INVISIBLE);
						}
					}
					if (getActivity() instanceof CircleUnreadCallback) {
						((CircleUnreadCallback) getActivity()).onCircleUnreadResult(circleIndicator.getVisibility() == View.VISIBLE);
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			circleIndicator.setVisibility(View.INVISIBLE);
		}

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.park:
                startActivity(new Intent(getActivity(), ActSelectCity.class));
                break;
            case R.id.park_introduction:
                // Intro and apply both require the current park to have listed houses. Otherwise a
                // toast is shown and no screen opens.
                if (UserSession.getInstance().isCurrentParkHasHouse() == false) {
                    Toast.makeText(getActivity(), "当前园区没上架房源", Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(new Intent(getActivity(), ActMerchantCenter.class));
                break;
            case R.id.apply:
                if (UserSession.getInstance().isCurrentParkHasHouse() == false) {
                    Toast.makeText(getActivity(), "当前园区没上架房源", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A guest is sent to login instead. The order screen gets the current park id
                // under "_park_id".
                if (UserSession.getInstance().isLoginPass() == false) {
                    startActivity(new Intent(getActivity(), ActSolviniaLogin.class));
                } else {
                    Intent intent = new Intent(getActivity(), ActMerchantOrder.class);
                    intent.putExtra("_park_id", UserSession.getInstance().getCurrentParkId());
                    startActivity(intent);
                }
                break;
            case R.id.info:
                startActivity(new Intent(getActivity(), ActEventNewsList.class));
                break;
            case R.id.circle:
                startActivity(new Intent(getActivity(), ActSolviniaCircleTimeline.class));
                break;
            case R.id.news: {
                // currentEntry stays null until the first ticker tick. Entry types other than
                // event and news are ignored.
                if (currentEntry != null) {
                    EntryType type = currentEntry.getType();
                    if (type == EntryType.EVENT) {
                        long id = currentEntry.getEvent().getId();
                        Intent intent = new Intent(getActivity(), ActEventDetail.class);
                        intent.putExtra("_event_news_id", id);
                        startActivity(intent);
                    } else if (type == EntryType.NEWS) {
                        long id = currentEntry.getNews().getId();
                        Intent intent = new Intent(getActivity(), ActNewsDetail.class);
                        intent.putExtra("_event_news_id", id);
                        startActivity(intent);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    private class ServiceItemsHandler extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // The frame is parsed once as a validity check and then again for the typed extension.
            Phpframe.PBPHPFrame frame = FrameHelper.parseFrame(responseBody);
            if (frame != null) {
                PhpServices.PBFetchServiceItemsResp response = 
                        FrameHelper.parseExtensionFrame(responseBody, PhpServices.PBFetchServiceItemsResp.class);
                if (response != null) {
                    final Services service = response.getService();
                    // An empty item list leaves the previously rendered services in place.
                    if (!ListUtils.isEmpty(service.getItemsList())) {
                        renderServices(service);
                    }
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // This handler's onFinish is the one that completes pull-to-refresh, whether the
            // request succeeded or failed.
            listView.onRefreshComplete();
        }

    }

    // Each inflated row holds two services: the left one and, if present, the next one on the right
    private void renderServices(PhpServices.Services service) {
        if (getActivity() == null) {
            return;
        }
        // The container is cleared so that a refresh replaces the rows instead of adding to them.
        serviceContainer.removeAllViews();
        for (int i = 0; i < service.getItemsList().size(); i++) {
            final Services.Item item = service.getItemsList().get(i);
            View v = getActivity().getLayoutInflater().inflate(R.layout.main_view_bojiparkservice_item, null);
            TextView serviceName = (TextView) v.findViewById(R.id.service_name_left);
            TextView serviceDesc = (TextView) v.findViewById(R.id.service_desc_left);
            ImageView serviceIcon = (ImageView) v.findViewById(R.id.service_icon_left);
            serviceName.setText(item.getServiceName());
            bindServiceItem(item, serviceDesc, serviceIcon);
            v.findViewById(R.id.left_container).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Guests go to login first. The service item travels to the apply screen as
                    // serialized protobuf bytes under "service_item".
                    if (UserSession.getInstance().isLoginPass() == false) {
                        Intent intent = new Intent(getActivity(), ActSolviniaLogin.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), ActSolviniaParkApplyService.class);
                        intent.putExtra("service_item", item.toByteArray());
                        startActivity(intent);
                    }
                }
            });
            // The pre-increment uses up the right-hand item in this same iteration. With 5 items
            // the rows are (0,1), (2,3) and (4, empty). INVISIBLE keeps the empty right half's
            // space in the layout.
            if (i < service.getItemsList().size() - 1) {
                final Services.Item item2 = service.getItemsList().get(++i);
                TextView serviceName2 = (TextView) v.findViewById(R.id.service_name_right);
                TextView serviceDesc2 = (TextView) v.findViewById(R.id.service_desc_right);
                ImageView serviceIcon2 = (ImageView) v.findViewById(R.id.service_icon_right);
                serviceName2.setText(item2.getServiceName());
                bindServiceItem(item2, serviceDesc2, serviceIcon2);
                v.findViewById(R.id.right_container).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (UserSession.getInstance().isLoginPass() == false) {
                            Intent intent = new Intent(getActivity(), ActSolviniaLogin.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), ActSolviniaParkApplyService.class);
                            intent.putExtra("service_item", item2.toByteArray());
                            startActivity(intent);
                        }
                    }
                });
            } else {
                v.findViewById(R.id.right_container).setVisibility(View.INVISIBLE);
            }
            serviceContainer.addView(v);
            service.getItemsList().get(i);
        }
    }

    /**
     * Each icon and fixed description is matched by exact service name. A name that is not listed
     * keeps the layout's default icon and description.
     */
    private void bindServiceItem(Services.Item item, TextView desc, ImageView icon) {
        if (item.getServiceName().equals("物业报修")) {
            icon.setImageResource(R.drawable.ic_fix);
            desc.setText("7*24小时响应");
        } else if (item.getServiceName().equals("建议投诉")) {
            icon.setImageResource(R.drawable.ic_recommend);
            desc.setText("有话请大声说");
        } else if (item.getServiceName().equals("车辆通行证")) {
            icon.setImageResource(R.drawable.ic_cars);
            desc.setText("车辆进出凭证");
        } else if (item.getServiceName().equals("物品租借")) {
            icon.setImageResource(R.drawable.ic_goods_rent);
            desc.setText("您没有的我有");
        } else if (item.getServiceName().equals("会议室预订")) {
            icon.setImageResource(R.drawable.ic_meeting_rent);
            desc.setText("申请租用会议室");
        } else if (item.getServiceName().equals("装修许可证")) {
            icon.setImageResource(R.drawable.ic_decoration_permission);
            desc.setText("装修前请申请");
        } else if (item.getServiceName().equals("出门证")) {
            icon.setImageResource(R.drawable.ic_entry_permission);
            desc.setText("个人进出凭证");
        } else if (item.getServiceName().equals("其他需求")) {
            icon.setImageResource(R.drawable.ic_service_more);
            desc.setText("提交其他需求");
        }
    }

    private class NewsHandler extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] aBytes) {
            // Every failure path below hides the ticker container entirely.
            if (aBytes == null) {
                messageContainer.setVisibility(View.GONE);
            } else {
                Phpframe.PBPHPFrame frame = FrameHelper.parseFrame(aBytes);
                if (frame == null) {
                    messageContainer.setVisibility(View.GONE);
                } else if (frame.getErrorCode() != 0) {
                    messageContainer.setVisibility(View.GONE);
                } else {
                    PhpOparkNewsEventService.PBPrkFetchEventsAndNewsListResp frameResponse =
                            FrameHelper.parseExtensionFrame(aBytes, PhpOparkNewsEventService.PBPrkFetchEventsAndNewsListResp.class);
                    if (frameResponse == null) {
                        messageContainer.setVisibility(View.GONE);
                    } else {
                        List<PhpOparkNewsEventService.PBPrkFetchEventsAndNewsListResp.Wrapper> entries = frameResponse.getEntriesList();
                        if (ListUtils.isEmpty(entries)) {
                            messageContainer.setVisibility(View.GONE);
                        } else {
                            messageContainer.setVisibility(View.VISIBLE);
                            // The new list replaces the fragment field; the local variable of the
                            // same name only shadows it.
                            ParkFragment.this.entries = entries;
                            // A cancelled Timer cannot be rescheduled, so the old one is stopped
                            // and a new one is created. This keeps a single ticker running.
                            if (newsTimer != null) {
                                newsTimer.cancel();
                            }
                            newsTimer = new Timer();
                            // The timer thread only posts a message, and the handler updates the
                            // text view. With delay 0 and period 3000 ms, the first title appears
                            // at once and then changes every 3 s.
                            newsTimer.schedule(new TimerTask() {

                                @Override
                                public void run() {
                                    newsHandler.sendEmptyMessage(0);
                                }
                            }, 0, 3000);
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // A failure keeps whatever the ticker already shows.
            Log.i("", "fail");
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    }

    private class AdResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // A late response after detach must not touch the pager or call
            // getChildFragmentManager.
            if (!isAdded()) {
                return;
            }
            if (responseBody != null) {
                new String(responseBody);
                ParkAdsResp parkAdsResp = JsonUtil.fromJson(new String(responseBody), ParkAdsResp.class);
                if (parkAdsResp != null && parkAdsResp.getData() != null && !ListUtils.isEmpty(parkAdsResp.getData().getAd())) {
                    // Every successful response installs a fresh adapter and restarts the ad
                    // timer.
                    adPager.setAdapter(new AdPagerAdapter(getChildFragmentManager(), parkAdsResp.getData().getAd()));
                    if (adTimer != null) {
                        adTimer.cancel();
                    }
                    adTimer = new Timer();
                    adTimer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            adHandler.sendEmptyMessage(0);
                        }
                    }, 0, 3000);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

    }

    /**
     * Builds one AdImageFragment for each ad, in list order.
     */
    public class AdPagerAdapter extends FragmentStatePagerAdapter {

        private List<BiddingData> ads;

        public AdPagerAdapter(FragmentManager fm, List<BiddingData> ads) {
            super(fm);
            this.ads = ads;
        }

        @Override
        public Fragment getItem(int index) {
            return new AdImageFragment(ads.get(index));
        }

        @Override
        public int getCount() {
            // A null ad list yields zero pages.
            return ads == null ? 0 : ads.size();
        }
    }

    /**
     * Both timers stop here. They are only recreated when a new response arrives, and onResume
     * triggers that through loadData.
     */
    @Override
    public void onStop() {
        super.onStop();
        cancelTimers();
    }

    /** A reply that arrives after onStop may start a timer again, so they are cancelled here too. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimers();
    }

    private void cancelTimers() {
        if (adTimer != null) {
            adTimer.cancel();
        }
        if (newsTimer != null) {
            newsTimer.cancel();
        }
    }

    // Advances the ad pager on each timer tick, wrapping back to the first page
    private Handler adHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (adPager != null) {
                if (adPager.getCurrentItem() == adPager.getAdapter().getCount() - 1) {
                    adPager.setCurrentItem(0);
                } else {
                    adPager.setCurrentItem(adPager.getCurrentItem() + 1);
                }
            }
        }
    };

    /**
     * Index of the next entry to show. With 3 entries the ticker shows 0, 1, 2, 0, and so on.
     */
    private int newsIndex = 0;

    // Shows the next event or news title on each timer tick
    private Handler newsHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!ListUtils.isEmpty(entries)) {
                // This wrap also covers a reload that returned fewer entries than the current
                // index.
                if (newsIndex >= entries.size()) {
                    newsIndex = 0;
                }
                currentEntry = entries.get(newsIndex);
                if (entries.get(newsIndex).getType() == EntryType.EVENT) {
                    newsText.setText("[活动]" + entries.get(newsIndex).getEvent().getTitle());
                } else if (entries.get(newsIndex).getType() == EntryType.NEWS) {
                    newsText.setText("[资讯]" + entries.get(newsIndex).getNews().getTitle());
                }
                newsIndex++;
            }
        }
    };
}
