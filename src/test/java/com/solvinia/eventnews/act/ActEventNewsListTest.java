package com.solvinia.eventnews.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.dornelio.R;
import com.solvinia.Idle;
import com.solvinia.SignedIn;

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
		return (Wrapper) list.getAdapter().getItem(list.getHeaderViewsCount() + i);
	}

	@Test
	public void listsSortsAndOpensANewsItem() throws Exception {
		SignedIn.user10001();
		ActEventNewsList a = Robolectric.buildActivity(ActEventNewsList.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.id_listview);
		assertTrue(Idle.until(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + 2));
		assertEquals(802L, row(list, 0).getNews().getId());
		assertEquals(EntryType.EVENT, row(list, 1).getType());

		shadowOf(list).performItemClick(list.getHeaderViewsCount());
		Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(ActNewsDetail.class.getName(), next.getComponent().getClassName());
		assertEquals(802L, next.getLongExtra("_event_news_id", 0));

		a.findViewById(R.id.id_confirm).performClick();
		ListView sorts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		shadowOf(sorts).performItemClick(1);
		assertTrue(Idle.until(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + 1));
		assertEquals(801L, row(list, 0).getEvent().getId());
	}
}
