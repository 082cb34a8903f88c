/*
 * Lists companies for the user to pick and returns the choice to the caller. An initial request
 * with no name runs at creation, and each edit of the header search box sends another request with
 * the typed text. A tap on a row returns its uuid and group name via setResult. requestSeq numbers
 * the requests so only the newest one's reply refreshes the adapter.
 */
package com.solvinia.opendoor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.dornelio.R;
import com.solvinia.opendoor.http.GuardHttpClient;
import com.solvinia.opendoor.http.SuperGuardHttpResponseListener;
import com.solvinia.opendoor.ui.adapter.CorpListAdapter;
import com.solvinia.opendoor.ui.base.BaseActivity;
import com.pb.opendoor.IGuardManage;

import java.util.ArrayList;

public class CorpListActivity extends BaseActivity {
	private ListView listView;
	private CorpListAdapter adapter;
	private EditText searchView;
	/**
	 * Incremented before each request; a reply whose captured number no longer matches is
	 * discarded, so a slow reply to an older search cannot overwrite a newer one. Example: typing
	 * "a" then "ab" sends seq 1 and 2; if 1 answers last, 1 != 2 and it is ignored.
	 */
	private int requestSeq;
	private long corpUuid;

	public static void startActivityForResult(Activity activity, long uuid) {
		Intent intent = new Intent(activity, CorpListActivity.class);
		intent.putExtra("uuid", uuid);
		// Request code 1; ApplyAuthActivity reads the result without checking it.
		activity.startActivityForResult(intent, 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opendoor_act_corplist);
		corpUuid = getIntent().getLongExtra("uuid", 0L);
		listView = (ListView) findViewById(R.id.listview);
		adapter = new CorpListAdapter(new ArrayList<IGuardManage.IGuardFrame.IguardGroupTo>(), this);
		listView.setAdapter(adapter);
		View headView = getLayoutInflater().inflate(R.layout.opendoor_view_serach_corp_header, null);
		searchView = (EditText) headView.findViewById(R.id.search);
		listView.addHeaderView(headView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The header search view occupies position 0 and getItem returns no group object
				// for it, so the instanceof check makes taps on the header do nothing.
				if (!(parent.getAdapter().getItem(position) instanceof IGuardManage.IGuardFrame.IguardGroupTo)) {
					return;
				}
				String uuid = ((IGuardManage.IGuardFrame.IguardGroupTo) parent.getAdapter().getItem(position)).getUuId();
				String name = ((IGuardManage.IGuardFrame.IguardGroupTo) parent.getAdapter().getItem(position)).getGroupName();
				Intent intent = new Intent();
				// The keys uuid and name are the ones ApplyAuthActivity.onActivityResult reads.
				intent.putExtra("uuid", uuid);
				intent.putExtra("name", name);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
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
				String name = s.toString();
				requestForCorpList(name);
			}
		});
		requestForCorpList(null);
	}

	private void requestForCorpList(String name) {
		final int seq = ++requestSeq;
		GuardHttpClient.requestForCorpList(corpUuid, name,
				new SuperGuardHttpResponseListener<IGuardManage.IGuardFrame.FetchGroupListResp>(IGuardManage.IGuardFrame.FetchGroupListResp.class) {
					@Override
					public void onStart() {
						super.onStart();
						// Each keystroke shows the loading dialog again; onFinish dismisses it
						// whether or not the reply is used.
						showLoadingDialog("");
					}

					@Override
					protected void onReturnSuccess(IGuardManage.IGuardFrame.FetchGroupListResp response) {
						if (seq == requestSeq) {
							adapter.refresh(response.getGroupListList());
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dismissLoadingDialog();
					}
				});
	}
}
