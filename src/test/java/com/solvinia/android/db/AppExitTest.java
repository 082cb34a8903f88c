package com.solvinia.android.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvinia.db.helper.DbContract;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppExitTest {

	@Before
	@After
	public void closeDatabase() {
		AppExit.release();
	}

	@Test
	public void openingAVersion4DatabaseUpgradesItToTheCircleSchema() {
		// a database left by version 4 of the app: the user table only
		Context context = RuntimeEnvironment.getApplication();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(AppExit.DB_NAME), null);
		old.execSQL("CREATE TABLE _user_info(_id LONG PRIMARY KEY, _real_name TEXT)");
		old.execSQL("INSERT INTO _user_info VALUES(7, 'Ada')");
		old.setVersion(4);
		old.close();

		SQLiteDatabase db = AppExit.getInstance().getWritableDatabase();

		assertEquals(DbContract.DB_VERSION, db.getVersion());
		assertTrue(columns(db, "_wave").contains("_park_id"));
		assertTrue(columns(db, "_wave_comment").contains("_comment"));
		assertTrue(columns(db, "_notification").contains("_is_readed"));
		Cursor users = AppExit.getInstance().rawQuery("SELECT _real_name FROM _user_info WHERE _id=?", new String[] { "7" });
		assertTrue(users.moveToFirst());
		assertEquals("Ada", users.getString(0));
		users.close();
	}

	private static List<String> columns(SQLiteDatabase db, String table) {
		List<String> names = new ArrayList<String>();
		Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
		while (c.moveToNext()) {
			names.add(c.getString(c.getColumnIndex("name")));
		}
		c.close();
		return names;
	}
}
