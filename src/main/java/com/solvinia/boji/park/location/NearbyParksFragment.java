/*
 * Lists parks near the city and coordinates given in the launching intent, and lets the user
 * choose one as the current park. setUpView reads those extras, wires the list, and at once calls
 * fetchParkList; ParkListHandler appends the returned parks and notifies the adapter. Picking a
 * row stores the park in UserSession and finishes with RESULT_OK. The search view opens
 * ActSearchPark with the same coordinates, and any data-bearing result from it also finishes this
 * screen with RESULT_OK.
 */
package com.solvinia.boji.park.location;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.boji.park.frame.FrameHelper;
import com.solvinia.common.http.HttpResponseHandlerFragment;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.opark.PhpOparkNewsEventService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class NearbyParksFragment extends BaseFragment2 implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Matches the search screen's result in onActivityResult.
     */
    public static final int SEARCH_REQUEST_CODE = 1012;

    private View searchView;
    private ListView listView;
    /**
     * Backing list given to the adapter. onItemClick indexes it directly by list position, which
     * lines up because this ListView has no header rows.
     */
    private List<PhpOparkNewsEventService.Park> parks = new ArrayList<PhpOparkNewsEventService.Park>();
    private ParkAdapter adapter;
    /**
     * Each of these stays 0 when its extra is missing, and 0 is then sent in the request
     * unchanged.
     */
    private long cityId = 0;
    private double latitude = 0;
    private double longitude = 0;

    @Override
    protected int getInflateLayout() {
        return R.layout.frag_park_location;
    }

    @Override
    protected void setUpView(View rootView) {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            if (intent.hasExtra("_cur_city_id")) {
                cityId = intent.getLongExtra("_cur_city_id", 0);
            }

            if (intent.hasExtra("latitude")) {
                latitude = intent.getDoubleExtra("latitude", 0);
            }
            if (intent.hasExtra("longitude")) {
                longitude = intent.getDoubleExtra("longitude", 0);
            }
        }
        setBackButton(rootView.findViewById(R.id.id_back));
        TextView title = (TextView) rootView.findViewById(R.id.id_title);
        title.setText("周边园区");
        searchView = rootView.findViewById(R.id.search_view);

        listView = (ListView) rootView.findViewById(R.id.list_view);

        adapter = new ParkAdapter(parks, getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        searchView.setOnClickListener(this);

        // Passes an empty city name and keyword so the query uses only city id and coordinates.
        // Empty strings are used rather than null because protobuf builder setters reject null.
        ParkApi.fetchParkList(cityId, "", longitude, latitude, "", new ParkListHandler(this));
    }

    @Override
    public void onClick(View v) {
        if (v == searchView) {
            Intent intent = new Intent(getActivity(), ActSearchPark.class);
            // Forwards the same coordinates so search results measure distance from the same
            // origin.
            intent.putExtra("longitude", longitude);
            intent.putExtra("latitude", latitude);
            startActivityForResult(intent, SEARCH_REQUEST_CODE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PhpOparkNewsEventService.Park park = parks.get(position);
        if (park != null) {
            // The result intent carries no extras, so the chosen park reaches other code only
            // through UserSession.
            UserSession.getInstance().setCurrentPark(park.getId(), park.getName(), 0, park.getHasHouse());
            Intent ret = new Intent();
            getActivity().setResult(Activity.RESULT_OK, ret);
            getActivity().finish();
        }

    }

    class ParkListHandler extends HttpResponseHandlerFragment<NearbyParksFragment> {

        public ParkListHandler(NearbyParksFragment f) {
            super(f);
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            super.onSuccess(statusCode, headers, responseBody);
            // The frame is parsed first only to read the error code; the park list is then parsed
            // again from the raw body by parseExtensionFrame.
            Phpframe.PBPHPFrame respFrame = FrameHelper.parseFrame(responseBody);
            if (respFrame != null) {
            	if(respFrame.getErrorCode()==0){
	                PhpOparkNewsEventService.PBPrkFetchParkListResp resp = FrameHelper.parseExtensionFrame(responseBody,
	                        PhpOparkNewsEventService.PBPrkFetchParkListResp.class);
	                if (resp != null) {
	                    List<PhpOparkNewsEventService.Park> respParks = resp.getParksList();
	                    if (!ListUtils.isEmpty(respParks)) {
	                        // Appends to the current list rather than replacing it; an empty
	                        // result leaves both the list and the adapter untouched.
	                        parks.addAll(respParks);
	                        adapter.notifyDataSetChanged();
	                    }
	                }
            	}else{
            		// A non-zero error code shows the server's detail text and leaves the list as
            		// it was.
            		showShortToast(respFrame.getDetail());
            	}
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            super.onFailure(statusCode, headers, responseBody, error);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SEARCH_REQUEST_CODE) {
            // Only the presence of a data intent is checked, not resultCode. When the search
            // screen returns no intent, this screen stays open.
            if (data != null) {
                Intent ret = new Intent();
                getActivity().setResult(Activity.RESULT_OK, ret);
                getActivity().finish();
            }
        }
    }

}
