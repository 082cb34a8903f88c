package com.solvinia.boji.park.redenvelope.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.boji.park.redenvelope.RedEnvelopePrefs;
import com.solvinia.boji.park.redenvelope.adapter.RedEnvelopeAdapter;
import com.solvinia.boji.park.redenvelope.presenter.RedPacketListPresenter;
import com.solvinia.common.util.SharedPreferenceHelper;
import com.solvinia.common.wediget.pullableview.PullRefreshListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;

import solvinia.protobuf.circle.Circle;

import java.util.ArrayList;
import java.util.List;

/**
 * Packet list for the current park. Each packet opens the shake screen for a result, and a win
 * raises the unread badge on return.
 */
public class RedEnvelopeListFragment extends BaseFragment2 implements PullRefreshListener {
    public PullListView listView;
    /**
     * Starts at 1, unlike MyRedEnvelopeFragment's 0; refresh resets it to 1 and each load-more
     * adds one.
     */
    public int pageIndex = 1;

    private ImageView backButton;
    private TextView titleView;
    private TextView unreadView;
    private TextView emptyView;
    private RedEnvelopeAdapter adapter;
    private RedPacketListPresenter listControl;
    private int unreadCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listControl = new RedPacketListPresenter();
        setControl(listControl);
    }

    @Override
    protected int getInflateLayout() {
        return R.layout.redenvelope_list_layout;
    }

    @Override
    protected void setUpView(View container) {
        backButton = (ImageView) container.findViewById(R.id.id_back);
        setBackButton(backButton);

        titleView = (TextView) container.findViewById(R.id.id_title);
        titleView.setText("福利");
        unreadView = (TextView) container.findViewById(R.id.tv_unread_count);

        View mineButton = container.findViewById(R.id.id_confirm);
        mineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), ActMyRedEnvelope.class);
                    getActivity().startActivity(intent);
                }
            }
        });

        listView = (PullListView) container.findViewById(R.id.listview_redenvelope);
        emptyView = (TextView) container.findViewById(R.id.tv_no_data);
        emptyView.setVisibility(View.GONE);
        listView.setOnRefreshLoadListener(this);
        listView.setPullDownEnabled(true);
        listView.setPullUpEnabled(false);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);

        adapter = new RedEnvelopeAdapter(new ArrayList<Circle.PBRedPacket>(), getActivity());
        adapter.setListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws the rows and clears HAS_ROB_PACKET_KEY, which ActShakeForRedEnvelope sets when
        // it records a packet.
        if (RedEnvelopePrefs.hasShakeFlag()) {
            adapter.notifyDataSetChanged();
            SharedPreferenceHelper.getInstance(getActivity()).putBooleanViaAppContext(ActShakeForRedEnvelope.HAS_ROB_PACKET_KEY, false);
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        listControl.loadRedPackets(false);
    }

    @Override
    public void onLoadMore() {
        pageIndex += 1;
        listControl.loadMoreRedPackets();
    }

    /**
     * currentTime reaches the adapter only with a non-empty page, before its rows change.
     */
    public void showRedPackets(List<Circle.PBRedPacket> packets, long currentTime, boolean refresh) {
        if (!ListUtils.isEmpty(packets)) {
            listView.setVisibility(View.VISIBLE);
            adapter.setCurrentTime(currentTime);
            if (refresh) {
                adapter.updateData(packets);
            } else {
                adapter.loadData(packets);
            }
        } else {
            if (refresh) {
                listView.setNoDataText("当前园区还未发布任何福利活动，尽请期待!");
            }
        }
    }

    public void finishLoading(boolean more) {
        if (!more) {
            listView.setPullUpEnabled(false);
            listView.finishLoadMore();
        } else {
            listView.setPullUpEnabled(true);
        }
    }

    /**
     * Zero hides the badge without changing unreadCount; any other count is stored and shown.
     */
    public void setUnreadCount(int count) {
        if (count == 0) {
            unreadView.setVisibility(View.GONE);
        } else {
            unreadCount = count;
            unreadView.setText(String.valueOf(count));
            unreadView.setVisibility(View.VISIBLE);
        }
    }

    public void openShakePage(Circle.PBRedPacket packet) {
        Intent intent = new Intent(getActivity(), ActShakeForRedEnvelope.class);
        intent.putExtra(ActShakeForRedEnvelope.PACKET_ID_KEY, packet.getId());
        intent.putExtra(ActShakeForRedEnvelope.PACKET_URL_KEY, packet.getPictureUrl());
        // Request code 100 is matched in onActivityResult.
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                boolean robSuccess = data.getBooleanExtra("robSuccess", false);
                // Set only when the shake screen closed after a win, e.g. a badge of 2 becomes 3.
                if (robSuccess) {
                    setUnreadCount(unreadCount + 1);
                }
            }
        }
    }
}
