/*
 * Shows a pull-to-refresh list of bidding activities (PBQiDi items) under a header that counts how
 * many can still be joined, plus a popup menu that opens two other screens. BiddingApi.fetchQiDis
 * feeds QiDiListHandler, which updates the count, sets the adapter's server time, and either
 * replaces the adapter data (refresh) or appends new items after removing duplicates (load more).
 * The page field acts as the shared cursor: refresh resets it to 1, and each successful response
 * advances it while more pages remain, enabling pull-up only then. onResume fetches when the list
 * is empty and otherwise recomputes the adapter's server time from its stored offset.
 */
package com.solvinia.bidding.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.bidding.api.BiddingApi;
import com.solvinia.bidding.protocol.PayloadUtils;
import com.solvinia.bidding.ui.adapter.BiddingListAdapter;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.wediget.pullableview.PullRefreshListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;

import pb.bidding.Bidding.PBQiDi;
import pb.bidding.Bidding.PBRespFetchQiDis;

import pb_global.Global.Payload;

public class BiddingListFragment extends BaseFragment2 implements OnClickListener, PullRefreshListener {

    /**
     * Intent key for the count shown in the header until the first response replaces it.
     */
    public static final String EXTRA_BIDDING_COUNT = "_bidding_count";
    private ImageView moreButton;
    private PullListView listView;

    private BiddingListAdapter adapter;
    private TextView countText;
    private View headerView;
    private PopupWindow popupWindow;

    private View topBar;
    private View myBiddingItem;
    private View passwordBiddingItem;
    /**
     * One-based number of the page the next request asks for; refresh resets it and
     * QiDiListHandler advances it.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * 当前可参与的夺宝活动的数量
     */
    private int biddingCount = 0;
    /**
     * 客服电话
     */
    private String servicePhone = "";
    /**
     * Passed unchanged to every fetch; nothing in this class changes it from 0.
     */
    private int statusFilter = 0;

    @Override
    protected int getInflateLayout() {
        return R.layout.bidding_frag_list_layout;
    }

    @Override
    protected void setUpView(View contentView) {

        if (getActivity().getIntent() != null) {
            Intent intent = getActivity().getIntent();
            if (intent.hasExtra(EXTRA_BIDDING_COUNT)) {
                biddingCount = intent.getIntExtra(EXTRA_BIDDING_COUNT, 0);
            }
            if (intent.hasExtra("_bidding_service_phone")) {
                // The service phone is forwarded to the adapter and to both screens opened from
                // the popup menu.
                servicePhone = intent.getStringExtra("_bidding_service_phone");
            }
        }

        // 标题栏
        setBackButton(contentView.findViewById(R.id.id_back));
        topBar = contentView.findViewById(R.id.rl_top);
        moreButton = (ImageView) contentView.findViewById(R.id.id_confirm);
        moreButton.setOnClickListener(this);
        ((TextView) contentView.findViewById(R.id.id_title)).setText("夺宝");

        // 内容部分
        listView = (PullListView) contentView.findViewById(R.id.id_listview);
        // Pull-up stays off until a response shows that more pages exist.
        listView.setPullUpEnabled(false);
        adapter = new BiddingListAdapter(new ArrayList<PBQiDi>(), getActivity());
        adapter.setServicePhone(servicePhone);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.bidding_frag_list_layout_head, null);
        countText = (TextView) headerView.findViewById(R.id.id_total_bidding_cout);
        // Initial text built from the intent count; a successful response replaces it with the
        // server's not-closed count.
        countText.setText("共有" + biddingCount + "场夺宝可参与");
        listView.addHeaderView(headerView);
        listView.setOnRefreshLoadListener(this);
        listView.setPullUpEnabled(false);
        listView.setAdapter(adapter);
        initPopupWindow();
    }

    @SuppressLint("InflateParams")
    private void initPopupWindow() {

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.view_bidding_type, null);
        myBiddingItem = dialogView.findViewById(R.id.my_bidding);
        passwordBiddingItem = dialogView.findViewById(R.id.password_bidding);
        myBiddingItem.setOnClickListener(this);
        passwordBiddingItem.setOnClickListener(this);

        popupWindow = new PopupWindow(dialogView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The popup takes focus while shown, and a transparent background drawable is set so it
        // adds no visible backdrop.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    @Override
    public void onResume() {
        super.onResume();

        // An empty adapter means nothing has loaded yet, so page 1 is requested as a refresh;
        // otherwise the existing rows are only redrawn with an adjusted time.
        if (ListUtils.isEmpty(adapter.getmData())) {
            // 获取数据
            page = 1;
            BiddingApi.fetchQiDis(null, page, pageSize, false, statusFilter, new QiDiListHandler(this,
                    HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH));
        } else if (adapter.getTimeOffset() > 0) {
            // 用差值来计算
            adapter.setServerTime(System.currentTimeMillis() - adapter.getTimeOffset());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == moreButton) {
            // 弹出菜单
            if (popupWindow == null || popupWindow.isShowing()) {
                return;
            }

            int popupX = 10;
            int[] location = new int[2];
            topBar.getLocationOnScreen(location);
            // The popup's top edge sits at the bottom of the top bar. Example: a bar at screen y
            // 50 with height 96 gives popupY 146, placed 10 px from the right edge.
            int popupY = location[1] + topBar.getHeight();
            popupWindow.showAtLocation(topBar, Gravity.RIGHT | Gravity.TOP, popupX, popupY);
        } else if (v == myBiddingItem) {
            // 我的夺宝
            popupWindow.dismiss();
            Intent intent = new Intent(getActivity(), ActhuhooMyBiddingList.class);
            intent.putExtra("_bidding_service_phone", servicePhone);
            startActivity(intent);
        } else if (v == passwordBiddingItem) {
            // 口令抢宝
            popupWindow.dismiss();
            Intent intent = new Intent(getActivity(), ActPasswordBidding.class);
            intent.putExtra("_bidding_service_phone", servicePhone);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the handler replace the list rather than extend it.
        page = 1;
        // 下拉刷新
        BiddingApi.fetchQiDis(null, page, pageSize, false, statusFilter, new QiDiListHandler(this,
                HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH));
    }

    @Override
    public void onLoadMore() {
        // 自动加载时，滚动条滚动到底部加载更多
        BiddingApi.fetchQiDis(null, page, pageSize, false, statusFilter, new QiDiListHandler(this,
                HttpResponseHandlerFragment.LOAD_ACTION.LOADERMORE));
    }

    /**
     * Redraws the list; it does nothing before setUpView has created the adapter.
     */
    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Applies a fetchQiDis response; loadAction decides between replacing the list and appending
     * to it.
     */
    class QiDiListHandler extends HttpResponseHandlerFragment<BiddingListFragment> {

        private Dialog progressDialog;
        private LOAD_ACTION loadAction;

        public QiDiListHandler(BiddingListFragment t, LOAD_ACTION what) {
            super(t);
            loadAction = what;
        }

        @Override
        public void onStart() {
            super.onStart();

            // The blocking dialog appears only when the list is empty; with rows already shown,
            // only the pull indicator signals loading.
            if (adapter.getmData().size() == 0) {
                progressDialog = showProgressDialog("正在加载信息", progressDialog);
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            super.onSuccess(statusCode, headers, responseBody);
            if (responseBody != null) {

                Payload payload = PayloadUtils.parsePayload(responseBody);
                if (payload != null) {
                    
                    Logger.e("TW", "payload:" + payload.toString());

                    if (payload.getHead() != null) {
                        long timeStamp = payload.getHead().getTimestamp();
                        // Only a positive head timestamp replaces the adapter's server time.
                        if (timeStamp > 0) {
                            adapter.setServerTime(timeStamp);
                        }
                    }
                    if (payload.getExtentionData() != null) {
                        PBRespFetchQiDis qidiInfo = PayloadUtils.parseMessage(
                                payload.getExtentionData(), PBRespFetchQiDis.class);
                        if (qidiInfo != null) {
                            countText.setText("共有" + qidiInfo.getNotClosed() + "场夺宝活动可参与");

                            if (loadAction == LOAD_ACTION.ONREFRESH) {
                                adapter.updateData(qidiInfo.getQidisList());
                            } else {
                                // 删除重复的数据
                                List<PBQiDi> dataList = new ArrayList<PBQiDi>();
                                dataList.addAll(qidiInfo.getQidisList());
                                for (int i = 0; i < adapter.getmData().size(); i++) {
                                	Iterator<PBQiDi> iterator = dataList.iterator();
                                	while (iterator.hasNext()) {
                                		PBQiDi element = iterator.next();
                                		if (element != null && adapter.getItem(i).getId() == element.getId()) {
                                			iterator.remove();
                                		}
                                	}
                                }
                                adapter.loadData(dataList);
                            }
                            // Example: with 3 pages, page goes 1 to 2 to 3 with pull-up on; after
                            // page 3 loads, 3 < 3 fails and pull-up is turned off.
                            if (page < qidiInfo.getPages()) {
                                page++;
                                listView.setPullUpEnabled(true);
                            } else {
                                listView.setPullUpEnabled(false);
                            }

                            // A toast appears only when the event code is "1" and its message is
                            // non-empty; the toast shows fixed text, not that message.
                            if (qidiInfo.getEvent() != null && qidiInfo.getEvent().getCode().equals("1")
                                    && !TextUtils.isEmpty(qidiInfo.getEvent().getMsg())) {
                                BiddingListFragment.this.showShortToast("恭喜您获得Example平台赠送的免费欧币礼包");
                            }

                        }
                    }

                }

            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            super.onFailure(statusCode, headers, responseBody, error);
            Logger.e("TW", "onFailure:" + statusCode);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Both the refresh and the load-more indicators are ended whichever one started, and
            // this runs on success and on failure alike.
            dismissProgressDialog(progressDialog);
            listView.onRefreshComplete();
            listView.finishLoadMore();
            if (ListUtils.isEmpty(adapter.getmData())) {
                listView.setNoDataText("暂无记录");
                // The header count is hidden along with the list when there are no rows.
                headerView.setVisibility(View.GONE);
            } else {
                listView.hideNoData();
                headerView.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the paging cursor and the service phone so they survive re-creation;
        // onViewStateRestored reads back the same keys.
        outState.putInt("page", page);
        outState.putString("servicePhone", servicePhone);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            page = savedInstanceState.getInt("page");
            servicePhone = savedInstanceState.getString("servicePhone");
        }
    }
}
