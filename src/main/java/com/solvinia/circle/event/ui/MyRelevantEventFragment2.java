/*
 * Shows the current user's event summary in three groups and refreshes it on every resume.
 * onResume requests the grouped events, and EventSummaryHandler redraws the screen from the reply.
 * It toggles the no-data indicator and empties the three row layouts. Then, for each group, it
 * either hides the container or shows the reported total plus one inflated brief row per event.
 * Tapping a row opens the detail screen with that event's id, while tapping a group container goes
 * through onClick to the filtered list screen with a group-specific type extra. The handler writes
 * into the view fields bound in setUpView, so those must be set before a reply arrives.
 */
package com.solvinia.circle.event.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.boji.park.frame.FrameHelper;
import com.solvinia.circle.event.park.ParkEventApi;
import com.solvinia.common.http.LogResponseHandler;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.image.ImageLoadListener;

import solvinia.protobuf.circle.event.PhpEvents;

import java.util.List;

import org.apache.http.Header;

public class MyRelevantEventFragment2 extends BaseFragment2 implements View.OnClickListener {
	
	/**
	 * Group headers, each also a click target for the full list; a container is hidden when its
	 * group's total is zero or when the reply parses to null.
	 */
	private View signedContainer, heldContainer, likedContainer;
	
	/**
	 * Show each group's reported total, which comes from a separate field of the reply than the
	 * list of rows actually drawn.
	 */
	private TextView signedCountView, heldCountView, likedCountView;
	
	/**
	 * Hold the inflated brief rows; all three are emptied at the start of every non-null reply
	 * before being refilled.
	 */
	private LinearLayout signedEventsLayout, heldEventsLayout, likedEventsLayout;
	
	/**
	 * Visible only when all three totals are zero; a null parse result leaves it as it was.
	 */
	private View noDataView;

	@Override
	protected int getInflateLayout() {
		return R.layout.circle_frag_event_my_relevant_event;
	}

	@Override
	protected void setUpView(View view) {
		this.setBackButton(view.findViewById(R.id.id_back));
		
		TextView title = (TextView) view.findViewById(R.id.id_title);
		title.setText("我的约吗");
		
		signedContainer = view.findViewById(R.id.my_signed_event_container);
		heldContainer = view.findViewById(R.id.my_held_event_container);
		likedContainer = view.findViewById(R.id.my_liked_event_container);
		
		signedCountView = (TextView) view.findViewById(R.id.my_signed_event_count);
		heldCountView = (TextView) view.findViewById(R.id.my_held_event_count);
		likedCountView = (TextView) view.findViewById(R.id.my_liked_event_count);
		
		signedEventsLayout = (LinearLayout) view.findViewById(R.id.my_signed_events);
		heldEventsLayout = (LinearLayout) view.findViewById(R.id.my_held_events);
		likedEventsLayout = (LinearLayout) view.findViewById(R.id.my_liked_events);
		
		noDataView = view.findViewById(R.id.no_data_indicator);
		
		// All three containers share this fragment's onClick, which tells them apart by view id.
		signedContainer.setOnClickListener(this);
		heldContainer.setOnClickListener(this);
		likedContainer.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		// Fetching on every resume, including returns from screens started here, keeps the counts
		// current; the handler clears old rows first, so repeated resumes do not stack duplicate
		// rows.
		ParkEventApi.fetchUserGroupedParkEvents(new EventSummaryHandler());
		super.onResume();
	}
	
	// Fills the signed-up, created and followed event groups from the grouped response.
	private class EventSummaryHandler extends LogResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] body) {
			super.onSuccess(statusCode, headers, body);
			// A null result skips all drawing and falls to the outer else branch, which hides
			// every group.
			final PhpEvents.PBFetchUserGroupedParkEventsResp resp = FrameHelper.parseExtensionFrame(body, PhpEvents.PBFetchUserGroupedParkEventsResp.class);
			if (resp != null) {
				// Example: totals 0, 2 and 0 hide the indicator and, further down, show only the
				// created group with count 2.
				if ((resp.getTotalSignedup() > 0)
						|| (resp.getTotalCreated() > 0)
						|| (resp.getTotalFollowed() > 0)) {
					noDataView.setVisibility(View.GONE);
				} else {
					noDataView.setVisibility(View.VISIBLE);
				}
				
				// Clearing before rebuilding is what keeps a second reply from appending to the
				// rows drawn by the first.
				signedEventsLayout.removeAllViews();
				heldEventsLayout.removeAllViews();
				likedEventsLayout.removeAllViews();
				
				if (resp.getTotalSignedup() > 0) {
					signedContainer.setVisibility(View.VISIBLE);
					signedCountView.setText(String.valueOf(resp.getTotalSignedup()));
					
					// Rows come from this list while the header shows getTotalSignedup(), so the
					// row count and the displayed number are not tied to each other.
					List<PhpEvents.Event> signedEvents = resp.getSignedupEventsList();
					View eventView;
					TextView titleView;
					ImageView pictureView;
					ImageOptionsManager optionManager = ImageOptionsManager.getInstance();
					if (signedEvents != null) {
						for (final PhpEvents.Event event : signedEvents) {
							eventView = LayoutInflater.from(getActivity()).inflate(R.layout.circle_frag_event_brief_item, null);
							titleView = (TextView) eventView.findViewById(R.id.event_title);
							if (event.getSubject() != null) {
								titleView.setText(event.getSubject());
							}
							
							pictureView = (ImageView) eventView.findViewById(R.id.event_pic);	
							optionManager.getImageLoader().displayImage(
									event.getPictureUrl(), pictureView, optionManager.getRectangleOptions(), new ImageLoadListener());
							
							// The listener captures this loop's final event, so each row opens the
							// detail screen for its own id rather than the last one in the list.
							eventView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(), ActCircleEventDetail.class);
									intent.putExtra("event_id", event.getId());
									startActivity(intent);
								}
							});
							signedEventsLayout.addView(eventView);
						}
					}
				} else {
					signedContainer.setVisibility(View.GONE);
				}
				
				// Same row-building steps as the signed-up group, fed from the created list into
				// heldEventsLayout.
				if (resp.getTotalCreated() > 0) {
					heldContainer.setVisibility(View.VISIBLE);
					heldCountView.setText(String.valueOf(resp.getTotalCreated()));
					
					List<PhpEvents.Event> heldEvents = resp.getCreatedEventsList();
					View eventView;
					TextView titleView;
					ImageView pictureView;
					ImageOptionsManager optionManager = ImageOptionsManager.getInstance();
					if (heldEvents != null) {
						for (final PhpEvents.Event event : heldEvents) {
							eventView = LayoutInflater.from(getActivity()).inflate(R.layout.circle_frag_event_brief_item, null);
							titleView = (TextView) eventView.findViewById(R.id.event_title);
							if (event.getSubject() != null) {
								titleView.setText(event.getSubject());
							}
							
							pictureView = (ImageView) eventView.findViewById(R.id.event_pic);
							optionManager.getImageLoader().displayImage(
									event.getPictureUrl(), pictureView, optionManager.getRectangleOptions(), new ImageLoadListener());
							
							eventView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(), ActCircleEventDetail.class);
									intent.putExtra("event_id", event.getId());
									startActivity(intent);
								}
							});
							heldEventsLayout.addView(eventView);
						}
					}
				} else {
					heldContainer.setVisibility(View.GONE);
				}
				
				// Same steps again for the followed list, drawn into likedEventsLayout.
				if (resp.getTotalFollowed() > 0) {
					likedContainer.setVisibility(View.VISIBLE);
					likedCountView.setText(String.valueOf(resp.getTotalFollowed()));
					
					List<PhpEvents.Event> likedEvents = resp.getFollowedEventsList();
					View eventView;
					TextView titleView;
					ImageView pictureView;
					ImageOptionsManager optionManager = ImageOptionsManager.getInstance();
					if (likedEvents != null) {
						for (final PhpEvents.Event event : likedEvents) {
							eventView = LayoutInflater.from(getActivity()).inflate(R.layout.circle_frag_event_brief_item, null);
							titleView = (TextView) eventView.findViewById(R.id.event_title);
							if (event.getSubject() != null) {
								titleView.setText(event.getSubject());
							}
							
							pictureView = (ImageView) eventView.findViewById(R.id.event_pic);
							optionManager.getImageLoader().displayImage(
									event.getPictureUrl(), pictureView, optionManager.getRectangleOptions(), new ImageLoadListener());
							
							eventView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(), ActCircleEventDetail.class);
									intent.putExtra("event_id", event.getId());
									startActivity(intent);
								}
							});
							likedEventsLayout.addView(eventView);
						}
					}
				} else {
					likedContainer.setVisibility(View.GONE);
				}
			} else {
				// A null parse result hides all groups but leaves any earlier rows in their
				// layouts and the indicator in its previous state.
				signedContainer.setVisibility(View.GONE);
				heldContainer.setVisibility(View.GONE);
				likedContainer.setVisibility(View.GONE);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
			// Failure adds nothing beyond the base handler, so the screen keeps whatever the last
			// successful reply drew.
			super.onFailure(statusCode, headers, body, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

	@Override
	public void onClick(View v) {
		// Every container opens the same filtered list screen and differs only in the type extra:
		// 3 for signed-up, 1 for created, 2 for followed.
		switch (v.getId()) {
		case R.id.my_signed_event_container:
			Intent intent1 = new Intent (getActivity(), ActEventMyFiltedList.class);
			intent1.putExtra("type", 3);
			startActivity(intent1);
			break;
		case R.id.my_held_event_container:
			Intent intent2 = new Intent (getActivity(), ActEventMyFiltedList.class);
			intent2.putExtra("type", 1);
			startActivity(intent2);
			break;
		case R.id.my_liked_event_container:
			Intent intent3 = new Intent (getActivity(), ActEventMyFiltedList.class);
			intent3.putExtra("type", 2);
			startActivity(intent3);
			break;

		default:
			break;
		}
	}
}
