/*
 * Shows a complaint filed against a bidding order, with its attached photos and its reply thread,
 * and lets the user post a reply. setUpView reads the PBQiDiOrder from the host activity's intent,
 * wires the views and adapters, and then requests the feedback for that order's id.
 * FetchFeedbackHandler treats the first returned FeedbackContent as the complaint itself and the
 * remaining entries as replies. SendFeedbackHandler replaces the replies the same way after a
 * post. The reply sent from onClick carries feedbackUserId, which stays 0 until a fetch returns at
 * least one content.
 */
package com.solvinia.bidding.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.android.util.ListUtils;
import com.solvinia.bidding.api.BiddingApi;
import com.solvinia.bidding.protocol.PayloadUtils;
import com.solvinia.bidding.ui.adapter.FeedbackChatAdapter;
import com.solvinia.bidding.ui.adapter.PickImageAdapter;
import com.solvinia.circle.ui.activity.ActSolviniaImageGallery;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import pb.bidding.Bidding.FeedbackContent;
import pb.bidding.Bidding.FeedbackUser;
import pb.bidding.Bidding.PBFetchFeedbackByOrderIdResp;
import pb.bidding.Bidding.PBQiDiOrder;
import pb.bidding.Bidding.PBSendFeedbackResp;

import pb_global.Global.PBErr;
import pb_global.Global.Payload;

public class BiddingComplaintFragment extends BaseFragment2 implements OnClickListener {

    /**
     * Upper bound, in characters, on the reply text; the watcher in addInputLimitWatcher cuts
     * anything longer and the warning toast quotes this value.
     */
    public static int MAX_INPUT_LENGTH = 140;

    private LinearLayout contentContainer;
    private TextView contentView;
    private ImageView hideButton;
    private GridView photoGrid;
    private PullListView feedbackListView;
    private EditText replyInput;
    private TextView bargainButton;
    private PickImageAdapter photoAdapter;
    private FeedbackChatAdapter feedbackAdapter;
    /**
     * Set only from the "_bidding_order" intent extra; setUpView and onClick both call
     * order.getId(), so the host activity must supply that extra.
     */
    private PBQiDiOrder order;

    /**
     * 文本输入的字数
     */
    int inputLength = 0;
    /**
     * URLs of the complaint author's images, taken from the first FeedbackContent's user; the same
     * list is handed to the photo grid adapter and to the gallery screen.
     */
    private ArrayList<String> imageUris = new ArrayList<String>();
    /**
     * Reply entries only, meaning every returned content after index 0; the chat adapter is built
     * from this list and refreshed after it is filled in place.
     */
    private List<FeedbackContent> feedbackContents = new ArrayList<FeedbackContent>();
    /**
     * 反馈人id，获取到反馈内容的接口之后直接从反馈内容中取得
     */
    private int feedbackUserId = 0;

    @Override
    protected int getInflateLayout() {
        return R.layout.frag_bidding_complaint_already;
    }

    @Override
    protected void setUpView(View contentView) {
        if (getActivity().getIntent() != null) {
            Intent intent = getActivity().getIntent();
            if (intent.hasExtra("_bidding_order")) {
                // The extra is cast straight to PBQiDiOrder, so it must have been stored as that
                // message type.
                order = (PBQiDiOrder) intent.getExtras().get("_bidding_order");
            }
        }
        // 标题栏
        setBackButton(contentView.findViewById(R.id.id_back));
        ((TextView) contentView.findViewById(R.id.id_title)).setText("投诉建议");

        // 内容部分
        contentContainer = (LinearLayout) contentView.findViewById(R.id.content_container);
        this.contentView = (TextView) contentView.findViewById(R.id.content);
        hideButton = (ImageView) contentView.findViewById(R.id.hide);
        photoGrid = (GridView) contentView.findViewById(R.id.gv_photo_selected);
        feedbackListView = (PullListView) contentView.findViewById(R.id.id_listview);
        // Both pull gestures are turned off because the whole thread arrives in one fetch with no
        // paging.
        feedbackListView.setPullUpEnabled(false);
        feedbackListView.setPullDownEnabled(false);

        // 回复部分
        replyInput = (EditText) contentView.findViewById(R.id.id_et_price);
        bargainButton = (TextView) contentView.findViewById(R.id.btn_bidding_bargain);

        photoAdapter = new PickImageAdapter(imageUris, getActivity());
        feedbackAdapter = new FeedbackChatAdapter(feedbackContents, getActivity());

        photoGrid.setAdapter(photoAdapter);
        feedbackListView.setAdapter(feedbackAdapter);

        hideButton.setOnClickListener(this);
        bargainButton.setOnClickListener(this);
        photoGrid.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ActSolviniaImageGallery.class);
                // The full URL list goes with the tapped index, so the gallery opens on the tapped
                // photo and can still move to the others.
                intent.putExtra("image_uris", imageUris);
                intent.putExtra("current_index", position);
                startActivity(intent);
            }
        });
        // The length limit is attached before the fetch starts, so it applies from the first
        // keystroke.
        addInputLimitWatcher();

        // 获取数据
        BiddingApi.fetchFeedbackByOrderId(order.getId(), new FetchFeedbackHandler(this));
    }

    /**
     * 限制输入框的输入长度
     */
    public void addInputLimitWatcher() {

        // onTextChanged keeps the latest text, and afterTextChanged trims it to MAX_INPUT_LENGTH
        // while keeping the cursor in range. Example: pasting 150 characters with the cursor at
        // the end deletes 140..150 and leaves the cursor at 140. With the cursor at 50 in a
        // 150-character text, the tail is deleted and the cursor stays at 50.
        replyInput.addTextChangedListener(new TextWatcher() {
            CharSequence lastText;
            int cursor;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Read before any trimming. The setText call below fires this watcher again with
                // the shorter text, which updates the value.
                inputLength = s.length();
                if (lastText.length() > MAX_INPUT_LENGTH) {
                    showShortToast("输入字数不得超过" + MAX_INPUT_LENGTH);
                    cursor = replyInput.getSelectionEnd();
                    if (cursor == s.length()) {
                        // The cursor sits at the end, so the overflow is exactly the span from the
                        // limit to the cursor, and the cursor then moves back to the limit.
                        s.delete(MAX_INPUT_LENGTH, cursor);
                        cursor = MAX_INPUT_LENGTH;
                    } else {
                        s.delete(MAX_INPUT_LENGTH, s.length());
                        cursor = Math.min(cursor, MAX_INPUT_LENGTH);
                    }
                    // setText resets the selection, so the clamped cursor is restored only after
                    // it; clamping to at most 140 keeps it a valid index in the trimmed text.
                    replyInput.setText(s);
                    replyInput.setSelection(cursor);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One listener serves both the collapse arrow and the reply button, told apart by view
        // identity.
        if (v == hideButton) {
            // 隐藏或者显示投诉内容
            if (contentContainer.getVisibility() == View.VISIBLE) {
                contentContainer.setVisibility(View.GONE);
                hideButton.setImageResource(R.drawable.ic_bidding_complaint_down);
            } else {
                contentContainer.setVisibility(View.VISIBLE);
                hideButton.setImageResource(R.drawable.ic_bidding_complaint_up);
            }
        } else if (v == bargainButton) {
            // 回复
            String reply = replyInput.getText().toString().trim();
            // The text is trimmed first, so a reply of only spaces is refused without any request.
            if (TextUtils.isEmpty(reply)) {
                showShortToast("请输入回复内容");
            } else {
                // feedbackUserId identifies the complaint's author as taken from the fetch; if no
                // fetch has succeeded yet it is still 0.
                BiddingApi.replyFeedback(feedbackUserId, order.getId(), reply, new SendFeedbackHandler(this));
            }
        }
    }

    /**
     * Bound to this fragment through the base handler's constructor; it fills the complaint
     * section and the reply list from the server response.
     */
    class FetchFeedbackHandler extends HttpResponseHandlerFragment<BiddingComplaintFragment> {

        public FetchFeedbackHandler(BiddingComplaintFragment t) {
            super(t);
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            super.onSuccess(statusCode, headers, responseBody);
            if (responseBody != null) {
                Payload payload = PayloadUtils.parsePayload(responseBody);
                // A non-Err_Nil error code shows the server's message and leaves the screen
                // untouched; a payload with no head is treated as success.
                if (payload.getHead() != null
                        && payload.getHead().getErrorCode() != PBErr.Err_Nil) {
                    BiddingComplaintFragment.this.showShortToast(payload.getHead().getErrorMsg());
                } else {
                    if (payload.getExtentionData() != null) {
                        PBFetchFeedbackByOrderIdResp feedbackInfo = PayloadUtils
                                .parseMessage(payload.getExtentionData(), PBFetchFeedbackByOrderIdResp.class);
                        if (feedbackInfo != null) {
                            List<FeedbackContent> contents = feedbackInfo.getContentsList();
                            if (!ListUtils.isEmpty(contents)) {
                                // Index 0 is the complaint itself: its text fills the content view
                                // and its feedbackUserId is kept for later replies.
                                FeedbackContent first = contents.get(0);
                                feedbackUserId = first.getFeedbackUserId();
                                contentView.setText(first.getContent());
                                FeedbackUser user = first.getUser();
                                if (user != null && !ListUtils.isEmpty(user.getImagesList())) {
                                    // Images are appended to the existing list, and the grid is
                                    // told to redraw.
                                    imageUris.addAll(user.getImagesList());
                                    photoAdapter.notifyDataSetChanged();
                                }

                                // Entries from index 1 on are replies. Example: 4 contents give 3
                                // rows in the chat list.
                                if (contents.size() > 1) {
                                    for (int i = 1; i < contents.size(); i++) {
                                        feedbackContents.add(contents.get(i));
                                    }
                                    feedbackAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            super.onFailure(statusCode, headers, responseBody, error);
        }

        /**
         * Runs after success or failure, so the "no replies" placeholder reflects whatever the
         * reply list holds at that point.
         */
        @Override
        public void onFinish() {
            super.onFinish();
            if (ListUtils.isEmpty(feedbackContents)) {
                feedbackListView.setNoDataText("暂无回复");
            } else {
                feedbackListView.hideNoData();
            }
        }
    }

    /**
     * Handles the response to a posted reply: it clears the input and swaps in the returned
     * thread.
     */
    class SendFeedbackHandler extends HttpResponseHandlerFragment<BiddingComplaintFragment> {

        public SendFeedbackHandler(BiddingComplaintFragment t) {
            super(t);
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            super.onSuccess(statusCode, headers, responseBody);
            if (responseBody != null) {
                Payload payload = PayloadUtils.parsePayload(responseBody);
                if (payload.getHead() != null
                        && payload.getHead().getErrorCode() != PBErr.Err_Nil) {
                    BiddingComplaintFragment.this.showShortToast(payload.getHead().getErrorMsg());
                } else {
                    if (payload.getExtentionData() != null) {
                        PBSendFeedbackResp feedbackInfo = PayloadUtils
                                .parseMessage(payload.getExtentionData(), PBSendFeedbackResp.class);
                        if (feedbackInfo != null) {
                            // The input is cleared as soon as the response parses, even when the
                            // returned thread has no replies.
                            replyInput.setText("");
                            List<FeedbackContent> contents = feedbackInfo.getContentsList();
                            // The old replies are cleared only when the response holds more than
                            // one entry; with one or zero entries the current list stays as it is.
                            if (!ListUtils.isEmpty(contents) && contents.size() > 1) {
                                feedbackContents.clear();
                                // Index 0 is skipped here as in the fetch handler, since it is the
                                // complaint and not a reply.
                                for (int i = 1; i < contents.size(); i++) {
                                    feedbackContents.add(contents.get(i));
                                }
                                feedbackAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            super.onFailure(statusCode, headers, responseBody, error);
        }

        /**
         * Same placeholder rule as after a fetch, applied to the list as this response left it.
         */
        @Override
        public void onFinish() {
            super.onFinish();
            if (ListUtils.isEmpty(feedbackContents)) {
                feedbackListView.setNoDataText("暂无回复");
            } else {
                feedbackListView.hideNoData();
            }
        }
    }
}
