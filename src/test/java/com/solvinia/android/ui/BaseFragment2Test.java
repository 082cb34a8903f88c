package com.solvinia.android.ui;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solvinia.android.ui.presenter.LoaderPresenter;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFragment2Test {

	/** A list screen bound to its presenter as the app's screens are: setControl in onCreate. */
	public static class ListScreen extends BaseFragment2 {
		final ItemsPresenter presenter = new ItemsPresenter();
		ListView list;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setControl(presenter);
		}

		@Override
		protected int getInflateLayout() {
			return android.R.layout.list_content;
		}

		@Override
		protected void setUpView(View rootView) {
			list = (ListView) rootView.findViewById(android.R.id.list);
		}
	}

	/** Starts its loading in onSaveInstanceState, like the app's list presenters. */
	public static class ItemsPresenter extends LoaderPresenter<ListScreen> {
		int loads;

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			startLoader(1, null, new LoaderManager.LoaderCallbacks<List<String>>() {
				@Override
				public Loader<List<String>> onCreateLoader(int id, Bundle args) {
					return new Loader<List<String>>(getContext()) {
						@Override
						protected void onStartLoading() {
							loads++;
							deliverResult(Arrays.asList("Ada", "Grace"));
						}
					};
				}

				@Override
				public void onLoadFinished(Loader<List<String>> loader, List<String> items) {
					getHost().list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items));
				}

				@Override
				public void onLoaderReset(Loader<List<String>> loader) {
				}
			});
		}
	}

	@Test
	public void openingTheScreenLoadsItsListThroughThePresenter() {
		ActSolviniaFragmentBase activity = Robolectric.buildActivity(ActSolviniaFragmentBase.class).setup().get();
		ListScreen screen = new ListScreen();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commit();
		activity.getSupportFragmentManager().executePendingTransactions();

		assertEquals(screen, screen.presenter.getHost());
		assertEquals(1, screen.presenter.loads);
		assertEquals(2, screen.list.getAdapter().getCount());
		assertEquals("Grace", screen.list.getAdapter().getItem(1));
	}
}
