package com.solvinia.db.provider;

import android.database.Cursor;
import android.net.Uri;

import com.solvinia.android.db.AppExit;
import com.solvinia.android.provider.SolviniaProvider;
import com.solvinia.db.helper.DbContract;

public class SolviniaChatProvider extends SolviniaProvider {

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		if (ProviderUris.URI_RAW_SQL.equals(uri)) {
			try {
				// raw SQL query; the sort order argument carries the notification uri
				cursor = AppExit.getInstance().rawQuery(selection, selectionArgs);
				if (cursor != null && sortOrder != null) {
					cursor.setNotificationUri(getContext().getContentResolver(), Uri.parse(sortOrder));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
		}
		return cursor;
	}

	@Override
	protected String getTableName(Uri uri) {
		String out = null;
		int code = uriMatcher.match(uri);
		switch (code) {
		case UriCodes.USERS_INFO:
			out = DbContract.UserInfoTable.TABLE_NAME;
			break;
		case UriCodes.WAVE:
			out = "_wave";
			break;
		case UriCodes.WAVE_USERINFO:
			out = "(select * from _wave left join "+DbContract.UserInfoTable.TABLE_NAME+" _u_w_r on _wave.[_author_id] = _u_w_r."+DbContract.UserInfoColumns.ID+")";
			break;
		case UriCodes.COMMENT:
			out = "_wave_comment";
			break;
		case UriCodes.COMMENT_USERINFO:
			out = "(select * from _wave_comment left join "+DbContract.UserInfoTable.TABLE_NAME+" _u_w_r on _wave_comment.[_from_passport_id] = _u_w_r."+DbContract.UserInfoColumns.ID+")";
			break;
		case UriCodes.NOTIFICATION:
			out = "_notification";
			break;
		case UriCodes.NOTIFICATION_INFO:
			out = "(select * from (select * from _notification left join (select * from _wave_comment left join "+DbContract.UserInfoTable.TABLE_NAME+" _u_w_r on _wave_comment.[_from_passport_id] = _u_w_r."+DbContract.UserInfoColumns.ID+") "+
		"_cminfo on _notification.[_notification_id] = _cminfo.[_comment_id]) _notify left join _wave on _notify.[_wave_id] = _wave.[_wave_id])";
			break;
		}
		return out;
	}

	@Override
	protected void initUriMatcher() {
		super.initUriMatcher();
		uriMatcher.addURI(authority, ProviderUris.PATH_USERS_INFO, UriCodes.USERS_INFO);
		uriMatcher.addURI(authority, ProviderUris.PATH_WAVE, UriCodes.WAVE);
		uriMatcher.addURI(authority, ProviderUris.PATH_WAVE_USERINFO, UriCodes.WAVE_USERINFO);
		uriMatcher.addURI(authority, ProviderUris.PATH_COMMENT, UriCodes.COMMENT);
		uriMatcher.addURI(authority, ProviderUris.PATH_COMMENT_USERINFO, UriCodes.COMMENT_USERINFO);
		uriMatcher.addURI(authority, ProviderUris.PATH_NOTIFICATION_INFO, UriCodes.NOTIFICATION_INFO);
		uriMatcher.addURI(authority, ProviderUris.PATH_NOTIFICATION, UriCodes.NOTIFICATION);
	}

}
