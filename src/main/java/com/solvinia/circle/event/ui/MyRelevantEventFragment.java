/*
 * Lists the events the user initiated, is interested in, or joined, one kind per instance as
 * picked by eventType. The kind drives the title, which ParkEventApi fetch is called, and the
 * empty-list text. Loading restarts from cursor 0 on every resume and on pull-down; pull-up sends
 * the last shown event's id as the cursor, and MyEventsHandler replaces or appends the adapter
 * data depending on its mode.
 */
package com.solvinia.circle.event.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.circle.event.park.ParkEventApi;
import com.solvinia.circle.event.ui.adapter.FilteredEventAdapter;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.common.http.LogResponseHandler;
import com.solvinia.common.wediget.pullableview.PullRefreshListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.boji.park.frame.FrameHelper;

import solvinia.protobuf.circle.event.PhpEvents;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MyRelevantEventFragment extends BaseFragment2 implements PullRefreshListener{

	private PullListView listView;
	private FilteredEventAdapter adapter;
	private int eventType = TYPE_JOINED;//发起事件:1; 感兴趣事件:2; 参加事件:3
	public final static int TYPE_INITIATED = 1;
	public final static int TYPE_INTERESTED = 2;
	public final static int TYPE_JOINED = 3;

	/**
	 * Page size sent with each request; a response with at least this many events enables pull-up
	 * loading, e.g. 10 returned enables it, 7 disables it.
	 */
	public final static long PAGE_SIZE = 10;

	/**
	 * The type goes into the argument bundle so setUpView can restore it after the fragment is
	 * recreated.
	 */
	public static MyRelevantEventFragment newInstance(int type) {
		MyRelevantEventFragment fragment = new MyRelevantEventFragment();
		fragment.eventType = type;
		Bundle args = new Bundle();
		args.putInt("eventType", type);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	protected int getInflateLayout() {
		return R.layout.circle_frag_event_myrelevant_filted_list;
	}

	@Override
	protected void setUpView(View view) {
		if (getArguments() != null) {
			// A missing key falls back to TYPE_JOINED, matching the field default.
			eventType = getArguments().getInt("eventType", TYPE_JOINED);
		}
		setBackButton(view.findViewById(R.id.id_back));
		switch (eventType) {
		case TYPE_INITIATED:
			((TextView)view.findViewById(R.id.id_title)).setText("我发起的");
			break;
		case TYPE_INTERESTED:
			((TextView)view.findViewById(R.id.id_title)).setText("我感兴趣的");
			break;
		case TYPE_JOINED:
			((TextView)view.findViewById(R.id.id_title)).setText("我参与的");
			break;
		default:
			break;
		}
		
		listView = (PullListView) view.findViewById(R.id.listview);
		adapter = new FilteredEventAdapter(new ArrayList<PhpEvents.Event>(), getActivity());
		listView.setAdapter(adapter);
		listView.setOnRefreshLoadListener(this);
		// Pull-up stays off until the first response returns a full page.
		listView.setPullUpEnabled(false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Loading here rather than in setUpView reloads the list each time the screen comes back
		// to the foreground.
		loadEvents();
	}
	
	// mode 0: refresh, mode 1: load more
	private void loadEvents(){
		// An eventType outside the three constants sends no request, so the list stays empty.
		switch (eventType) {
		case TYPE_INITIATED:
			ParkEventApi.fetchCreatedParkEvents(PAGE_SIZE, 0, new MyEventsHandler(0));
			break;
		case TYPE_INTERESTED:
			ParkEventApi.fetchFollowedParkEvents(PAGE_SIZE, 0, new MyEventsHandler(0));
			break;
		case TYPE_JOINED:
			ParkEventApi.fetchJoinedParkEvents(PAGE_SIZE, 0, new MyEventsHandler(0));
			break;
		default:
			break;
		}
	}
	
	private void loadEventsAfter(long currentPage){
		switch (eventType) {
		case TYPE_INITIATED:
			ParkEventApi.fetchCreatedParkEvents(PAGE_SIZE, currentPage, new MyEventsHandler(1));
			break;
		case TYPE_INTERESTED:
			ParkEventApi.fetchFollowedParkEvents(PAGE_SIZE, currentPage, new MyEventsHandler(1));
			break;
		case TYPE_JOINED:
			ParkEventApi.fetchJoinedParkEvents(PAGE_SIZE, currentPage, new MyEventsHandler(1));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onRefresh() {
		loadEvents();
	}

	@Override
	public void onLoadMore() {
		List<PhpEvents.Event> events = adapter.getmData();
		// With no rows shown there is no cursor, so no load-more request is made.
		if (events != null && events.size() > 0) {
			loadEventsAfter(events.get(events.size() - 1).getId());
		}
	}
	
	
	private class MyEventsHandler extends LogResponseHandler{

		private int mode;
		
		public MyEventsHandler(int mode){
			this.mode = mode;
		}
		
		@Override
		public void onStart() {
			super.onStart();
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			PhpEvents.PBFetchUserParkEventsResp respFrame = FrameHelper.parseExtensionFrame(responseBody, PhpEvents.PBFetchUserParkEventsResp.class);
			if(respFrame != null){
				List<PhpEvents.Event> events = respFrame.getEventsList();
				// A null list is treated like a short page and disables pull-up.
				if(events != null && events.size() >= PAGE_SIZE){
					listView.setPullUpEnabled(true);
				}
				else{
					listView.setPullUpEnabled(false);
				}
				if(mode == 0){
					adapter.updateData(events);
				}
				else if(mode == 1){
					adapter.loadData(events);
				}
				if(events != null && events.size() > 0){
					listView.hideNoData();
				}
				else{
					// TYPE_INITIATED has no case, so an empty initiated list sets no no-data text.
					switch (eventType) {
					case TYPE_INTERESTED:
						listView.setNoDataText("未感兴趣任何约吗");
						break;
					case TYPE_JOINED:
						listView.setNoDataText("未参与任何约吗");
						break;
					default:
						break;
					}
				}
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			// One handler class serves both modes, so both the load-more and the refresh indicator
			// are stopped whichever request this was.
			listView.finishLoadMore();
			listView.onRefreshComplete();
		}
		
	}

	
	
	
}
