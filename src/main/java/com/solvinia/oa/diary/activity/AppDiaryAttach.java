package com.solvinia.oa.diary.activity;

import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;
import android.widget.ListView;

import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.oa.common.Attachments;

/**
 * The attachments tab of the legacy diary container: the names and addresses that the detail tab
 * put on the shared intent ("attach_names", "attach_uris").
 */
public class AppDiaryAttach extends ActSolviniaFragmentBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = new ListView(this);
		setContentView(listView);
		Attachments.show(listView, strings(getIntent().getCharSequenceArrayListExtra("attach_names")),
				strings(getIntent().getCharSequenceArrayListExtra("attach_uris")));
	}

	private static List<String> strings(ArrayList<CharSequence> values) {
		List<String> list = new ArrayList<String>();
		if (values != null) {
			for (CharSequence value : values) {
				list.add(value.toString());
			}
		}
		return list;
	}
}
