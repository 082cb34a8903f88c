/*
 * Renders a feedback conversation as chat bubbles. It chooses a send or receive layout by
 * comparing each message's user id with the signed-in user from UserSession. getItemViewType
 * drives both the layout choice and view recycling, so the list hands back only views of the same
 * bubble side. Each bind sets the message text and a formatted time. The avatar is the user's own
 * avatar loaded by URL, or, for anyone else, a bundled customer-service image cropped to a circle.
 */
package com.solvinia.bidding.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.BitmapUtil;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.util.image.ImageLoadListener2;
import com.solvinia.common.wediget.load.LoadableUserAvatar;

import java.util.List;

import pb.bidding.Bidding;

public class FeedbackChatAdapter extends BaseListAdapter2<Bidding.FeedbackContent> {

	public FeedbackChatAdapter(List<Bidding.FeedbackContent> list, Context context) {
		super(list, context);
	}

	private static final int TYPE_SEND = 0;
	private static final int TYPE_RECEIVE = 1;

	@Override
	public int getItemViewType(int pos) {
		Bidding.FeedbackContent cont = getItem(pos);
		if (cont != null) {
			Bidding.FeedbackUser user = cont.getUser();
			if (user != null) {
				return user.getUid() == UserSession.getInstance().getUserId() ? TYPE_SEND : TYPE_RECEIVE;
			}
		}
		// Items without content or without a user are treated as sent by the current user.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		ChatViewHolder holder;
		if (view == null) {
			holder = new ChatViewHolder();
			if (getItemViewType(i) == TYPE_SEND) {
				view = LayoutInflater.from(mContext).inflate(R.layout.chat_view_list_item_message_text_send, null);
				holder.bindViews(view);
			} else {
				view = LayoutInflater.from(mContext).inflate(R.layout.chat_view_list_item_message_text_rec, null);
				holder.bindViews(view);
			}
			// A single untyped tag holds the holder. This works for both layouts because both bind
			// the same three ids.
			view.setTag(holder);
		} else {
			holder = (ChatViewHolder) view.getTag();
		}
		Bidding.FeedbackContent cont = getItem(i);
		if (cont != null) {
			holder.content.setText(cont.getContent());
			holder.time.setVisibility(View.VISIBLE);
			holder.time.setText(DateUtil.formatMessageTime(cont.getCreatedAt(), "yyyy-MM-dd HH:mm"));

			Bidding.FeedbackUser user = cont.getUser();
			if (user != null) {
				if (user.getUid() == UserSession.getInstance().getUserId()) {
					ImageOptionsManager.getInstance()
							.getImageLoader()
							.displayImage(UserSession.getInstance().getUserAvatar(), holder.avatar,
									ImageOptionsManager.getInstance().getAvatarOptions(), new ImageLoadListener2());
				} else {
					// customer service messages use the bundled avatar
					Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_customer);
					// The bundled image is decoded and cropped on each bind and set directly,
					// without the image loader used for the user's own avatar.
					Bitmap circlebitmap = BitmapUtil.toCircleBitmap(bitmap);
					holder.avatar.setImageBitmap(circlebitmap);
				}
			}
		}
		return view;
	}

	private static class ChatViewHolder {
		LoadableUserAvatar avatar;
		TextView content;
		TextView time;

		/**
		 * The send and receive layouts must both contain these three ids.
		 */
		public void bindViews(View view) {
			avatar = (LoadableUserAvatar) view.findViewById(R.id.id_avatar);
			content = (TextView) view.findViewById(R.id.id_content_message_txt);
			time = (TextView) view.findViewById(R.id.time);
		}
	}
}
