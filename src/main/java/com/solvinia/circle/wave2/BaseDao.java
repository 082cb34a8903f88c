/*
 * Three helpers turn insert, update and delete calls into DbOperationTask submissions, each
 * carrying the uris to notify when done.
 */
package com.solvinia.circle.wave2;

import android.content.ContentValues;
import android.net.Uri;

import com.solvinia.circle.db.batch.DbOperationTask;

import java.util.List;

/**
 * Writes of the circle's managers, queued as database tasks that notify the given uris when done.
 */
public class BaseDao {

	protected static void insert(String table, ContentValues values, List<Uri> uris) {
		// An insert has no selection, so both selection parts are null.
		DbOperationTask.submit(null, null, table, values, DbOperationTask.OP_INSERT, uris);
	}

	protected static void update(String table, String selection, String[] selectionArgs, ContentValues values, List<Uri> uris) {
		DbOperationTask.submit(selection, selectionArgs, table, values, DbOperationTask.OP_UPDATE, uris);
	}

	protected static void delete(String table, String selection, String[] selectionArgs, List<Uri> uris) {
		// A delete carries no values.
		DbOperationTask.submit(selection, selectionArgs, table, null, DbOperationTask.OP_DELETE, uris);
	}
}
