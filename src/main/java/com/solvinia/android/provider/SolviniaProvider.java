/*
 * Runs query, insert, update and delete directly on AppExit's writable database, taking the table
 * for each uri from the subclass's getTableName. onCreate sets the authority to the package name
 * and builds an empty UriMatcher before calling initUriMatcher, so subclasses add their paths
 * there. Query cursors watch their uri, and insert, update and delete call notifyChange on it, so
 * cursors open on that uri learn of the change.
 */
package com.solvinia.android.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.solvinia.android.db.AppExit;

/**
 * A provider over the app's database: subclasses register their paths in initUriMatcher and map each
 * uri to a table (or a sub-select) in getTableName; every change notifies the uri.
 */
public abstract class SolviniaProvider extends ContentProvider {

	protected UriMatcher uriMatcher;
	protected String authority;

	@Override
	public boolean onCreate() {
		authority = getContext().getPackageName();
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		initUriMatcher();
		return true;
	}

	/** Registers the paths served; the base serves none of its own. */
	protected void initUriMatcher() {
	}

	protected abstract String getTableName(Uri uri);

	private String requireTable(Uri uri) {
		String table = getTableName(uri);
		// A null table name means the uri is not served; it is reported as
		// IllegalArgumentException before any SQL runs.
		if (table == null) {
			throw new IllegalArgumentException("Unknown uri: " + uri);
		}
		return table;
	}

	private SQLiteDatabase getDatabase() {
		// The database is fetched on each call, so after AppExit.release the next operation opens
		// a new helper.
		return AppExit.getInstance().getWritableDatabase();
	}

	private void notifyChange(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = getDatabase().query(requireTable(uri), projection, selection, selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// insert returns -1 when the row cannot be added, and the returned uri then ends in -1;
		// the change is notified either way.
		long id = getDatabase().insert(requireTable(uri), null, values);
		notifyChange(uri);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// The change is notified even when no rows matched.
		int rows = getDatabase().update(requireTable(uri), values, selection, selectionArgs);
		notifyChange(uri);
		return rows;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int rows = getDatabase().delete(requireTable(uri), selection, selectionArgs);
		notifyChange(uri);
		return rows;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any uri.
		return null;
	}
}
