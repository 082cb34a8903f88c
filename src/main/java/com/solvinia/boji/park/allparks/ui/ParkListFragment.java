/*
 * Park picker list. A header shows the park currently saved in the session, and below it parks are
 * grouped by city. showCities flattens the city list into ParkInfor rows for ParkSelectAdapter.
 * returnSelectedPark sends the pick back as the activity result and closes the activity;
 * BindParkFragment reads that result when it opened the picker.
 */
package com.solvinia.boji.park.allparks.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.boji.park.allparks.adapter.ParkSelectAdapter;
import com.solvinia.boji.park.allparks.bean.ParkInfor;
import com.solvinia.boji.park.allparks.presenter.CityListPresenter;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;

import solvinia.protobuf.circle.PhpParks;

import java.util.ArrayList;
import java.util.List;

public class ParkListFragment extends BaseFragment2 {

    private CityListPresenter presenter;
    private ParkSelectAdapter adapter;
    private PullListView parkList;
    private LinearLayout currentParkLayout;
    private String currentParkName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CityListPresenter();
        this.setControl(presenter);
        // The name is read once, so the header shows the session state at the time this fragment
        // was created.
        currentParkName = UserSession.getInstance().getCurrentParkName();
    }

    @Override
    protected int getInflateLayout() {
        return R.layout.all_parks_layout;
    }

    @Override
    protected void setUpView(View contentView) {
        TextView tv = (TextView) contentView.findViewById(R.id.id_title);
        tv.setText("切换园区");
        setBackButton(contentView.findViewById(R.id.id_back));
        currentParkLayout = (LinearLayout) contentView
                .findViewById(R.id.linearlayout_currentpark);
        TextView itemName = (TextView) currentParkLayout.findViewById(R.id.navidropdown_itemName_tv);
        TextView currentParkTV = (TextView) currentParkLayout
                .findViewById(R.id.current_park_tv);
        // When no current park is saved, the whole header block is hidden.
        if (!TextUtils.isEmpty(currentParkName)) {
            currentParkLayout.setVisibility(View.VISIBLE);
            itemName.setText(currentParkName);
            currentParkTV.setVisibility(View.VISIBLE);
        } else {
            currentParkLayout.setVisibility(View.GONE);
        }

        parkList = (PullListView) contentView.findViewById(R.id.parksListview);
        // Pulling is disabled in both directions, so the list changes only when showCities is
        // called.
        parkList.setPullDownEnabled(false);
        parkList.setPullUpEnabled(false);
        parkList.setHeaderDividersEnabled(false);
        parkList.setFooterDividersEnabled(false);
        // The adapter starts empty until city data arrives.
        adapter = new ParkSelectAdapter(new ArrayList<ParkInfor>(), getActivity());
        parkList.setAdapter(adapter);
        adapter.setSelectListener(this);

    }

    /**
     * Example: city A with two parks and city B with one park become five rows: A header, two
     * parks, B header, one park. An empty list clears the adapter.
     */
    public void showCities(List<PhpParks.Parks.Cities> items) {
        List<ParkInfor> parkInfors = new ArrayList<ParkInfor>();
        for (int i = 0; i < items.size(); i++) {
            ParkInfor infor = new ParkInfor();
            infor.setSectionType(1);
            infor.setSectionText(items.get(i).getCityName());
            parkInfors.add(infor);
            for (int j = 0; j < items.get(i).getItemsList().size(); j++) {
                ParkInfor parkItem = new ParkInfor();
                parkItem.setSectionType(0);
                parkItem.setParkItem(items.get(i).getItems(j));
                parkInfors.add(parkItem);
            }

        }
        adapter.updateData(parkInfors);
        
    }
    
    /**
     * 返回选中的parkName
     * @param parkId
     * @param parkName
     */
    public void returnSelectedPark(long parkId, String parkName) {
        // A pick with id 0, an empty name, or a fragment that is no longer attached is ignored,
        // and the picker stays open.
        if (parkId != 0 && !TextUtils.isEmpty(parkName) && getActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra("parkId", parkId);
            intent.putExtra("parkName", parkName);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }
}
