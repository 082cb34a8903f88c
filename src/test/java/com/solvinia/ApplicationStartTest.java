/*
 * Checks under Robolectric that the application's own startup has run: the global instance, the
 * client factory, the base URL and a session with no user signed in are all in place. A second
 * test inserts a user row through the content resolver. It then expects a query on the wave user
 * info URI to return no rows, while the users info URI returns the row by its id. AppExit.release
 * runs after each test.
 */
package com.solvinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import com.solvinia.android.SolviniaApplication;
import com.solvinia.android.account.AppConfig;
import com.solvinia.android.account.ClientFactory;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.db.AppExit;
import com.solvinia.db.factory.DbHelperFactory;
import com.solvinia.db.helper.DbContract.UserInfoColumns;
import com.solvinia.db.provider.ProviderUris;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

	@After
	public void closeDatabase() {
		AppExit.release();
	}

	@Test
	public void applicationStartsThroughItsOwnOnCreate() {
		// The cast requires the application that Robolectric created to be a
		// SolviniaChatApplication.
		SolviniaChatApplication app = (SolviniaChatApplication) RuntimeEnvironment.getApplication();
		// onCreate ran in the main process: the instance, config, database factory and session are set
		assertTrue(SolviniaApplication.getInstance() == app);
		assertTrue(ClientFactory.getInstance() instanceof DbHelperFactory);
		// The expected URL is built from the backend.port system property; without that property
		// it ends in the text null.
		assertEquals("http://127.0.0.1:" + System.getProperty("backend.port"), AppConfig.getHttpBaseUrl());
		UserSession session = UserSession.getInstance();
		assertNotNull(session);
		// A fresh start has no signed-in user.
		assertFalse(session.isLoginPass());
	}

	@Test
	public void providerServesTheSchemaOfTheDatabaseOwner() {
		ContentValues values = new ContentValues();
		values.put(UserInfoColumns.ID, 7L);
		values.put(UserInfoColumns.REAL_NAME, "Ada");
		RuntimeEnvironment.getApplication().getContentResolver().insert(ProviderUris.URI_USERS_INFO, values);
		// The query has no selection and so counts all rows behind that URI; zero rows shows the
		// insert did not land there.
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(ProviderUris.URI_WAVE_USERINFO, null, null, null, null);
		assertEquals(0, cursor.getCount());
		cursor.close();
		cursor = RuntimeEnvironment.getApplication().getContentResolver().query(ProviderUris.URI_USERS_INFO, null,
				UserInfoColumns.ID + "=?", new String[] { "7" }, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("Ada", cursor.getString(cursor.getColumnIndex(UserInfoColumns.REAL_NAME)));
		cursor.close();
	}
}
