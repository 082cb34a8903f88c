/*
 * Runs one insert, update, replace, delete or insert-if-absent statement on the app database, away
 * from the caller's thread. submit builds the task and hands it to the shared DbTaskManager
 * executor. doTask then opens the writable database from DbHelper, and performOperation applies
 * the chosen statement and notifies each given content URI.
 */
package com.solvinia.circle.db.batch;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.solvinia.android.util.AppContext;
import com.solvinia.db.helper.DbHelper;
import com.solvinia.android.db.DbTaskManager;

import java.util.List;

public class DbOperationTask extends DbTaskManager.DbTask {

	/**
	 * Operation codes accepted by submit; selection and selectionArgs are used by update, delete
	 * and insert-if-absent.
	 */
	public final static int OP_INSERT = 0;
	public final static int OP_UPDATE = 1;
	public final static int OP_REPLACE = 2;
	public final static int OP_DELETE = 3;
	public final static int OP_INSERT_IF_ABSENT = 4; // 没有的时候才进行添加

	private ContentValues values;
	private String selection;
	private String[] selectionArgs;
	private String table;
	private int operation;

	private List<Uri> uris;

	/**
	 * Returns at once; the statement runs later on the executor, so the change may not have
	 * happened when this returns.
	 */
	public static void submit(final String selection, final String[] selectionArgs, final String table,
			final ContentValues values, final int operation, final List<Uri> uris) {
		final DbOperationTask task = new DbOperationTask(selection, selectionArgs, table, values, operation, uris);
		DbTaskManager.getExecutor().execute(task);
	}

	private DbOperationTask(final String selection, final String[] selectionArgs, final String table,
			final ContentValues values, final int operation, final List<Uri> uris) {
		this.selection = selection;
		this.selectionArgs = selectionArgs;
		this.table = table;
		this.values = values;
		this.operation = operation;
		this.uris = uris;
	}

	@Override
	protected boolean doTask() throws Exception {
		final DbHelper database = DbHelper.getInstance();
		doTask(database.getWritableDatabase());
		return false;
	}

	@Override
	public boolean doTask(final SQLiteDatabase database) throws Exception {
		performOperation(database, operation, table, values);
		return false;
	}

	private void performOperation(final SQLiteDatabase database, final int operation, final String table,
			final ContentValues values) throws Exception {
		// Without values only a delete can run; any other operation returns here before touching
		// the database or notifying any URI.
		if (values == null && operation != OP_DELETE) {
			return;
		}
		switch (operation) {
		case OP_INSERT:
			database.insert(table, null, values);
			break;
		case OP_INSERT_IF_ABSENT:
			// Any row matching the selection counts as present, so with a null selection the
			// insert happens only on an empty table.
			final Cursor cursor = database.query(table, null, selection, selectionArgs, null, null, null);
			if (cursor == null || !cursor.moveToFirst()) {
				database.insert(table, null, values);
			}
			if (cursor != null) {
				cursor.close();
			}
			break;
		case OP_REPLACE:
			database.replace(table, null, values);
			break;
		case OP_UPDATE:
			database.update(table, values, selection, selectionArgs);
			break;
		case OP_DELETE:
			database.delete(table, selection, selectionArgs);
			break;
		}

		// Notification follows the statement whatever its row count; an unrecognised operation
		// code changes nothing but still notifies.
		if (uris != null) {
			for (final Uri uri : uris) {
				AppContext.getContentResolver().notifyChange(uri, null);
			}
		}
	}
}
