/*
 * Builds one row per diary comment from the list given to BaseListAdapter2, showing the author,
 * text, time and avatar.
 */
package com.solvinia.oa.diary.adapter;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.oa.diary.bean.OpRdiarytreply.Reply;

/** Rows of a diary's comments. */
public class ReplyAdapter extends BaseListAdapter2<Reply> {

	public ReplyAdapter(List<Reply> data, Context context) {
		super(data, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Reply reply = getItem(position);
		// A recycled row is reused as is; author, content and time are set on every call, so no
		// text from the row's earlier comment remains.
		View view = convertView != null ? convertView
				: mInflater.inflate(R.layout.oa_view_listitem_joint_reply, parent, false);
		((TextView) view.findViewById(R.id.reply_author)).setText(reply.worker_name);
		((TextView) view.findViewById(R.id.reply_content)).setText(reply.reply_cot);
		((TextView) view.findViewById(R.id.reply_time)).setText(reply.created);
		// An empty address shows the avatar options' empty-URI image on a recycled row too.
		ImageOptionsManager.getInstance().getImageLoader().displayImage(reply.headpic_url,
				(ImageView) view.findViewById(R.id.reply_head), ImageOptionsManager.getInstance().getAvatarOptions());
		return view;
	}
}
