/*
 * Holds one lazily created SQLiteOpenHelper for the database file DB_NAME. getInstance builds it
 * through ClientFactory's registered factory, and release closes it and clears the field so the
 * next getInstance builds a fresh one. Both methods lock the class, so two threads cannot create
 * two helpers. onCreate and onUpgrade do nothing, and execute only queues work on DbTaskManager's
 * single thread.
 */
package com.solvinia.android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.solvinia.android.account.ClientFactory;
import com.solvinia.android.util.AppContext;

/**
 * Owner of the app's database: the helper that the registered ClientFactory creates, opened on first
 * use and closed by release().
 */
public class AppExit extends SQLiteOpenHelper {

	public static final String DB_NAME = "solvinia.db";

	private static AppExit instance;

	public AppExit(Context context, String name) {
		this(context, name, null, 1);
	}

	public AppExit(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public static synchronized AppExit getInstance() {
		if (instance == null) {
			instance = ClientFactory.getInstance().createClient(AppContext.getContext(), DB_NAME);
		}
		return instance;
	}

	public static AppExit getDbHelper() {
		return getInstance();
	}

	public static synchronized void release() {
		if (instance != null) {
			instance.close();
			// Clearing the field after close is what lets DataCleaner delete the file and have the
			// next caller reopen an empty database.
			instance = null;
		}
	}

	public static void execute(Runnable task) {
		DbTaskManager.getExecutor().execute(task);
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return getReadableDatabase().rawQuery(sql, selectionArgs);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
