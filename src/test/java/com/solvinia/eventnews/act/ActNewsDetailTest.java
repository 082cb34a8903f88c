/*
 * Opens the news detail screen for item 802 as a signed-in user and waits for the list to finish
 * loading, which is when its single footer appears. It then checks the title and the first content
 * row. Clicking the like control in the footer must raise the shown count by exactly one. Pressing
 * back must leave a result intent with the like flag set, which is how the calling list learns the
 * item was liked.
 */
package com.solvinia.eventnews.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.Idle;
import com.solvinia.SignedIn;
import com.solvinia.eventnews.bean.EventNewsDetailItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A news item is read (its content and counts) and liked once; back tells the list it was liked. */
@RunWith(RobolectricTestRunner.class)
public class ActNewsDetailTest {

	@Test
	public void readsAndLikesANewsItem() throws Exception {
		SignedIn.user10001();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActNewsDetail.class).putExtra("_event_news_id", 802L);
		ActNewsDetail a = Robolectric.buildActivity(ActNewsDetail.class, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.id_listview);
		// The footer only shows up once loading has finished, so waiting for it avoids reading a
		// half-filled adapter.
		assertTrue(Idle.until(() -> list.getFooterViewsCount() == 1));
		TextView likes = (TextView) a.findViewById(R.id.praise);
		assertEquals("New shuttle bus line", ((TextView) a.findViewById(R.id.title)).getText().toString());
		assertEquals("Buses run every 15 minutes from 7:30.", ((EventNewsDetailItem) list.getAdapter().getItem(1)).getValue());
		// The count is read before the click, so the check works whatever count the server starts
		// with: 41 before must become 42 after.
		long before = Long.parseLong(likes.getText().toString());

		// The adapter's last position is taken as the footer that holds the like control, and
		// getView builds that row so its control can be clicked.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.findViewById(R.id.praise).performClick();
		assertTrue(Idle.until(() -> likes.getText().toString().equals(String.valueOf(before + 1))));
		// Back must finish with a result intent; getResultIntent below reads the flag the list
		// relies on.
		a.findViewById(R.id.id_back).performClick();
		assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("_is_praise", false));
	}
}
