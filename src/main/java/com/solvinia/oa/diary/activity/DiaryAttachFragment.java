/*
 * Shows a diary's attachments. It reads them from the DiaryMainContainer activity when its view is
 * created, and it receives them again through setAttachments once the detail tab has loaded them.
 */
package com.solvinia.oa.diary.activity;

import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solvinia.oa.common.Attachments;
import com.solvinia.oa.diary.bean.OpDiary;
import com.solvinia.oa.diary.bean.OpDiaryAttach;

/** The attachments tab of a diary, as the detail tab loaded them into the container. */
public class DiaryAttachFragment extends Fragment {

	private ListView listView;

	public static DiaryAttachFragment newInstance(OpDiary diary) {
		return DiaryDetailFragment.withDiary(new DiaryAttachFragment(), diary);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		// The cast requires the host activity to be a DiaryMainContainer.
		setAttachments(((DiaryMainContainer) getActivity()).getAttachments());
		return listView;
	}

	public void setAttachments(List<OpDiaryAttach> attachments) {
		// Before onCreateView there is no list to fill, so an early call is dropped; the view
		// picks the attachments up from the container when it is created.
		if (listView == null) {
			return;
		}
		List<String> names = new ArrayList<String>();
		List<String> uris = new ArrayList<String>();
		// Null shows an empty list.
		if (attachments != null) {
			for (OpDiaryAttach attach : attachments) {
				names.add(attach.attach_name);
				uris.add(attach.attach_uri);
			}
		}
		Attachments.show(listView, names, uris);
	}
}
