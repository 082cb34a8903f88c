package com.solvinia.common.adapter;

import static org.junit.Assert.assertEquals;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseListAdapter2Test {

	static class NamesAdapter extends BaseListAdapter2<String> {
		NamesAdapter() {
			super(new ArrayList<String>(), RuntimeEnvironment.getApplication());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = new TextView(getContext());
			view.setText(getItem(position));
			return view;
		}
	}

	/** A refresh replaces the rows and a next page appends, also when the reply's list is read-only. */
	@Test
	public void replaceThenAppendKeepsPagesInOrder() {
		NamesAdapter adapter = new NamesAdapter();
		final int[] changes = new int[1];
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		adapter.loadData(Arrays.asList("old"));

		adapter.updateData(Collections.unmodifiableList(Arrays.asList("a", "b")));
		adapter.loadData(Collections.unmodifiableList(Arrays.asList("c")));
		assertEquals(Arrays.asList("a", "b", "c"), adapter.getmData());
		assertEquals("c", ((TextView) adapter.getView(2, null, null)).getText().toString());

		adapter.updateData(adapter.getmData());
		assertEquals(3, adapter.getCount());
		adapter.updateData(Arrays.asList("z"));
		assertEquals(Arrays.asList("z"), adapter.getmData());
		assertEquals(5, changes[0]);
	}
}
