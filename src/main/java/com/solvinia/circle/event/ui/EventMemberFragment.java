/*
 * Shows the members tied to one event in a grid, either those who followed it or those who signed
 * up, chosen by type. newInstance stores type, event id and read-only flag in fields and in the
 * argument bundle, and setUpView reads them back from the bundle before building the title, grid
 * and loading dialog. Each onResume sends a fresh request whose MemberListHandler shows the dialog
 * while it runs, fills the adapter and toggles an empty-state text.
 */
package com.solvinia.circle.event.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.android.ui.dialog.LoadingDialogFactory;
import com.solvinia.boji.park.frame.FrameHelper;
import com.solvinia.circle.event.park.ParkEventApi;
import com.solvinia.circle.event.ui.adapter.MemberAdapter;
import com.solvinia.common.http.LogResponseHandler;

import solvinia.protobuf.circle.event.PhpEvents;

import java.util.ArrayList;

import org.apache.http.Header;

public class EventMemberFragment extends BaseFragment2{

	public static final int TYPE_FOLLOWERS = 1;
	public static final int TYPE_SIGNUPS = 2;
	
	private static final String ARG_TYPE = "type";
	private static final String ARG_EVENT_ID = "eventId";
	private static final String ARG_READ_ONLY = "readOnly";
	
	private int type = TYPE_FOLLOWERS;
	private long eventId = 0;
	
	private GridView gridView;
	
	private Dialog loadingDialog;
	
	private MemberAdapter adapter;
	
	private TextView emptyView;
	
	private boolean readOnly = false;
	
	/**
	 * Values go into the bundle as well as the fields because a fragment recreated by the system
	 * comes back through its no-argument constructor with only its arguments restored.
	 */
	public static EventMemberFragment newInstance(int type, long eventId, boolean readOnly){
		EventMemberFragment f = new EventMemberFragment();
		f.type = type;
		f.eventId = eventId;
		f.readOnly = readOnly;
		Bundle args = new Bundle();
		args.putInt(ARG_TYPE, type);
		args.putLong(ARG_EVENT_ID, eventId);
		args.putBoolean(ARG_READ_ONLY, readOnly);
		f.setArguments(args);
		return f;
	}
	
	@Override
	protected int getInflateLayout() {
		return R.layout.circle_frag_event_member;
	}

	@Override
	protected void setUpView(View view) {
		Bundle args = getArguments();
		if(args != null){
			// Each read falls back to the current field value when its key is missing, so a
			// directly constructed fragment keeps the defaults: followers, event id 0, not
			// read-only.
			type = args.getInt(ARG_TYPE, type);
			eventId = args.getLong(ARG_EVENT_ID, eventId);
			readOnly = args.getBoolean(ARG_READ_ONLY, readOnly);
		}
		setBackButton(view.findViewById(R.id.id_back));
		// A type other than the two constants leaves the title text unchanged.
		if(type == TYPE_FOLLOWERS){
			((TextView)view.findViewById(R.id.id_title)).setText("感兴趣的人");
		}
		else if(type == TYPE_SIGNUPS){
			((TextView)view.findViewById(R.id.id_title)).setText("参与的人");
		}
		gridView = (GridView) view.findViewById(R.id.gridview);
		emptyView = (TextView) view.findViewById(R.id.no_data);
		loadingDialog = LoadingDialogFactory.create(getActivity(), "正在加载");
		// readOnly is handed to the adapter; this fragment does not use it otherwise.
		adapter = new MemberAdapter(new ArrayList<>(), getActivity(), readOnly);
		gridView.setAdapter(adapter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(type == TYPE_FOLLOWERS){
			// Requested on every resume, so coming back to this screen reloads the list; a type
			// other than the two constants sends no request.
			ParkEventApi.fetchParkEventFollowers(eventId, new MemberListHandler());
		}
		else if(type == TYPE_SIGNUPS){
			ParkEventApi.fetchParkEventSignupers(eventId, new MemberListHandler());
		}
	}
	
	private class MemberListHandler extends LogResponseHandler{

		@Override
		public void onStart() {
			super.onStart();
			// The isShowing checks here and in onFinish keep show and dismiss from being repeated
			// on the same dialog.
			if(loadingDialog != null && !loadingDialog.isShowing()){
				loadingDialog.show();
			}
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			// The response class is chosen by the same type field that chose the request, so the
			// two stay paired.
			if(type == TYPE_FOLLOWERS){
				PhpEvents.PBFetchParkEventFollowersResp respFrame = FrameHelper.parseExtensionFrame(responseBody, PhpEvents.PBFetchParkEventFollowersResp.class);
				if(respFrame != null){
					adapter.updateData(respFrame.getFollowersList());
				}
				// A null frame and an empty list both show the empty text; a non-empty list hides
				// it.
				if(respFrame != null && respFrame.getFollowersList() != null && respFrame.getFollowersList().size() > 0){
					emptyView.setVisibility(View.GONE);
				}
				else{
					emptyView.setText("当前约吗还没有人感兴趣");
					emptyView.setVisibility(View.VISIBLE);
				}
			}
			else if(type == TYPE_SIGNUPS){
				PhpEvents.PBFetchParkEventSignupersResp respFrame = FrameHelper.parseExtensionFrame(responseBody, PhpEvents.PBFetchParkEventSignupersResp.class);
				if(respFrame != null){
					adapter.updateData(respFrame.getSignupersList());
				}
				if(respFrame != null && respFrame.getSignupersList() != null && respFrame.getSignupersList().size() > 0){
					emptyView.setVisibility(View.GONE);
				}
				else{
					emptyView.setText("当前约吗还没有人报名");
					emptyView.setVisibility(View.VISIBLE);
				}
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			// getActivity is null once the fragment is detached, so the toast is skipped if the
			// response arrives late.
			if(getActivity() != null){
				Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
			}
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			if(loadingDialog != null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
		}
	}
	
	
}
