/*
 * Stores notification IDs in the _notification table and resets or marks that table as a whole.
 * Rows hold only the ID and a read flag. Inserts and batch writes go through BaseDao and
 * UpdateTask, while clearing and marking all as read write straight to the writable database.
 */
package com.solvinia.circle.wave2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.solvinia.android.db.AppExit;
import com.solvinia.android.util.AppContext;
import com.solvinia.circle.db.batch.UpdateTask;
import com.solvinia.db.provider.ProviderUris;

import java.util.ArrayList;
import java.util.List;

public class NotificationManager2 extends BaseDao {

	/**
	 * Each item selects by notification ID and writes only that ID, so the read flag is never set
	 * here. The batch is submitted even when the list is empty.
	 */
	public static void saveNotifications(List<Long> notificationIds, List<Uri> uris) {
		List<UpdateTask.UpdateItem> updateItems = new ArrayList<UpdateTask.UpdateItem>();
		for (long notificationId : notificationIds) {
			ContentValues values = new ContentValues();
			values.put(WaveDbSchema.NotificationColumns.notificationId, notificationId);
			UpdateTask.UpdateItem item = new UpdateTask.UpdateItem(WaveDbSchema.NotificationColumns.notificationId + "=" + notificationId, null, values);
			updateItems.add(item);
		}
		UpdateTask.submit(WaveDbSchema.WaveTables.notificationTable, updateItems, uris);
	}

	public static List<Long> insertNewNotifications(List<Long> notificationIds, List<Uri> uris) {
		List<Long> newNotificationIds = new ArrayList<Long>();
		for (long notificationId : notificationIds) {

			String selection = WaveDbSchema.NotificationColumns.notificationId + "=" + notificationId;
			// Looks up the ID through the provider, and a null cursor is treated as "not stored".
			Cursor cursor = AppContext.getContentResolver().query(ProviderUris.URI_NOTIFICATION, null, selection, null, null);
			boolean insert = cursor == null || !cursor.moveToNext();
			if (null != cursor) {
				cursor.close();
			}
			// Only IDs absent before the call are inserted and returned. With [1,2,3] where 2 is
			// already stored, [1,3] is returned.
			if (insert) {
				newNotificationIds.add(notificationId);
				ContentValues values = new ContentValues();
				values.put(WaveDbSchema.NotificationColumns.notificationId, notificationId);
				insert(WaveDbSchema.WaveTables.notificationTable, values, uris);
			}
		}
		return newNotificationIds;
	}

	public static void clearNotifications() {
		SQLiteDatabase db = AppExit.getInstance().getWritableDatabase();
		// Deletes every row directly in SQLite, bypassing the provider, so both the plain and the
		// detail notification URIs are notified by hand afterwards.
		db.delete(WaveDbSchema.WaveTables.notificationTable, null, null);
		AppContext.getContentResolver().notifyChange(ProviderUris.URI_NOTIFICATION, null);
		AppContext.getContentResolver().notifyChange(ProviderUris.URI_NOTIFICATION_INFO, null);
	}

	public static void markAllNotificationsRead() {
		SQLiteDatabase db = AppExit.getInstance().getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(WaveDbSchema.NotificationColumns.isReaded, true);
		// Sets the flag on every row and sends no change notification, so observers of the
		// notification URIs are not told.
		db.update(WaveDbSchema.WaveTables.notificationTable, values, null, null);
	}
}
