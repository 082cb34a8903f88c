/*
 * Keeps one single-thread executor, so tasks handed to it run one at a time in the order they were
 * submitted. DbTask.run calls the no-argument doTask and ignores its boolean result. Any Exception
 * is logged rather than escaping to the executor.
 */
package com.solvinia.android.db;

import android.database.sqlite.SQLiteDatabase;

import com.solvinia.android.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs database writes one after another off the main thread.
 */
public class DbTaskManager {

	private static final String TAG = DbTaskManager.class.getSimpleName();

	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static ExecutorService getExecutor() {
		return executor;
	}

	public abstract static class DbTask implements Runnable {

		@Override
		public void run() {
			try {
				doTask();
			} catch (Exception e) {
				Logger.e(TAG, "database task failed: " + e);
			}
		}

		protected abstract boolean doTask() throws Exception;

		public abstract boolean doTask(SQLiteDatabase database) throws Exception;
	}
}
