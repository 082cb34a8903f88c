/*
 * Seeds two files and a wave that shows both as pictures, then taps the second picture on the
 * timeline. The gallery is built from that intent and checked for two pages, a current page of 1,
 * a 2/2 label, and a URI for gate-b ending in the file download path. A tap on the image closes
 * it. A second test builds the gallery straight from extras and checks that a recreate keeps its
 * two pictures and its current index.
 */
package com.solvinia.circle.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.dornelio.standin.Store;
import com.solvinia.Idle;
import com.solvinia.SignedIn;
import com.solvinia.android.account.UserSession;
import com.solvinia.circle.bean.ui.WaveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The second picture of a timeline wave opens the gallery on that picture, loaded from the file service. */
@RunWith(RobolectricTestRunner.class)
public class ActSolviniaImageGalleryTest {

	@Test
	public void secondPictureOpensTheGalleryThere() throws Exception {
		// The files must be in the store before the timeline asks for the picture URLs.
		Store store = BackendServer.start().store();
		for (String name : List.of("gate-a", "gate-b")) {
			// Each file is stored under its name with a short byte array as its content.
			store.insert("circle_files", new HashMap<>(Map.of("name", name, "bytes", new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF })));
		}
		// The picture items refer to the files by name, and the wave belongs to park 1 so the
		// timeline lists it.
		store.insert("waves", new HashMap<>(Map.of("type", "Type_Common", "sender_passport_id", 10002L, "park_id", 1L, "created_at", 1765880000000L,
				"body", Map.of("items", List.of(Map.of("type", "Type_Text", "text", "New gates"),
						Map.of("type", "Type_Picture", "picture_url", "gate-a"), Map.of("type", "Type_Picture", "picture_url", "gate-b"))))));
		SignedIn.as(10001L);
		UserSession.getInstance().setCurrentPark(1L, "North Gate Science Park", 1, false);

		ActSolviniaCircleTimeline timeline = Robolectric.setupActivity(ActSolviniaCircleTimeline.class);
		ListView list = (ListView) timeline.findViewById(R.id.lv_circle_home);
		assertTrue(Idle.until(() -> ActSolviniaCircleTimelineTest.texts(list).contains("New gates")));
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Only the wave with an item count of 2 has its image_2_4 view tapped; that is the
			// wave with two pictures.
			if (item instanceof WaveInfo && ((WaveInfo) item).getItemCount() == 2) {
				list.getAdapter().getView(i, null, list).findViewById(R.id.image_2_4).performClick();
			}
		}
		Activity gallery = ActSolviniaCircleNotificationTest.next(timeline, ActSolviniaImageGallery.class);
		ViewPager pager = (ViewPager) gallery.findViewById(R.id.view_pager);
		// The pager has one child per picture, so the wait is for both pages.
		assertTrue(Idle.until(() -> pager.getChildCount() == 2));
		// The index is zero-based, so 1 means the second picture.
		assertEquals(1, pager.getCurrentItem());
		// Labels from every page are collected because the pager's child order need not match the
		// page order.
		String labels = "";
		for (int i = 0; i < pager.getChildCount(); i++) {
			labels += ((TextView) pager.getChildAt(i).findViewById(R.id.id_iv_count)).getText() + " ";
		}
		assertTrue(labels, labels.contains("2/2"));
		// The picture name gate-b is turned into a download URL on the file service.
		assertTrue(gallery.getIntent().getStringArrayListExtra("image_uris").get(1).endsWith("/circle/file/download/gate-b"));
		gallery.findViewById(R.id.imageView).performClick();
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void galleryKeepsItsPicturesWhenRecreated() throws Exception {
		// Only image_uris and current_index are given, so nothing here loads from the backend.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActSolviniaImageGallery.class)
				.putExtra("image_uris", new ArrayList<>(List.of("file:///gate-a.jpg", "file:///gate-b.jpg"))).putExtra("current_index", 1);
		ActivityController<ActSolviniaImageGallery> gallery = Robolectric.buildActivity(ActSolviniaImageGallery.class, intent).setup();
		// Recreating the activity keeps its intent, so the adapter count and index must still be 2
		// and 1.
		gallery.recreate();
		ViewPager pager = (ViewPager) gallery.get().findViewById(R.id.view_pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}
}
