/*
 * Reads user rows by _id through the users/info content URI and turns each matching row into a
 * bean. Each single lookup opens a cursor, reads only the first row, closes the cursor and returns
 * null when nothing matched or the resolver gave no cursor. The list lookup reuses the single
 * lookup once per id, so n ids cost n queries.
 */
package com.solvinia.db;

import android.database.Cursor;

import com.solvinia.android.util.AppContext;
import com.solvinia.circle.bean.db.UserInfoWithAllName;
import com.solvinia.db.helper.DbContract.UserInfoColumns;
import com.solvinia.db.provider.ProviderUris;
import com.solvinia.login.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserInfoDao {
	
	/**
	 * A null cursor and an empty result both give null.
	 */
	public static UserInfo getUserInfo(long userId) {
		Cursor cursor = AppContext.getContentResolver().query(ProviderUris.URI_USERS_INFO, null, UserInfoColumns.ID + "=?", new String[] {String.valueOf(userId)}, null);
		UserInfo info = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				info = (UserInfo) new UserInfo().readFromCursor(cursor);
			}
			closeCursor(cursor);
		}
		return info;
	}
	
	/**
	 * Missing ids are dropped and order is kept: ids [1, 2, 3] with no row for 2 give [info1,
	 * info3]. A null element throws when unboxed to long.
	 */
	public static List<UserInfo> getUserInfoList(List<Long> userIdList) {
		List<UserInfo> infoList = new ArrayList<UserInfo>();
		for (Long id : userIdList) {
			UserInfo info = getUserInfo(id);
			if (info != null) {
				infoList.add(info);
			}
		}
		return infoList;
	}
	
	public static void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
	
	/**
	 * Same query as getUserInfo, but the row is parsed by UserInfoWithAllName.fromCursor.
	 */
	public static UserInfoWithAllName getUserInfoWithAllName(long userId) {
		UserInfoWithAllName userInfo = null;
		Cursor cursor = AppContext.getContentResolver().query(ProviderUris.URI_USERS_INFO, null, UserInfoColumns.ID + "=?", new String[] {String.valueOf(userId)}, null);
		if (null != cursor) {
			if (cursor.moveToFirst()) {
				new UserInfoWithAllName();
				userInfo = UserInfoWithAllName.fromCursor(cursor);
			}
			closeCursor(cursor);
		}
		return userInfo;
	}

}
