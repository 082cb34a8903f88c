/*
 * Shows the member list in a pull-to-refresh list with a search header. onResume, pull-down
 * refresh and each search edit all send GuardHttpClient.requestForMemberList. The add button opens
 * AddMemberActivity, whose return triggers onResume and so a reload. Every request gets its own
 * MemberListListener, which numbers itself from requestSeq so only the newest reply fills the
 * adapter.
 */
package com.solvinia.opendoor.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.dornelio.R;
import com.solvinia.common.wediget.pullableview.PullRefreshListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.opendoor.http.GuardHttpClient;
import com.solvinia.opendoor.http.SuperGuardHttpResponseListener;
import com.solvinia.opendoor.ui.adapter.MemberListAdapter;
import com.solvinia.opendoor.ui.base.BaseActivity;
import com.pb.opendoor.IGuardManage;

import java.util.ArrayList;

public class MemberListActivity extends BaseActivity implements PullRefreshListener {
	private MemberListAdapter adapter;
	private PullListView listview;
	private EditText searchView;
	private int requestSeq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opendoor_act_member_list);
		listview = (PullListView) findViewById(R.id.listview);
		listview.setOnRefreshLoadListener(this);
		adapter = new MemberListAdapter(new ArrayList<IGuardManage.IGuardFrame.IguardMemberTo>(), this);
		listview.setAdapter(adapter);
		// Only pull-down refresh is used, so onLoadMore is left empty.
		listview.setPullUpEnabled(false);
		View headView = getLayoutInflater().inflate(R.layout.opendoor_view_serach_member_header, null);
		searchView = (EditText) headView.findViewById(R.id.search);
		listview.addHeaderView(headView);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.add_member).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(AddMemberActivity.class);
			}
		});
		searchView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				GuardHttpClient.requestForMemberList(s.toString(), new MemberListListener(
						IGuardManage.IGuardFrame.FetchMemberListResp.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Passes null instead of the current search text, so this reload ignores whatever is typed
		// in the search box.
		GuardHttpClient.requestForMemberList(null,
				new MemberListListener(IGuardManage.IGuardFrame.FetchMemberListResp.class));
	}

	@Override
	public void onRefresh() {
		GuardHttpClient.requestForMemberList(null,
				new MemberListListener(IGuardManage.IGuardFrame.FetchMemberListResp.class));
	}

	@Override
	public void onLoadMore() {
	}

	private class MemberListListener extends SuperGuardHttpResponseListener<IGuardManage.IGuardFrame.FetchMemberListResp> {

		private final int seq;

		public <T> MemberListListener(Class<T> clazz) {
			super(clazz);
			// The number is taken at construction, when the request is issued, so a listener built
			// later always outranks earlier ones. Example: onResume builds seq 1, then typing
			// builds seq 2; a late reply for 1 fails seq == requestSeq and is dropped.
			seq = ++requestSeq;
		}

		@Override
		protected void onReturnSuccess(IGuardManage.IGuardFrame.FetchMemberListResp response) {
			if (response != null && seq == requestSeq) {
				adapter.refresh(response.getMemberListList());
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Runs after any outcome, including stale or failed replies, so the pull-refresh
			// indicator stops each time.
			listview.onRefreshComplete();
		}
	}
}
