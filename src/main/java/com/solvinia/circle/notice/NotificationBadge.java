package com.solvinia.circle.notice;

import com.solvinia.android.util.AppContext;
import com.solvinia.circle.wave2.NotificationManager2;
import com.solvinia.db.provider.ProviderUris;

/**
 * The unread mark of the circle's notifications, counted from the unread notification rows.
 */
public class NotificationBadge {

	/** Marks every notification read and tells the screens counting them. */
	public static void clear() {
		NotificationManager2.markAllNotificationsRead();
		AppContext.getContentResolver().notifyChange(ProviderUris.URI_NOTIFICATION, null);
	}
}
