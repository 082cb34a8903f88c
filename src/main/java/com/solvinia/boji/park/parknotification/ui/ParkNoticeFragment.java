/*
 * Lists the current park's notices. setUpView builds the list with an empty string adapter and
 * sends the fetch, the response handler fills notices and the adapter together, and a tap looks up
 * the notice at the tapped position. The two lists share one index, so row n shows the URL of
 * notices[n].
 */
package com.solvinia.boji.park.parknotification.ui;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.boji.park.frame.FrameHelper;
import com.solvinia.boji.park.frame.ParkHttpClient;
import com.solvinia.common.http.HttpResponseHandlerFragment;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.circle.PhpParks;

/**
 * 园区公告: the current park's notices (Cmd_PBFetchNoticeReq, their pages in Parks.news); a tap opens the
 * notice's page in ActSolviniaParkNoticeDetail.
 */
public class ParkNoticeFragment extends BaseFragment2 implements AdapterView.OnItemClickListener {

	private final List<PhpParks.Parks.News> notices = new ArrayList<PhpParks.Parks.News>();
	private ArrayAdapter<String> adapter;

	public static ParkNoticeFragment newInstance() {
		return new ParkNoticeFragment();
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.common_listview;
	}

	@Override
	protected void setUpView(View rootView) {
		ListView listView = (ListView) rootView.findViewById(R.id.brief_listview);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The request carries no body, and the reply arrives asynchronously, so the list stays
		// empty until onSuccess runs.
		ParkHttpClient.sendToBase(Phpframe.PBPHPFrame.Cmd.Cmd_PBFetchNoticeReq, null, getActivity(), new NoticesHandler(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), ActSolviniaParkNoticeDetail.class);
		// The whole notice is passed as serialized protobuf bytes under "notice", not just its
		// URL.
		intent.putExtra("notice", notices.get(position).toByteArray());
		startActivity(intent);
	}

	class NoticesHandler extends HttpResponseHandlerFragment<ParkNoticeFragment> {

		NoticesHandler(ParkNoticeFragment fragment) {
			super(fragment);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			Phpframe.PBPHPFrame frame = FrameHelper.parseFrame(responseBody);
			// A missing frame or any nonzero error code leaves the current list untouched.
			if (frame == null || frame.getErrorCode() != 0) {
				return;
			}
			PhpParks.PBBindingParkResp resp = FrameHelper.parseExtensionFrame(responseBody, PhpParks.PBBindingParkResp.class);
			if (resp != null) {
				// Both lists are cleared before they are refilled, which keeps them the same
				// length; a repeated reply replaces the rows instead of appending to them.
				notices.clear();
				notices.addAll(resp.getParks().getNewsList());
				adapter.clear();
				for (PhpParks.Parks.News notice : notices) {
					adapter.add(notice.getUrl());
				}
			}
		}
	}
}
