/*
 * Drives WaveManager's park wave sync against the server's replies. It fetches the park's wave
 * ids, syncs them, fetches and saves the waves the sync asked for, waits until wave 502 has its
 * body, syncs the same ids again, and queries the provider's joined view. Replies.of wraps a
 * WaveApi call given a handler, and FrameHelper.parseFrame reads the named protobuf extension from
 * the result. AppExit.release runs both before and after the test.
 */
package com.solvinia.circle.wave2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import com.dornelio.standin.Replies;
import com.dornelio.standin.BackendServer;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.db.AppExit;
import com.solvinia.android.util.AppContext;
import com.solvinia.circle.api.FrameHelper;
import com.solvinia.circle.api.WaveApi;
import com.solvinia.db.provider.ProviderUris;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import solvinia.protobuf.circle.Circle;

/**
 * The park timeline's store through the provider: a sync of the server's wave ids stores the unknown waves and asks
 * for them; once their bodies are saved the next sync asks for none, and the provider's joined view lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class WaveManagerTest {

	@Before
	@After
	public void closeDatabase() {
		AppExit.release();
	}

	@Test
	public void syncAsksOnlyForWavesWithoutTheirBody() throws Exception {
		BackendServer.start();
		UserSession.getInstance().setUserId(10001L);
		UserSession.getInstance().setAccessToken("token-10001");
		UserSession.getInstance().setCurrentPark(1L, "North Gate Science Park", 1, false);
		// The joined view's URI is passed to both sync and save in a changeable list.
		List<Uri> uris = new ArrayList<Uri>(Arrays.asList(ProviderUris.URI_WAVE_USERINFO));
		Circle.PBFetchParkWaveIdsResp ids = FrameHelper.parseFrame(Replies.of(h -> WaveApi.fetchParkWaveIds(null, null, null, h)),
				Circle.fetchParkWaveIdsResp).getExtension(Circle.fetchParkWaveIdsResp);
		// The sync returns the ids whose waves must be fetched; the seeded 501 and 502 are among
		// them.
		List<Long> wanted = WaveManager.syncParkWaves(ids, null, null, uris);
		assertTrue(wanted.containsAll(Arrays.asList(501L, 502L)));

		Circle.PBFetchWavesResp waves = FrameHelper.parseFrame(Replies.of(h -> WaveApi.fetchWaves(wanted, h)), Circle.fetchWavesResp)
				.getExtension(Circle.fetchWavesResp);
		WaveManager.saveWaves(waves.getWavesList(), uris);
		// Saving completes later, so this polls every 10 ms for up to 20000 ms from
		// System.currentTimeMillis. If wave 502 never gets a body, the loop still ends, and the
		// assertion on the second sync fails.
		for (long end = System.currentTimeMillis() + 20000; WaveManager.findWaveById(502L).getWave() == null && System.currentTimeMillis() < end; ) {
			Thread.sleep(10);
		}
		// The same id response is synced again; with both bodies saved, neither 501 nor 502 may be
		// asked for.
		List<Long> again = WaveManager.syncParkWaves(ids, null, null, uris);
		assertFalse(again.contains(501L) || again.contains(502L));
		// Selecting on _wave_id 502 in the joined view must give exactly one row.
		Cursor rows = AppContext.getContentResolver().query(ProviderUris.URI_WAVE_USERINFO, null, "_wave_id=?", new String[] { "502" }, null);
		assertEquals(1, rows.getCount());
		rows.close();
	}
}
