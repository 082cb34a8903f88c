/*
 * Shows one joint's HTML text in a WebView tab. newInstance stores the detail bean in the
 * arguments under "detail", and onCreateView reads it back from there, so the fragment has to be
 * created through newInstance.
 */
package com.solvinia.oa.joint.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solvinia.oa.joint.bean.opjointdetails;

/** The detail tab of a joint: its text (HTML). */
public class JointDetailFragment extends Fragment {

	public static JointDetailFragment newInstance(opjointdetails detail) {
		JointDetailFragment f = new JointDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable("detail", detail);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		opjointdetails detail = (opjointdetails) getArguments().getSerializable("detail");
		WebView webView = new WebView(getActivity());
		// With a null base URL the page loads as about:blank, so relative links in the text have
		// no server to resolve against.
		webView.loadDataWithBaseURL(null, detail.cot_content, "text/html", "UTF-8", null);
		return webView;
	}
}
