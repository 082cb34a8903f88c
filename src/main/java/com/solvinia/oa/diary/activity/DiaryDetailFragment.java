/*
 * Shows a diary's HTML text in a WebView and passes its attachments to the DiaryMainContainer,
 * which the attachments tab reads from. The fetch starts in onCreateView with the diary from the
 * "item" argument, which withDiary also sets for the sibling tabs.
 */
package com.solvinia.oa.diary.activity;

import org.apache.http.Header;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solvinia.android.util.JsonUtil;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.session.AppSession;
import com.solvinia.oa.diary.api.DiaryApi;
import com.solvinia.oa.diary.bean.OpDiary;
import com.solvinia.oa.diary.bean.OpRDiaryDetail;

/** The detail tab of a diary: fetches its text (HTML) and hands its attachments to the container. */
public class DiaryDetailFragment extends Fragment {

	private WebView webView;

	public static DiaryDetailFragment newInstance(OpDiary diary) {
		return withDiary(new DiaryDetailFragment(), diary);
	}

	/** Hands the diary to a tab as its "item" argument. */
	static <F extends Fragment> F withDiary(F f, OpDiary diary) {
		// Generic so that each tab's newInstance returns its own fragment type; the diary goes
		// into the Bundle as Serializable, so it is kept when the fragment is recreated.
		Bundle args = new Bundle();
		args.putSerializable("item", diary);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webView = new WebView(getActivity());
		OpDiary diary = (OpDiary) getArguments().getSerializable("item");
		// With no corp in the session nothing is fetched and the view stays blank.
		if (AppSession.corp != null) {
			DiaryApi.getDetail(getActivity(), new DetailHandler(this), String.valueOf(diary.log_id),
					String.valueOf(AppSession.corp.getCorpId()), String.valueOf(AppSession.userId));
		}
		return webView;
	}

	private static class DetailHandler extends HttpResponseHandlerFragment<DiaryDetailFragment> {

		DetailHandler(DiaryDetailFragment f) {
			super(f);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			OpRDiaryDetail result = JsonUtil.fromJson(new String(responseBody), OpRDiaryDetail.class);
			// Stops on an unparsable reply, a diary that is gone (ext null) or a detached
			// fragment, before the WebView or the activity is used.
			if (result == null || result.ext == null || !getFragment().isAdded()) {
				return;
			}
			// log_cot is loaded as the whole page, HTML in UTF-8 with no base URL. The attachment
			// list then goes to the container unchecked, even when it is null.
			getFragment().webView.loadDataWithBaseURL(null, result.ext.log_cot, "text/html", "UTF-8", null);
			((DiaryMainContainer) getFragment().getActivity()).updateAttachments(result.ext.attach);
		}
	}
}
