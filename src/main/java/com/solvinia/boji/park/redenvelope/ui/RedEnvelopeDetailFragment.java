/*
 * Shows one won ticket: its text, cost, code, when it was robbed and whether it has been received,
 * plus a picture. The ticket arrives as protobuf bytes in the host activity's intent under
 * TICKET_KEY and is parsed in onCreate. Views are found in setUpView and filled on every onResume.
 */
package com.solvinia.boji.park.redenvelope.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.boji.park.image.FadeInImageListener;
import com.solvinia.boji.park.redenvelope.presenter.RedPacketsPresenter;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.DateUtil;

import solvinia.protobuf.circle.Circle;

public class RedEnvelopeDetailFragment extends BaseFragment2 {
    private TextView descView;
    private TextView contentView;
    private TextView costView;
    private TextView codeView;
    private ImageView pictureView;

    private RedPacketsPresenter detailControl;

    private Circle.PBRedPacketTicket ticket;
    private String packetPictureUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            try {
                // The extra is the byte array put by ActShakeForRedEnvelope. A missing or
                // unparsable value leaves ticket null, so onResume fills nothing.
                ticket = Circle.PBRedPacketTicket.parseFrom((byte[]) getActivity().getIntent().getSerializableExtra(ActRedEnvelopeDetail.TICKET_KEY));
            } catch (Exception e) {
            }
            // Optional picture URL forwarded from the shake screen; it takes priority over the
            // ticket's own picture.
            packetPictureUrl = getActivity().getIntent().getStringExtra(ActShakeForRedEnvelope.PACKET_URL_KEY);
        }
    }

    @Override
    protected int getInflateLayout() {
        return R.layout.red_envelope_detail_layout;
    }

    @Override
    protected void setUpView(View view) {
        setBackButton(view.findViewById(R.id.id_back));

        //right button
        view.findViewById(R.id.id_confirm).setVisibility(View.GONE);

        //title
        TextView titleView = (TextView) view.findViewById(R.id.id_title);
        titleView.setText("福利详情");

        pictureView = (ImageView) view.findViewById(R.id.img_packet);
        descView = (TextView) view.findViewById(R.id.tv_packet_desc);
        contentView = (TextView) view.findViewById(R.id.tv_packet_content);
        costView = (TextView) view.findViewById(R.id.tv_packet_cost);
        codeView = (TextView) view.findViewById(R.id.tv_packet_code);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ticket != null) {
            descView.setText(ticket.getCotent());
            costView.setText("¥" + String.valueOf(ticket.getCost()));
            // The status shows the received text when receivedAt is greater than zero; receivedAt
            // 0 shows the not-received text.
            contentView.setText("获取时间:" + DateUtil.format(ticket.getRobbedAt()) + "\n" + "状态:" + (ticket.getReceivedAt() > 0 ? "已领取" : "未领取"));
            codeView.setText(ticket.getCode());

            // A non-empty forwarded URL wins; otherwise the ticket's own picture URL is loaded.
            // Both use the packet image options and a fade-in listener.
            if (!TextUtils.isEmpty(packetPictureUrl)) {
                ImageOptionsManager.getInstance().getImageLoader().displayImage(packetPictureUrl, pictureView, ImageOptionsManager.getInstance().getPacketOptions(), new FadeInImageListener());
            } else {
                ImageOptionsManager.getInstance().getImageLoader().displayImage(ticket.getRedPacketPictureUrl(), pictureView, ImageOptionsManager.getInstance().getPacketOptions(), new FadeInImageListener());
            }
        }
    }
}
