/*
 * Searches parks by keyword around coordinates from the launching intent, and lets the user pick
 * one. onCreate reads the coordinates, and setUpView binds the list. The keyboard's search action
 * hides the soft keyboard and calls searchPark, which sends the trimmed keyword along with the
 * session's city. SearchParkHandler replaces the list with each successful result, and onFinish
 * toggles the "no data" view according to whether the list is empty. Picking a row sets the
 * session's current park and finishes with an empty result intent.
 */
package com.solvinia.boji.park.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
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

public class SearchParkFragment extends BaseFragment2 implements AdapterView.OnItemClickListener {
	private EditText keywordEdit;
	private ListView listView;
	private ParkAdapter adapter;
	private TextView emptyView;

	private List<PhpOparkNewsEventService.Park> parks = new ArrayList<PhpOparkNewsEventService.Park>();
	private double latitude = 0;
	private double longitude = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Coordinates are read in onCreate, before setUpView runs; each defaults to 0 when its
		// extra is absent.
		super.onCreate(savedInstanceState);
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			if (intent.hasExtra("latitude")) {
				latitude = intent.getDoubleExtra("latitude", 0);
			}
			if (intent.hasExtra("longitude")) {
				longitude = intent.getDoubleExtra("longitude", 0);
			}
		}
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.frag_search_park;
	}

	@Override
	protected void setUpView(View rootView) {
		setBackButton(rootView.findViewById(R.id.id_cancle));
		keywordEdit = (EditText) rootView.findViewById(R.id.id_et_search);
		emptyView = (TextView) rootView.findViewById(R.id.tv_no_data);
		listView = (ListView) rootView.findViewById(R.id.list_view);

		adapter = new ParkAdapter(parks, getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		keywordEdit.setHint("请输入园区名称");
		// Hidden until a request completes, so "no data" does not show before any search has been
		// made.
		emptyView.setVisibility(View.GONE);
		keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) keywordEdit.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					// Hides the keyboard using the focused view's window token, then shows the
					// list before the request goes out.
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					listView.setVisibility(View.VISIBLE);
					searchPark();

					// Returning true consumes the search action; any other action returns false so
					// the default editor handling still runs.
					return true;
				}
				return false;
			}
		});
	}

	private void searchPark() {
		// Trimming means input of only spaces becomes empty, which shows the prompt toast and
		// sends no request.
		String keyword = keywordEdit.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			showShortToast("请输入园区名称");
		} else {
			// The city comes from UserSession; only the coordinates come from the intent.
			ParkApi.fetchParkList(UserSession.getInstance().getCityId(),
					UserSession.getInstance().getCityName(), longitude, latitude, keyword, new SearchParkHandler(
							this));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PhpOparkNewsEventService.Park park = parks.get(position);
		if (park != null) {
			// Unlike NearbyParksFragment, the has-house flag is passed as true here rather than
			// read from the park.
			UserSession.getInstance().setCurrentPark(park.getId(), park.getName(), 0, true);
			Intent ret = new Intent();
			// The result intent is empty. NearbyParksFragment treats any non-null result intent as
			// a finished pick and closes itself as well.
			finishActivity(ret);
		}
	}
	
	class SearchParkHandler extends HttpResponseHandlerFragment<SearchParkFragment> {

		public SearchParkHandler(SearchParkFragment f) {
			super(f);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			Phpframe.PBPHPFrame respFrame = FrameHelper.parseFrame(responseBody);
			if(respFrame!=null && respFrame.getErrorCode()==0){
				PhpOparkNewsEventService.PBPrkFetchParkListResp resp = FrameHelper.parseExtensionFrame(responseBody,
						PhpOparkNewsEventService.PBPrkFetchParkListResp.class);
				if (resp != null) {
					// The list is cleared only once a response has parsed, so a failed parse keeps
					// the earlier results, while an empty result clears the list.
					parks.clear();
					List<PhpOparkNewsEventService.Park> respParks = resp.getParksList();
					if (!ListUtils.isEmpty(respParks)) {
						parks.addAll(respParks);
					}
					adapter.notifyDataSetChanged();
				}
			}else if(respFrame!=null){
				// A non-zero error code shows the server's detail text and keeps the current
				// results.
				showShortToast(respFrame.getDetail());
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
		}
		@Override
		public void onFinish() {
			super.onFinish();
			// Runs after either onSuccess or onFailure. For example, a network failure on the
			// first search leaves parks empty, so the "no data" view appears.
			if (ListUtils.isEmpty(parks)) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}
	}
	
}
