/*
 * Deletes several sets of rows from one table in a single background task, then notifies observers
 * once. Each DeleteItem carries a where clause and its arguments. submit queues the task on the
 * DbTaskManager executor, and doTask runs the deletes on the writable database from DbHelper.
 */
package com.solvinia.circle.db.batch;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.solvinia.android.util.AppContext;
import com.solvinia.db.helper.DbHelper;
import com.solvinia.android.db.DbTaskManager;

import java.util.List;

public class DeleteTask extends DbTaskManager.DbTask {

	private String table;

	/**
	 * One delete: a where clause with its bound arguments, applied to the task's table.
	 */
	public static class DeleteItem {
		String whereClause;
		String[] whereArgs;

		public DeleteItem(final String whereClause, final String[] whereArgs) {
			this.whereClause = whereClause;
			this.whereArgs = whereArgs;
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
	}

	private List<Uri> uris;
	private List<DeleteItem> items;

	public static void submit(final String table, final List<DeleteItem> items, final List<Uri> uris) {
		final DeleteTask task = new DeleteTask(table, items, uris);
		DbTaskManager.getExecutor().execute(task);
	}

	private DeleteTask(final String table, final List<DeleteItem> items, final List<Uri> uris) {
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
		// Deletes run in list order, and the items list must not be null. An exception from any
		// delete ends the loop before notifyUris, so no URI is notified.
		for (final DeleteItem item : items) {
			database.delete(table, item.whereClause, item.whereArgs);
		}
		notifyUris();
		return false;
	}

	/**
	 * A null uris list skips notification; otherwise each URI is notified once after all deletes.
	 */
	private void notifyUris() {
		if (uris != null) {
			for (final Uri uri : uris) {
				AppContext.getContentResolver().notifyChange(uri, null);
			}
		}
	}
}
