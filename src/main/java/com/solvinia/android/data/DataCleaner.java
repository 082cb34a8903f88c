package com.solvinia.android.data;

import com.solvinia.android.db.AppExit;
import com.solvinia.android.util.AppContext;

/**
 * Drops the data kept on the device for the signed-in user.
 */
public class DataCleaner {

	/** Closes and deletes the local database; the next use creates it empty. */
	public static void clearAll() {
		AppExit.release();
		AppContext.getContext().deleteDatabase(AppExit.DB_NAME);
	}
}
