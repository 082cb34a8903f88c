/*
 * Lists the current user's red-packet tickets in a pull-to-refresh list driven by
 * RedPacketTicketPresenter, which is registered through setControl in onCreate. Pull-down calls
 * loadTickets(false) from page 0, and pull-up calls loadMoreTickets after advancing pageIndex.
 * Results come back through showRedPackets and finishLoading, which decide whether rows are
 * replaced or appended and whether pull-up stays enabled. The header button requests a share link
 * for the gift rules page through GiftRulesHandler, which opens the page in the circle web view
 * once the reply parses.
 */
package com.solvinia.boji.park.redenvelope.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.boji.park.redenvelope.adapter.RedEnvelopeTicketAdapter;
import com.solvinia.boji.park.redenvelope.presenter.RedPacketTicketPresenter;
import com.solvinia.circle.api.ShareLinkApi;
import com.solvinia.circle.bean.ui.WaveLink;
import com.solvinia.circle.ui.activity.ActSolviniaCircleWebView;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.common.wediget.pullableview.PullRefreshListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;

import solvinia.protobuf.circle.Circle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MyRedEnvelopeFragment extends BaseFragment2 implements View.OnClickListener, PullRefreshListener {
    public PullListView listView;
    /**
     * Page counter: refresh resets it and load-more advances it. It is public and is not read
     * within this class.
     */
    public int pageIndex = 0;

    private ImageView backButton;
    private TextView titleView;
    private TextView emptyView;
    private Button confirmButton;

    private RedEnvelopeTicketAdapter adapter;
    private RedPacketTicketPresenter listControl;
    /**
     * Rules page address; it is sent to ShareLinkApi and then passed as the web view's URL extra.
     */
    private final String giftRulesUrl = "http://static.parkapp.example/mobile/html/online/gift.html";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listControl = new RedPacketTicketPresenter();
        setControl(listControl);
    }

    @Override
    protected int getInflateLayout() {
        return R.layout.redenvelope_my_list_layout;
    }

    @Override
    protected void setUpView(View container) {
        backButton = (ImageView) container.findViewById(R.id.id_back);
        setBackButton(backButton);

        titleView = (TextView) container.findViewById(R.id.id_title);
        titleView.setText("我的福利");

        confirmButton = (Button) container.findViewById(R.id.id_confirm);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText("福利玩法");
        confirmButton.setOnClickListener(this);

        listView = (PullListView) container.findViewById(R.id.listview_redenvelope);
        emptyView = (TextView) container.findViewById(R.id.tv_no_data);
        emptyView.setVisibility(View.GONE);
        listView.setOnRefreshLoadListener(this);
        listView.setPullDownEnabled(true);
        // Load-more stays off until finishLoading reports that more pages exist.
        listView.setPullUpEnabled(false);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);

        // The adapter starts empty; showRedPackets fills it.
        adapter = new RedEnvelopeTicketAdapter(new ArrayList<Circle.PBRedPacketTicket>(), getActivity());
        listView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // A refresh restarts from the first page before asking the presenter for tickets.
        pageIndex = 0;
        listControl.loadTickets(false);
    }

    @Override
    public void onLoadMore() {
        pageIndex += 1;
        listControl.loadMoreTickets();
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            openGiftRules();
        }
    }

    public void openGiftRules() {
        ShareLinkApi.sendShareLink(giftRulesUrl, getActivity(), new GiftRulesHandler());
    }

    /**
     * With refresh true, non-empty tickets replace the adapter rows; with refresh false they are
     * appended. An empty result sets the no-data text only on refresh; on load-more it leaves the
     * list unchanged.
     */
    public void showRedPackets(List<Circle.PBRedPacketTicket> tickets, boolean refresh) {
        if (!ListUtils.isEmpty(tickets)) {
            listView.setVisibility(View.VISIBLE);
            if (refresh) {
                adapter.updateData(tickets);
            } else {
                adapter.loadData(tickets);
            }
        } else {
            if (refresh) {
                listView.setNoDataText("您还没有抢到任何福利");
            }
        }
    }

    /**
     * more false disables pull-up and ends the load-more footer; more true re-enables pull-up so
     * the next page can be requested.
     */
    public void finishLoading(boolean more) {
        if (!more) {
            listView.setPullUpEnabled(false);
            listView.finishLoadMore();
        } else {
            listView.setPullUpEnabled(true);
        }
    }

    /**
     * Handles the share-link reply. Only a body that parses to a WaveLink opens the page, and its
     * image URL becomes the picture extra.
     */
    public class GiftRulesHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            // The progress dialog covers the request; onFinish closes it on success and failure
            // alike.
            showInteractingProgressDialog(null);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] body) {
            if (body != null) {
                WaveLink link = JsonUtil.fromJson(new String(body), WaveLink.class);
                if (link != null) {
                    Intent intent = new Intent(MyRedEnvelopeFragment.this.getActivity(), ActSolviniaCircleWebView.class);
                    intent.putExtra("URL", giftRulesUrl);
                    intent.putExtra("TITLE", "福利玩法");
                    intent.putExtra("PIC", link.getImgUrl());
                    MyRedEnvelopeFragment.this.getActivity().startActivity(intent);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
            // A failure is only logged, and only when an error is present; the user sees no
            // message.
            if (error != null) {
                Logger.log("Robin CircleReleaseDynamicFragment", error.getMessage());
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            MyRedEnvelopeFragment.this.dismissInteractingProgressDialog();
        }
    }
}
