/*
 * WriteTask routes the database-taking doTask to doInDatabase; the no-argument doTask that run()
 * calls stays abstract.
 */
package com.solvinia.android.db;

import android.database.sqlite.SQLiteDatabase;

public class DbTasks {

	public abstract static class WriteTask extends DbTaskManager.DbTask {

		@Override
		public boolean doTask(SQLiteDatabase database) throws Exception {
			return doInDatabase(database);
		}

		public abstract boolean doInDatabase(SQLiteDatabase database) throws Exception;
	}
}
