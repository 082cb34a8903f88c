/*
 * Shows a diary's comments. On view creation and on each refresh it asks the diary API for up to
 * 100 replies of the diary in its "item" argument, and it fills the list when the reply arrives.
 * The handler reaches the fragment through HttpResponseHandlerFragment and touches the list only
 * while the fragment is added.
 */
package com.solvinia.oa.diary.activity;

import org.apache.http.Header;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solvinia.android.util.JsonUtil;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.session.AppSession;
import com.solvinia.oa.diary.adapter.ReplyAdapter;
import com.solvinia.oa.diary.api.DiaryApi;
import com.solvinia.oa.diary.bean.OpDiary;
import com.solvinia.oa.diary.bean.OpRdiarytreply;

/** The comments tab of a diary (the first 100); refresh() fetches them again. */
public class DiaryCommentFragment extends Fragment {

	private ListView listView;

	public static DiaryCommentFragment newInstance(OpDiary diary) {
		return DiaryDetailFragment.withDiary(new DiaryCommentFragment(), diary);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		listView.setDivider(null);
		refresh();
		return listView;
	}

	public void refresh() {
		OpDiary diary = (OpDiary) getArguments().getSerializable("item");
		// Without a corp in the session or an attached activity, no request is made and the list
		// stays as it was.
		if (AppSession.corp != null && getActivity() != null) {
			// lastId 0 sets no older-than bound; 100 is the page size, and no further pages are
			// asked for.
			DiaryApi.getReplies(getActivity(), new RepliesHandler(this), 0, 0, 100, String.valueOf(diary.log_id),
					String.valueOf(AppSession.corp.getCorpId()), String.valueOf(AppSession.userId));
		}
	}

	private static class RepliesHandler extends HttpResponseHandlerFragment<DiaryCommentFragment> {

		RepliesHandler(DiaryCommentFragment f) {
			super(f);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			OpRdiarytreply result = JsonUtil.fromJson(new String(responseBody), OpRdiarytreply.class);
			// An unparsable reply, a reply with no ext or a fragment already detached leaves the
			// list untouched; isAdded also means getActivity is set for the adapter.
			if (result != null && result.ext != null && getFragment().isAdded()) {
				// Each refresh replaces the adapter with one built from the new list.
				getFragment().listView.setAdapter(new ReplyAdapter(result.ext, getFragment().getActivity()));
			}
		}
	}
}
