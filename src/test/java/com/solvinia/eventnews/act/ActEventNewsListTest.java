/*
 * Loads the park's news and events into ActEventNewsList and checks their order: news 802 first,
 * then event 801. It opens the news item and picks the second sort option, after which only the
 * event is left. The second test removes news 802 on the server, pulls the list down to refresh,
 * and then delivers the detail's late result. The row helper skips header views, so index 0 is the
 * first entry.
 */
package com.solvinia.eventnews.act;

import static com.solvinia.oa.joint.activity.AppJointTest.pullDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.dornelio.standin.Store;
import com.solvinia.Idle;
import com.solvinia.SignedIn;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import solvinia.protobuf.opark.PhpOparkNewsEventService.EntryType;
import solvinia.protobuf.opark.PhpOparkNewsEventService.PBPrkFetchEventsAndNewsListResp.Wrapper;

/** The park's news and activities, newest first; the sort keeps activities only; a news item opens. */
@RunWith(RobolectricTestRunner.class)
public class ActEventNewsListTest {

	private static Wrapper row(ListView list, int i) {
		// Adapter positions include header views, so entry i sits at header count plus i.
		return (Wrapper) list.getAdapter().getItem(list.getHeaderViewsCount() + i);
	}

	@Test
	public void listsSortsAndOpensANewsItem() throws Exception {
		SignedIn.user10001();
		ActEventNewsList a = Robolectric.buildActivity(ActEventNewsList.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.id_listview);
		// Header and footer views count in the adapter too, so two entries mean that count plus 2.
		assertTrue(Idle.until(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + 2));
		assertEquals(802L, row(list, 0).getNews().getId());
		assertEquals(EntryType.EVENT, row(list, 1).getType());

		// The click position is the header count, which is the first entry: news 802.
		shadowOf(list).performItemClick(list.getHeaderViewsCount());
		Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(ActNewsDetail.class.getName(), next.getComponent().getClassName());
		assertEquals(802L, next.getLongExtra("_event_news_id", 0));

		a.findViewById(R.id.id_confirm).performClick();
		// The sort menu is a popup window whose content is a ListView.
		ListView sorts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Item 1 is the option that keeps events only, as the single event 801 left afterwards
		// shows.
		shadowOf(sorts).performItemClick(1);
		assertTrue(Idle.until(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + 1));
		assertEquals(801L, row(list, 0).getEvent().getId());
	}

	/** The detail's result for a news item that the server removed while the list was pulled down keeps the entries left. */
	@Test
	public void aResultForANewsItemNoLongerListedKeepsTheList() throws Exception {
		Store store = SignedIn.user10001();
		try {
			ActEventNewsList a = Robolectric.buildActivity(ActEventNewsList.class).setup().get();
			PullListView list = (PullListView) a.findViewById(R.id.id_listview);
			// The adapter count with no entries at all, only header and footer views.
			int empty = list.getHeaderViewsCount() + list.getFooterViewsCount();
			assertTrue(Idle.until(() -> list.getAdapter().getCount() == empty + 2));
			shadowOf(list).performItemClick(list.getHeaderViewsCount());
			Intent detail = shadowOf(a).getNextStartedActivityForResult().intent;
			store.delete("park_news", "id", 802);
			// pullDown starts a refresh, and refreshing is already true right after it.
			pullDown(list);
			assertTrue(list.refreshing);
			assertTrue(Idle.until(() -> !list.refreshing && list.getAdapter().getCount() == empty + 1));
			// The result for the removed news 802 arrives after the refresh; the list still holds
			// only event 801.
			shadowOf(a).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("_is_praise", true));
			assertEquals(empty + 1, list.getAdapter().getCount());
			assertEquals(801L, row(list, 0).getEvent().getId());
		} finally {
			BackendServer.stop(); // the next start seeds the news again
		}
	}
}
