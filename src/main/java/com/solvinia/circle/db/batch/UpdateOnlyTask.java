/*
 * Applies several updates to one table in a single background task, then notifies observers once.
 * Each UpdateOnlyItem pairs a where clause and its arguments with the values to set. submit queues
 * the task on the DbTaskManager executor, which runs doTask against the writable database from
 * DbHelper.
 */
package com.solvinia.circle.db.batch;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.solvinia.android.util.AppContext;
import com.solvinia.db.helper.DbHelper;
import com.solvinia.android.db.DbTaskManager;

import java.util.List;

public class UpdateOnlyTask extends DbTaskManager.DbTask {

	private String table;

	/**
	 * One update: the values to set on rows matching the where clause and its arguments.
	 */
	public static class UpdateOnlyItem {
		String whereClause;
		String[] whereArgs;
		ContentValues values;

		public UpdateOnlyItem(final String whereClause, final String[] whereArgs, final ContentValues values) {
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
	private List<UpdateOnlyItem> items;

	public static void submit(final String table, final List<UpdateOnlyItem> items, final List<Uri> uris) {
		final UpdateOnlyTask task = new UpdateOnlyTask(table, items, uris);
		DbTaskManager.getExecutor().execute(task);
	}

	private UpdateOnlyTask(final String table, final List<UpdateOnlyItem> items, final List<Uri> uris) {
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
		// Items whose clause matches no row change nothing, and no row is inserted, unlike
		// UpdateTask. Updates run in list order, so a later item can overwrite columns that an
		// earlier one set on the same row.
		for (final UpdateOnlyItem item : items) {
			database.update(table, item.values, item.whereClause, item.whereArgs);
		}
		// Runs once after all items, and not at all if an update throws.
		notifyUris();
		return false;
	}

	private void notifyUris() {
		if (uris != null) {
			for (final Uri uri : uris) {
				AppContext.getContentResolver().notifyChange(uri, null);
			}
		}
	}
}
