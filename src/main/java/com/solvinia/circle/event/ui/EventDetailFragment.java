/*
 * Shows one park event and lets the user follow it, sign up, open the editor, or cancel it and
 * close its sign-up. Each onResume fetches the event through ParkEventApi. FetchEventCallback
 * stores the counts and the user's follow and sign-up flags, then bindEvent fills the views and
 * updateActionButtons picks the controls for the creator or for a visitor. Toggle clicks send
 * requests, and ActionCallback changes the flags and counts locally on success instead of fetching
 * again. EventMoreDialog reports the cancel and close choices through the EventMoreListener
 * methods, which finish the activity on success.
 */
package com.solvinia.circle.event.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.R;

import com.solvinia.android.account.UserSession;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.android.ui.dialog.LoadingDialogFactory;
import com.solvinia.boji.park.frame.FrameHelper;
import com.solvinia.circle.event.park.ParkEventApi;
import com.solvinia.circle.event.ui.dialog.EventMoreDialog;
import com.solvinia.circle.event.ui.dialog.EventMoreDialog.EventMoreListener;
import com.solvinia.circle.ui.widget.ScaleAnimator;
import com.solvinia.common.http.LogResponseHandler;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.util.ScreenUtil;
import com.solvinia.common.util.image.DefaultImageListener;
import com.solvinia.common.util.image.ImageLoadListener;
import com.solvinia.common.wediget.CallPhoneDialog;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.circle.event.PhpEvents;

import org.apache.http.Header;

public class EventDetailFragment extends BaseFragment2 implements View.OnClickListener, EventMoreListener {
	/**
	 * Set by newInstance and read again from the arguments in setUpView; it is 0 when no id was
	 * passed.
	 */
	private long eventId;
	private ImageView posterImage;
	private TextView eventNameView;
	private ImageView avatarImage;
	private TextView launcherNameView;
	private TextView timeView;
	private TextView addressView;
	private TextView signUpCountView;
	private TextView attentionCountView;
	private TextView parkNameView;
	private TextView detailView;
	private View attentionRow;
	private View signUpRow;
	private ImageView likeIcon;
	private TextView signedUpStatusView;
	private TextView likeTextView;
	private View moreView;
	private TextView editView;
	private View phoneContainer;
	private View telIcon;
	private View closedView;
	private View bottomBar;
	private Dialog loadingDialog;
    /**
     * Null until the first bindEvent, which is why showActionDialog checks it.
     */
    private EventMoreDialog actionDialog;

	/**
	 * These four fields are local copies of the server's flags and totals. Each fetch sets them,
	 * and ActionCallback changes them after a successful toggle so the views update without
	 * another fetch.
	 */
	private boolean attended = false;
	private boolean signedUp = false;
	private long followerCount = 0;
	private long signUpCount = 0;
	/**
	 * Last event bound. It is null until the first fetch succeeds, so the toggles return early and
	 * the member-list click skips is_creator until then.
	 */
	private PhpEvents.Event event;
	/**
	 * 0 means not yet measured; it is measured once so the poster height is computed from it.
	 */
	private int screenWidth;
	
	/**
	 * Stores the id both in the field and in the arguments bundle. The bundle lets the id survive
	 * recreation, when the platform rebuilds the fragment from its arguments without calling this
	 * factory.
	 */
	public static EventDetailFragment newInstance(long event) {
		EventDetailFragment fragment = new EventDetailFragment();
		fragment.eventId = event;
		Bundle args = new Bundle();
		args.putLong("event_id", event);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.circle_frag_event_detail;
	}

	@Override
	protected void setUpView(View contentView) {
		// The argument wins over the field, and the field value is the default when the key is
		// missing.
		if (getArguments() != null)
			eventId = getArguments().getLong("event_id", eventId);
		if (screenWidth == 0)
			screenWidth = ScreenUtil.getScreenWidth(getActivity());
		posterImage = (ImageView)contentView.findViewById(R.id.iv_appointment_detail_pic);
		eventNameView = (TextView)contentView.findViewById(R.id.tv_event_name);
		avatarImage = (ImageView)contentView.findViewById(R.id.id_avatar);
		launcherNameView = (TextView)contentView.findViewById(R.id.tv_laucher_name);
		timeView = (TextView)contentView.findViewById(R.id.tv_event_time);
		addressView = (TextView)contentView.findViewById(R.id.tv_event_addr);
		signUpCountView = (TextView)contentView.findViewById(R.id.tv_sign_up);
		attentionCountView = (TextView)contentView.findViewById(R.id.tv_event_attention);
		parkNameView = (TextView)contentView.findViewById(R.id.tv_event_park);
		detailView = (TextView)contentView.findViewById(R.id.tv_event_detail);
		attentionRow = contentView.findViewById(R.id.rl_event_attention);
		signUpRow = contentView.findViewById(R.id.rl_event_sign_up);
		likeIcon = (ImageView)contentView.findViewById(R.id.like);
		signedUpStatusView = (TextView)contentView.findViewById(R.id.is_signed_up);
		likeTextView = (TextView)contentView.findViewById(R.id.like_text_view);
		moreView = contentView.findViewById(R.id.more);
		editView = (TextView)contentView.findViewById(R.id.edit_view);
		
		// 报名
		contentView.findViewById(R.id.rel_sign_up).setOnClickListener(this);
		// 关注
		contentView.findViewById(R.id.rel_event_attention).setOnClickListener(this);
		phoneContainer = contentView.findViewById(R.id.phone_container);
		telIcon = contentView.findViewById(R.id.iv_laucher_tel);
		// Hidden until the user is known to be signed up; bindEvent and ActionCallback show it.
		telIcon.setVisibility(View.INVISIBLE);
		bottomBar = contentView.findViewById(R.id.bottom_bar);
		closedView = contentView.findViewById(R.id.closed);
		
		// The poster height is two thirds of the screen width, e.g. 1080 px wide gives 1080*2/3 =
		// 720 px.
		posterImage.getLayoutParams().height = screenWidth*2/3;
		
		// One loading dialog is shared by the fetch and action callbacks; each shows it in onStart
		// only if hidden and dismisses it in onFinish.
		loadingDialog = LoadingDialogFactory.create(getActivity(), "正在加载");
		
		attentionRow.setOnClickListener(this);
		signUpRow.setOnClickListener(this);
		moreView.setOnClickListener(this);
		editView.setOnClickListener(this);
		
		setBackButton(contentView.findViewById(R.id.id_back));
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// Fetching on every resume refreshes counts and state after the user returns from the edit
		// or member screens.
		ParkEventApi.fetchParkEvent(eventId, new FetchEventCallback());
	}

	/**
	 * Fills the views from a fetched event and rebuilds the more-actions dialog. It reads
	 * signedUp, followerCount and signUpCount, so FetchEventCallback must set them before calling
	 * it. A text field whose value is empty keeps its previous text.
	 */
	public void bindEvent(PhpEvents.Event event) {
		this.event = event;
		ImageOptionsManager imageOptionsManager = ImageOptionsManager.getInstance();
		imageOptionsManager.getImageLoader().displayImage(event.getPictureUrl(), posterImage, imageOptionsManager.getPictureOptions(), new ImageLoadListener());
		if (!TextUtils.isEmpty(event.getSubject()))
			eventNameView.setText(event.getSubject());
		final PhpEvents.Member creator = event.getCreator();
		if (creator != null) {
			imageOptionsManager.getImageLoader().displayImage(creator.getAvatar(), avatarImage, imageOptionsManager.getAvatarOptions(),new DefaultImageListener());
			if (!TextUtils.isEmpty(event.getSubject())) {
				if (UserSession.getInstance().getUserId() == creator.getUid())
					launcherNameView.setText("自己");
				else
					launcherNameView.setText(creator.getName());
			}
			// The listener checks signedUp at click time, so a later sign-up enables calling
			// without rebinding. A user who is not signed up gets no response, and an empty mobile
			// number only shows a toast.
			telIcon.setVisibility(signedUp ? View.VISIBLE : View.INVISIBLE);
			phoneContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!signedUp)
						return;
					String mobile = creator.getMobile();
					if (!TextUtils.isEmpty(mobile)) {
						CallPhoneDialog callPhoneDialog = new CallPhoneDialog(getActivity(), mobile);
						callPhoneDialog.show();
					} else {
						Toast.makeText(getActivity(), "电话号码为空", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		// Formats scheduledAt with a year-month-day hour:minute pattern.
		timeView.setText(DateUtil.formatDate(event.getScheduledAt(), "yyyy年MM月dd日 HH:mm"));
		if (!TextUtils.isEmpty(event.getLocation()))
			addressView.setText(event.getLocation());
		if (event.getIsSignupClosed()) {
			signUpCountView.setText(String.valueOf(signUpCount) + "人");
		} else {
			signUpCountView.setText(String.valueOf(signUpCount) + "人");
		}
		// Rebuilt on each bind so the dialog gets the current closed and cancelled flags.
		actionDialog = new EventMoreDialog(getActivity(), this, event.getIsSignupClosed(),event.getIsCancelled());
		attentionCountView.setText(String.valueOf(followerCount) + "人");
		if (event.getPark() != null && event.getPark().getName() != null) {
			parkNameView.setText(event.getPark().getName());
		}
		if (!TextUtils.isEmpty(event.getContent()))
			detailView.setText(event.getContent());
		// The owner check compares the session user id with the creator's uid.
		updateActionButtons(event.getIsSignupClosed(),event.getIsCancelled(),creator.getUid() == UserSession.getInstance().getUserId());
	}

	/**
	 * Owners get the closed marker and either the green edit button with the more menu, or a grey
	 * cancelled label that cannot be clicked. Visitors see the cancelled label only when the event
	 * is cancelled. They also get a sign-up label that shows the deadline and stops being
	 * clickable once sign-up is closed. For everyone, the bottom bar and edit view are hidden once
	 * the scheduled time has passed.
	 */
	private void updateActionButtons(boolean isClosed,boolean isCanceled,boolean isOwner) {
		if (isOwner) {
			if (isClosed) {
				closedView.setVisibility(View.VISIBLE);
			} else {
				closedView.setVisibility(View.GONE);
			}
			if (!isCanceled) {
				editView.setVisibility(View.VISIBLE);
				editView.setText("编辑");
				editView.setBackgroundColor(getResources().getColor(R.color.common_text_green_1));
				editView.setTextColor(Color.parseColor("#ffffff"));
				moreView.setVisibility(View.VISIBLE);
				editView.setOnClickListener(this);
			} else {
				editView.setVisibility(View.VISIBLE);
				moreView.setVisibility(View.GONE);
				editView.setText("已取消");
				editView.setTextColor(getResources().getColor(R.color.common_text_black_3));
				editView.setBackgroundColor(Color.parseColor("#eeeeee"));
				// Clearing the listener stops a tap on the cancelled label from opening the
				// editor.
				editView.setOnClickListener(null);
			}
		} else {
			if (!isCanceled) {
				editView.setVisibility(View.GONE);
				moreView.setVisibility(View.GONE);

			} else {
				editView.setVisibility(View.VISIBLE);
				moreView.setVisibility(View.GONE);
				editView.setText("已取消");
				editView.setTextColor(getResources().getColor(R.color.common_text_black_3));
				editView.setBackgroundColor(Color.parseColor("#eeeeee"));
				editView.setOnClickListener(null);
			}
			if (isClosed) {
				signedUpStatusView.setText("报名截止");
				signUpRow.setClickable(false);
			} else {
				if (signedUp) {
					signedUpStatusView.setText("取消报名");
				} else {
					signedUpStatusView.setText("我要报名");
				}
				signUpRow.setClickable(true);
			}
		}
		// Shown first so a hide from an earlier bind does not stay in place. The time check below
		// may hide it again.
		bottomBar.setVisibility(View.VISIBLE);
		// scheduledAt is compared with System.currentTimeMillis(), so it is treated as epoch
		// milliseconds. An event at or before the current instant counts as past.
		if (event.getScheduledAt() <= System.currentTimeMillis()) {
			bottomBar.setVisibility(View.GONE);
			editView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * rel_sign_up and rel_event_attention open member lists, while rl_event_attention and
	 * rl_event_sign_up toggle follow and sign-up state.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_sign_up:
			Intent signedUpIntent = new Intent(getActivity(), ActEventMemberList.class);
			signedUpIntent.putExtra("type", EventMemberFragment.TYPE_SIGNUPS);
			signedUpIntent.putExtra("event_id", eventId); 
			// Sent only when the creator is known; otherwise the member screen falls back to
			// false.
			if (event != null && event.getCreator() != null)
				signedUpIntent.putExtra("is_creator", UserSession.getInstance().getUserId() == event.getCreator().getUid());
			startActivity(signedUpIntent);
			break;
		case R.id.rel_event_attention:
			Intent attetionIntent = new Intent(getActivity(), ActEventMemberList.class);
			attetionIntent.putExtra("type", EventMemberFragment.TYPE_FOLLOWERS);
			attetionIntent.putExtra("event_id", eventId);
			startActivity(attetionIntent); 
			break;
		case R.id.rl_event_attention:
			toggleAttention();
			break;
		case R.id.rl_event_sign_up:
			toggleSignUp();
			break;
		case R.id.edit_view:
			openEditEvent();
			break;
		case R.id.more:
			showActionDialog();
			break;
		default:
			break;
		}
	}

	private void showActionDialog() {
        if(actionDialog!=null){
            actionDialog.show();
        }
	}

	private void openEditEvent() {
		Intent intent = new Intent(getActivity(), ActCirclePostEvent.class);
		// Passes the whole event as serialized protobuf bytes under the _circle_event_edit key.
		intent.putExtra("_circle_event_edit", event.toByteArray());
		startActivity(intent);
	}

	/**
	 * Chooses the request from the local signedUp flag. The flag and the count change only in
	 * ActionCallback after the server answers with error code 0.
	 */
	private void toggleSignUp() {
		if (event == null)
			return;
		if (signedUp) {
			ParkEventApi.cancelSignUpParkEvent(event.getId(), new ActionCallback(ActionCallback.ACTION_CANCEL_SIGN_UP));
		} else {
			ParkEventApi.signUpParkEvent(event.getId(), new ActionCallback(ActionCallback.ACTION_SIGN_UP));
		}
	}
	
	private void toggleAttention() {
		if (event == null)
			return;

        // 加上动画
        new ScaleAnimator(1.0f, 1.5f, likeIcon).start();
		// The icon is swapped before the request as immediate feedback. ActionCallback.onFinish
		// then sets it again from attended, so a request that did not succeed puts the old icon
		// back.
		if (attended) {
			likeIcon.setImageResource(R.drawable.ic_event_attention);
			ParkEventApi.unfollowParkEvent(event.getId(), new ActionCallback(ActionCallback.ACTION_CANCEL_ATTENTION));
		} else {
			likeIcon.setImageResource(R.drawable.ic_event_has_attentioned);
			ParkEventApi.followParkEvent(event.getId(), new ActionCallback(ActionCallback.ACTION_ATTENTION));
		}
	}
	
	/**
	 * Keeps the attended flag, the label and the icon in step. The count is left to the callers.
	 */
	private void setAttentionState(boolean attended) {
		this.attended = attended;
		if (attended) {
			likeTextView.setText("取消");
			likeIcon.setImageResource(R.drawable.ic_event_has_attentioned);
		} else {
			likeTextView.setText("感兴趣");
			likeIcon.setImageResource(R.drawable.ic_event_attention);
		}
	}
	
	/**
	 * Updates only the flag and the status label. The sign-up count and the phone icon are handled
	 * by ActionCallback.
	 */
	private void setSignedUpState(boolean signedUp) {
		this.signedUp = signedUp;
		if (signedUp)
			signedUpStatusView.setText("取消报名");
		else
			signedUpStatusView.setText("我要报名");
	}
	/**
	 * Parses the response as an extension frame. The counts and flags are stored before bindEvent
	 * because bindEvent reads them. A null response or null event leaves the screen unchanged.
	 */
	private class FetchEventCallback extends LogResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
			if (loadingDialog != null && !loadingDialog.isShowing())
				loadingDialog.show();
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
			super.onSuccess(statusCode, headers, responseBytes);
			PhpEvents.PBFetchParkEventResp resp = FrameHelper.parseExtensionFrame(responseBytes, PhpEvents.PBFetchParkEventResp.class);
			if (resp != null) {
				PhpEvents.Event event = resp.getEvent();
				if (event == null)
					return;
				followerCount = event.getTotalFollower();
				signUpCount = event.getTotalSignup();
				setAttentionState(resp.getIsFollowed());
				setSignedUpState(resp.getIsSignedup());
				bindEvent(event);
			}
		}
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
		}
		@Override
		public void onFinish() {
			super.onFinish();
			if (loadingDialog != null && loadingDialog.isShowing())
				loadingDialog.dismiss();
		}
	}
	
	/**
	 * One instance is made per request and tagged with its action, so onSuccess knows which flag
	 * and counter to change. Error code 0 in the parsed frame means success. Any other code shows
	 * the frame's detail text, and an unparsable frame changes nothing.
	 */
	private class ActionCallback extends LogResponseHandler {
		public static final int ACTION_SIGN_UP = 1;
		public static final int ACTION_CANCEL_SIGN_UP = 2;
		public static final int ACTION_ATTENTION = 3;
		public static final int ACTION_CANCEL_ATTENTION = 4;
		
		private int actionType;
		
		public ActionCallback(int actionType) {
			this.actionType = actionType;
		}
		
		@Override
		public void onStart() {
			super.onStart();
			if (loadingDialog != null && !loadingDialog.isShowing())
				loadingDialog.show();
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
			super.onSuccess(statusCode, headers, responseBytes);
			Phpframe.PBPHPFrame frame = FrameHelper.parseFrame(responseBytes);
			if (frame != null) {
				if (frame.getErrorCode() == 0) {
					switch (actionType) {
					case ACTION_SIGN_UP:
						setSignedUpState(true);
						Toast.makeText(getActivity(), "报名成功", Toast.LENGTH_SHORT).show();
						// Counts are adjusted by one locally instead of being read again, e.g. 12
						// sign-ups become 13 after this success.
						signUpCount++;
						signUpCountView.setText(signUpCount + "人");
						telIcon.setVisibility(View.VISIBLE);
						break;
					case ACTION_CANCEL_SIGN_UP:
						setSignedUpState(false);
						Toast.makeText(getActivity(), "取消报名成功", Toast.LENGTH_SHORT).show();
						signUpCount--;
						signUpCountView.setText(signUpCount + "人");
						telIcon.setVisibility(View.INVISIBLE);
						break;
					case ACTION_ATTENTION:
						setAttentionState(true);
						followerCount++;
						attentionCountView.setText(followerCount + "人");
						break;
					case ACTION_CANCEL_ATTENTION:
						setAttentionState(false);
						followerCount--;
						attentionCountView.setText(followerCount + "人");
						break;
					}
				} else {
					Toast.makeText(getActivity(), frame.getDetail(), Toast.LENGTH_SHORT).show();
				}
			}
		}
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			// An HTTP failure leaves the flags and counts unchanged and shows a generic
			// submit-failed toast.
			Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onFinish() {
			// Resets the like icon from attended, undoing the swap made in toggleAttention when
			// the follow state did not change.
			super.onFinish();
			if (attended)
				likeIcon.setImageResource(R.drawable.ic_event_has_attentioned);
			else
				likeIcon.setImageResource(R.drawable.ic_event_attention);
			if (loadingDialog != null && loadingDialog.isShowing())
				loadingDialog.dismiss();
		}
		
	}

    @Override
    public void onCancel() {
        // Closes the more-actions dialog without sending a request.
        actionDialog.dismiss();
    }

    /**
     * Sends the request through ParkEventApi.pinParkEvent. On error code 0 it returns RESULT_OK
     * with the event_cancelled action and the event id to the calling activity, then finishes. A
     * null body, a frame that cannot be parsed or a non-zero code falls through to the failure
     * toast.
     */
    @Override
    public void onCancelEvent() {
        ParkEventApi.pinParkEvent(eventId,new com.loopj.android.http.AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if(bytes!=null){
                    Phpframe.PBPHPFrame frame = FrameHelper.parseFrame(bytes);
                    if(frame!=null){
                        if(frame.getErrorCode()==0){
                            Toast.makeText(getActivity(), "取消活动成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            // EventAction is an enum, so it travels as a Serializable extra and
                            // must be read with getSerializableExtra.
                            intent.putExtra("action",EventAction.event_cancelled);
                            intent.putExtra("event_id", event.getId());
                            getActivity().setResult(Activity.RESULT_OK,intent);
                            getActivity().finish();
                            return;
                        }
                    }
                }

                Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onCloseSignUp() {
        // Handles the response the same way through unpinParkEvent, but on success it only
        // finishes and sets no result.
        ParkEventApi.unpinParkEvent(eventId,new com.loopj.android.http.AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if(bytes!=null){
                    Phpframe.PBPHPFrame frame = FrameHelper.parseFrame(bytes);
                    if(frame!=null){
                        if(frame.getErrorCode()==0){
                            Toast.makeText(getActivity(), "关闭报名成功", Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                            return;
                        }
                    }
                }

                Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
