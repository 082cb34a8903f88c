/*
 * Saves a collection of items in one write transaction on a background task. saveAll wraps the
 * table descriptor and the items in a SaveTask and hands it to AppExit.execute. The task asks the
 * descriptor to turn each item into ContentValues and replaces the rows in its table. It calls the
 * descriptor's change hook only after every row has gone in.
 */
package com.solvinia.db.helper;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.solvinia.android.db.AppExit;
import com.solvinia.android.db.DbTasks;
import com.solvinia.android.util.Logger;
import com.solvinia.db.bean.DBObjec;

import java.util.Collection;
import java.util.Iterator;

public class BatchSaver<T extends DBObjec, E> {

	private static BatchSaver instance;

	public static BatchSaver getInstance() {
		if (instance == null) {
			instance = new BatchSaver();
		}
		return instance;
	}

	private BatchSaver() {
	}

	public void saveAll(T table, Collection<E> items) {
		SaveTask saveTask = new SaveTask(table, items);
		runAsync(saveTask);
	}

	private void runAsync(Runnable runnable) {
		AppExit.execute(runnable);
	}

	class SaveTask extends DbTasks.WriteTask {
		Collection<E> items;
		T entity;

		public SaveTask(T entity, Collection<E> items) {
			this.items = items;
			this.entity = entity;
		}

		/**
		 * Returns -1 when the descriptor gives no values for the item, so that item is skipped.
		 * db.replace also returns -1 on failure.
		 */
		public long replaceRow(E e, SQLiteDatabase db) {
			ContentValues values = entity.getContentValues(e);
			long id = -1;
			if (null != values) {
				id = db.replace(entity.getTableName(), null, values);
			}
			return id;
		}

		@Override
		protected boolean doTask() throws Exception {

			SQLiteDatabase db = AppExit.getInstance().getWritableDatabase();
			// If any row throws, setTransactionSuccessful is never reached, endTransaction rolls
			// every row back, and the change hook is skipped.
			db.beginTransaction();
			try {
				doInDatabase(db);
				db.setTransactionSuccessful();

				entity.onNotifyDatabaseChangedAction();
				entity = null;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				db.endTransaction();
			}
			return false;
		}

		@Override
		public boolean doInDatabase(SQLiteDatabase db) throws Exception {
			Iterator<E> iter = this.items.iterator();
			long id;
			while (iter.hasNext()) {
				E e = iter.next();
				id = replaceRow(e, db);
				Logger.e("TW", "replace:" + id);
			}
			return false;
		}

	}

}
