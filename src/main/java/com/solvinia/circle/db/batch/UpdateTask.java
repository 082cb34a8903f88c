/*
 * Writes several rows into one table as update-or-insert in a single background task, then
 * notifies observers once. Each UpdateItem gives a where clause, its arguments and the values to
 * write. submit queues the task on the DbTaskManager executor, and doTask runs against the
 * writable database from DbHelper.
 */
package com.solvinia.circle.db.batch;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.solvinia.android.util.AppContext;
import com.solvinia.db.helper.DbHelper;
import com.solvinia.android.db.DbTaskManager;

import java.util.List;

public class UpdateTask extends DbTaskManager.DbTask {

	private String table;

	public static class UpdateItem {
		String whereClause;
		String[] whereArgs;
		ContentValues values;

		public UpdateItem(final String whereClause, final String[] whereArgs, final ContentValues values) {
			this.whereClause = whereClause;
			this.whereArgs = whereArgs;
			this.values = values;
		}

		public String getWhereClause() {
			return whereClause;
		}

		public void setWhereClause(final String whereClause) {
			this.whereClause = whereClause;
		}

		public String[] getWhereArgs() {
			return whereArgs;
		}

		public void setWhereArgs(final String[] whereArgs) {
			this.whereArgs = whereArgs;
		}

		public ContentValues getValues() {
			return values;
		}

		public void setValues(final ContentValues values) {
			this.values = values;
		}
	}

	private List<Uri> uris;
	private List<UpdateItem> items;

	public static void submit(final String table, final List<UpdateItem> items, final List<Uri> uris) {
		final UpdateTask task = new UpdateTask(table, items, uris);
		DbTaskManager.getExecutor().execute(task);
	}

	private UpdateTask(final String table, final List<UpdateItem> items, final List<Uri> uris) {
		this.table = table;
		this.items = items;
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
		for (final UpdateItem item : items) {
			// If the update changes no row, the same values are inserted. The where clause itself
			// is not part of the insert. Example: clause "_id=?" with ["5"] and values without _id
			// inserts a row that need not have _id 5, so the next run can insert again. The
			// columns the clause tests must be inside values.
			final int rows = database.update(table, item.values, item.whereClause, item.whereArgs);
			if (rows <= 0) {
				database.insert(table, null, item.values);
			}
		}
		notifyUris();
		return false;
	}

	/**
	 * A null uris list skips notification; otherwise each URI is notified once after all items are
	 * written.
	 */
	private void notifyUris() {
		if (uris != null) {
			for (final Uri uri : uris) {
				AppContext.getContentResolver().notifyChange(uri, null);
			}
		}
	}
}
