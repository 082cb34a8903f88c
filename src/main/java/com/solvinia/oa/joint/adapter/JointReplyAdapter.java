package com.solvinia.oa.joint.adapter;

import java.util.List;
import java.util.Map;

import android.content.Context;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.dornelio.R;
import com.solvinia.common.image.ImageOptionsManager;

/**
 * Rows of a joint's comments, from maps with the keys author, content, time and headpic (the
 * avatar's address).
 */
public class JointReplyAdapter extends SimpleAdapter {

	public JointReplyAdapter(Context context, List<? extends Map<String, ?>> data, int resource) {
		super(context, data, resource, new String[] { "author", "content", "time", "headpic" },
				new int[] { R.id.reply_author, R.id.reply_content, R.id.reply_time, R.id.reply_head });
	}

	@Override
	public void setViewImage(ImageView v, String value) {
		// An empty address shows the avatar options' empty-URI image on a recycled row too.
		ImageOptionsManager.getInstance().getImageLoader().displayImage(value, v,
				ImageOptionsManager.getInstance().getAvatarOptions());
	}
}
