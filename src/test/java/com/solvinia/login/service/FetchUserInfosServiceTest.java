/*
 * Runs the user-info sync service twice against the backend server and its store. The first run,
 * as user 10001 with a token, must write user 10002's profile into the user table and put the
 * signed-in user's name into the session. The store's record for 10002 is then edited in place,
 * with a newer update time. A second run must bring the changed name into the table.
 */
package com.solvinia.login.service;

import static org.junit.Assert.assertEquals;

import com.solvinia.Idle;
import com.dornelio.standin.BackendServer;
import com.dornelio.standin.Store;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.db.AppExit;
import com.solvinia.db.UserInfoDao;
import com.solvinia.login.bean.UserInfo;

import java.util.Map;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sync stores the profiles into the user table, names the signed-in user, and later fetches what changed since. */
@RunWith(RobolectricTestRunner.class)
public class FetchUserInfosServiceTest {

	@After
	public void closeDatabase() {
		// Runs after every test, so the database opened by the sync is released before the next
		// test starts.
		AppExit.release();
	}

	@Test
	public void storesProfilesThenTheirChanges() throws Exception {
		Store store = BackendServer.start().store();
		UserSession.getInstance().setUserId(10001L);
		UserSession.getInstance().setAccessToken("token-10001");
		// Each run uses a new service instance; the second argument is the start id, 1 here and 2
		// for the later run.
		Robolectric.buildService(FetchUserInfosService.class).create().startCommand(0, 1);
		assertEquals("Ruiz Tomas", await(() -> name(10002L), "Ruiz Tomas"));
		assertEquals("Lin Ana", await(() -> UserSession.getInstance().getUserName(), "Lin Ana"));

		Map<String, Object> tomas = store.first("accounts", "uid", 10002L);
		// The store is locked while the record changes, so the server cannot read a new name
		// paired with the old update time.
		synchronized (store) {
			tomas.put("realname", "Ruiz T.");
			// The update time is set one millisecond past now, which makes it later than anything
			// the first sync saw; a sync asking for changes since then includes this record.
			tomas.put("updated_at", System.currentTimeMillis() + 1);
		}
		Robolectric.buildService(FetchUserInfosService.class).create().startCommand(0, 2);
		assertEquals("Ruiz T.", await(() -> name(10002L), "Ruiz T."));
	}

	/**
	 * Returns null while the user table has no row for the id, so await keeps polling instead of
	 * failing on a null user.
	 */
	private static String name(long uid) {
		UserInfo user = UserInfoDao.getUserInfo(uid);
		return user == null ? null : user.getUserName();
	}

	/**
	 * Polls until the supplier gives the expected value. The result of Idle.until is ignored; a
	 * fresh read is returned so that, after a timeout, the caller's assertEquals shows the actual
	 * value.
	 */
	private static String await(Supplier<String> value, String expected) throws InterruptedException {
		Idle.until(() -> expected.equals(value.get()));
		return value.get();
	}
}
