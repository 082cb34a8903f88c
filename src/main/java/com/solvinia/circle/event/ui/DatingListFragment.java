/*
 * Shows the current park's events in a pull-to-refresh list, pages further events on pull-up, and
 * opens screens for the user's own events and for posting a new one. Every fetch goes through
 * ParkEventApi with a ParkEventsHandler whose mode decides whether the response replaces or
 * extends the adapter's data. Paging is cursor-based: a refresh asks for cursor 0, while load-more
 * passes the id of the last event already shown. Results delivered back to onActivityResult either
 * reload the whole list or mark one shown event as cancelled in place.
 */
package com.solvinia.circle.event.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.circle.event.park.ParkEventApi;
import com.solvinia.circle.event.ui.adapter.EventCardAdapter;
import com.solvinia.common.http.LogResponseHandler;
import com.solvinia.common.util.SharedPreferenceHelper;
import com.solvinia.common.wediget.pullableview.PullRefreshListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.boji.park.frame.FrameHelper;

import solvinia.protobuf.circle.event.PhpEvents;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;

public class DatingListFragment extends BaseFragment2 implements View.OnClickListener, PullRefreshListener{

	private PullListView listView;
	/**
	 * Events asked for per request; a response shorter than this is taken as the last page and
	 * turns pull-up loading off.
	 */
	public static final int PAGE_SIZE = 5;

	private EventCardAdapter adapter;
	
	private View confirmButton;
	private View postEventButton;
	
	public DatingListFragment() {
		super();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected int getInflateLayout() {
		return R.layout.circle_frag_dating_list_layout;
	}

	@Override
	protected void setUpView(View view){
		setBackButton(view.findViewById(R.id.id_back));
		listView = (PullListView) view.findViewById(R.id.id_listview);
		confirmButton = view.findViewById(R.id.id_confirm);
		postEventButton = view.findViewById(R.id.post_event);
		confirmButton.setOnClickListener(this);
		postEventButton.setOnClickListener(this);
		
		listView.setOnRefreshLoadListener(this);
		listView.setPullDownEnabled(true);
		// Pull-up stays off until a first response returns a full page.
		listView.setPullUpEnabled(false);
		adapter = new EventCardAdapter(new ArrayList<PhpEvents.Event>(), getActivity(), this);
		listView.setAdapter(adapter);
		loadEvents();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.id_confirm:
				Intent intent = new Intent(getActivity(), ActMyRelevantEvent.class);
				startActivity(intent);
				break;
			case R.id.post_event:
				startActivityForResult(new Intent(getActivity(), ActCirclePostEvent.class), 1);
				break;
		}
	}
	
	public void loadEvents(){
		// Refresh fetches the first page with cursor 0, and its handler replaces whatever the
		// adapter currently holds.
		ParkEventApi.fetchParkEvents(UserSession.getInstance().getCurrentParkId(), "", PAGE_SIZE, 0, new ParkEventsHandler(ParkEventsHandler.MODE_REFRESH));
	}
	
	public void loadEventsAfter(long currentPage){
		ParkEventApi.fetchParkEvents(UserSession.getInstance().getCurrentParkId(), "", PAGE_SIZE, currentPage, new ParkEventsHandler(ParkEventsHandler.MODE_LOAD_MORE));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private class ParkEventsHandler extends LogResponseHandler{
		
		public static final int MODE_REFRESH = 0;
		public static final int MODE_LOAD_MORE = 1;
		
		/**
		 * Set per request: MODE_REFRESH replaces the adapter data, MODE_LOAD_MORE appends to it.
		 */
		private int mode;
		
		public ParkEventsHandler(int mode){
			this.mode = mode;
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			PhpEvents.PBFetchParkEventsResp respFrame = FrameHelper.parseExtensionFrame(responseBody, PhpEvents.PBFetchParkEventsResp.class);
			if(respFrame != null){
				List<PhpEvents.Event> events = respFrame.getEventsList();
				if(!ListUtils.isEmpty(events)){
					// Stores the id of the first event in the response under park_event_last_id;
					// after a refresh this is the event at the top of the list.
					SharedPreferenceHelper.getInstance(getActivity()).putLongAppContext("park_event_last_id", events.get(0).getId());
				}
				if(mode == MODE_REFRESH){
					adapter.updateData(events);
				}
				else
				if(mode == MODE_LOAD_MORE){
					adapter.loadData(events);
				}
				// Example: 5 events returned equals PAGE_SIZE, so pull-up is enabled; 3 returned
				// disables it.
				if(events.size() < PAGE_SIZE){
					listView.setPullUpEnabled(false);
				}
				else{
					listView.setPullUpEnabled(true);
				}
			}
			// The no-data hint is only set after a refresh; an empty load-more keeps the rows
			// already shown.
			if(respFrame != null && respFrame.getEventsList() != null && respFrame.getEventsList().size() > 0){
				listView.hideNoData();
			}
			else if(mode == MODE_REFRESH){
				listView.setNoDataText("当前园区还未有人发起约吗,暂无数据");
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
			// One handler class serves both refresh and load-more requests, so both indicators are
			// stopped here.
			listView.onRefreshComplete();
			listView.finishLoadMore();
		}
	}


	@Override
	public void onRefresh() {
		loadEvents();
	}

	@Override
	public void onLoadMore() {
		List<PhpEvents.Event> events = adapter.getmData();
		long currentPage = 0;
		if (events != null && events.size() > 0) {
			// Uses the last shown event's id as the cursor; with an empty list the cursor stays 0.
			currentPage = events.get(events.size() - 1).getId();
		}
		loadEventsAfter(currentPage);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK ){
			EventAction action = (EventAction) data.getSerializableExtra("action");
			long eventId = data.getLongExtra("event_id", 0l);
			if(action == EventAction.event_cancelled){
				PhpEvents.Event event = null;
				Iterator<PhpEvents.Event> itr = adapter.getmData().iterator();
				int index = 0;
				while(itr.hasNext()){
					PhpEvents.Event e = itr.next();
					// index counts the events before the match, since it is only incremented on a
					// miss.
					if(e.getId() == eventId){
						PhpEvents.Event.Builder builder = PhpEvents.Event.newBuilder(e);
						builder.setIsCancelled(true);
						event = builder.build();
						break;
					}
					index++;
				}
				// replace the cancelled event in place
				if(event != null){
					// Inserting the rebuilt copy at index and then removing index + 1 swaps it in
					// place; e.g. ids [9,7,4] with eventId 7 give index 1, [9,7',7,4] after the
					// add, [9,7',4] after the remove.
					adapter.getmData().add(index, event);
					adapter.getmData().remove(index + 1);
					adapter.notifyDataSetChanged();
				}
			}
			else if(action == EventAction.posted_event){
				// A newly posted event triggers a full refresh so it shows from the first page.
				loadEvents();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


}
