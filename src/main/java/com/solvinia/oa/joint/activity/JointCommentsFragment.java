/*
 * Shows a joint's comments. It fetches them for the item id in its "id" argument when the view is
 * created and on each reload, then turns each reply into a row map for JointReplyAdapter. The
 * handler drops the reply if parsing fails, if ext is missing or if the fragment is no longer
 * added.
 */
package com.solvinia.oa.joint.activity;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dornelio.R;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.session.AppSession;
import com.solvinia.common.util.DateUtil;
import com.solvinia.oa.joint.adapter.JointReplyAdapter;
import com.solvinia.oa.joint.api.JointApi;
import com.solvinia.oa.joint.bean.opRjointreply;
import com.solvinia.oa.joint.bean.opjointreply;

/** The comments tab of a joint; reload() fetches them again (after a comment is posted). */
public class JointCommentsFragment extends Fragment {

	private ListView listView;

	public static JointCommentsFragment newInstance(String itemId) {
		JointCommentsFragment f = new JointCommentsFragment();
		Bundle args = new Bundle();
		args.putString("id", itemId);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		reload();
		return listView;
	}

	public void reload() {
		// With no corp in the session or no attached activity no request is made, and the list
		// stays as it was.
		if (AppSession.corp != null && getActivity() != null) {
			JointApi.getReplies(getActivity(), new RepliesHandler(this), getArguments().getString("id"),
					String.valueOf(AppSession.corp.getCorpId()), String.valueOf(AppSession.userId));
		}
	}

	private void showReplies(ArrayList<opjointreply> replies) {
		// The keys "author", "content", "time" and "headpic" are the names these rows are given
		// for JointReplyAdapter to read.
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		for (opjointreply reply : replies) {
			HashMap<String, Object> row = new HashMap<String, Object>();
			String author = reply.comment_worker_name;
			// The department is appended in brackets only when present: name N with department D
			// shows as "N[D]", and without a department just "N".
			if (!TextUtils.isEmpty(reply.comment_worker_deptname)) {
				author = author + "[" + reply.comment_worker_deptname + "]";
			}
			row.put("author", author);
			row.put("content", reply.comment_content);
			// Only the time is reformatted, through DateUtil.formatTime; the other fields are
			// shown as received.
			row.put("time", DateUtil.formatTime(reply.comment_create_time));
			row.put("headpic", reply.comment_worker_avatar);
			rows.add(row);
		}
		// Each reload replaces the adapter with a fresh one built from all rows.
		listView.setAdapter(new JointReplyAdapter(getActivity(), rows, R.layout.oa_view_listitem_joint_reply));
	}

	private static class RepliesHandler extends HttpResponseHandlerFragment<JointCommentsFragment> {

		RepliesHandler(JointCommentsFragment f) {
			super(f);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			opRjointreply result = JsonUtil.fromJson(new String(responseBody), opRjointreply.class);
			// isAdded is checked before showReplies uses getActivity and the list.
			if (result != null && result.ext != null && getFragment().isAdded()) {
				getFragment().showReplies(result.ext);
			}
		}
	}
}
