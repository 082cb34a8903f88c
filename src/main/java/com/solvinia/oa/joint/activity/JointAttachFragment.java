/*
 * Shows a joint's attachments, taken from the detail object passed in as the "detail" argument, so
 * no request is made.
 */
package com.solvinia.oa.joint.activity;

import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solvinia.oa.common.Attachments;
import com.solvinia.oa.joint.bean.opjointdetails;

/** The attachments tab of a joint. */
public class JointAttachFragment extends Fragment {

	/**
	 * The detail is stored as Serializable in the arguments, so it is kept when the fragment is
	 * recreated.
	 */
	public static JointAttachFragment newInstance(opjointdetails detail) {
		JointAttachFragment f = new JointAttachFragment();
		Bundle args = new Bundle();
		args.putSerializable("detail", detail);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The argument must be set through newInstance, since onCreateView reads it without a null
		// check.
		opjointdetails detail = (opjointdetails) getArguments().getSerializable("detail");
		List<String> names = new ArrayList<String>();
		List<String> uris = new ArrayList<String>();
		// A detail without attachments shows an empty list.
		if (detail.cot_attaches != null) {
			for (opjointdetails.Attach attach : detail.cot_attaches) {
				names.add(attach.attach_name);
				uris.add(attach.attach_uri);
			}
		}
		ListView listView = new ListView(getActivity());
		Attachments.show(listView, names, uris);
		return listView;
	}
}
