/*
 * Turns a protobuf user into ContentValues for the user table, stamped with the local time. It
 * also reads a cursor row back into a fresh UserInfo. getTableName names the table for DBObjec.
 * onNotifyDatabaseChangedAction pings three user-related content URIs after a write. Accessors
 * keep the row's values; getUserName prefers the real name and falls back to the nickname.
 */
package com.solvinia.login.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.solvinia.android.util.AppContext;
import com.solvinia.db.bean.DBObjec;
import com.solvinia.db.helper.DbContract.UserInfoColumns;
import com.solvinia.db.helper.DbContract.UserInfoTable;
import com.solvinia.db.provider.ProviderUris;

import pb.userinfo.Userinfo.PBUserinfo;

/**
 * A row of the user table, saved from PBUserinfo (BatchSaver) and read back from a cursor.
 * Gender is stored as 0 for male, 1 for female and -1 when unknown.
 */
public class UserInfo extends DBObjec<PBUserinfo> {
	private static final long serialVersionUID = 1L;

	private long userId;
	private String account;
	private String realName;
	private String nickName;
	private String avatar;
	private String signature;
	private String birthday;
	/**
	 * -1 stays until a row holding a non-null gender is read.
	 */
	private int gender = -1;

	@Override
	public String getTableName() {
		return UserInfoTable.TABLE_NAME;
	}

	@Override
	public ContentValues getContentValues(PBUserinfo user) {
		ContentValues values = new ContentValues();
		// Each value goes under the table's column constant; the protobuf uid becomes the ID
		// column.
		values.put(UserInfoColumns.ID, user.getUid());
		values.put(UserInfoColumns.ACCOUNT, user.getAccount());
		values.put(UserInfoColumns.REAL_NAME, user.getRealname());
		values.put(UserInfoColumns.NICK_NAME, user.getNickname());
		values.put(UserInfoColumns.AVATAR, user.getAvatarFile());
		values.put(UserInfoColumns.SIGNATURE, user.getSignature());
		values.put(UserInfoColumns.BIRTHDAY, user.getBirthday());
		// The enum number minus one: number 1 is stored as 0 and 2 as 1. An unset gender stores
		// -1.
		values.put(UserInfoColumns.GENDER, user.hasGender() ? user.getGender().getNumber() - 1 : -1);
		// Local clock in milliseconds at the moment the values are built.
		values.put(UserInfoColumns.UPDATE_STAMP, System.currentTimeMillis());
		return values;
	}

	@Override
	public DBObjec readFromCursor(Cursor cursor) {
		// A new object is filled and returned; this instance only serves as the reader.
		UserInfo info = new UserInfo();
		// ID is read straight from its column. The text columns go through string(), which gives
		// null when a column is absent.
		info.userId = cursor.getLong(cursor.getColumnIndex(UserInfoColumns.ID));
		info.account = string(cursor, UserInfoColumns.ACCOUNT);
		info.realName = string(cursor, UserInfoColumns.REAL_NAME);
		info.nickName = string(cursor, UserInfoColumns.NICK_NAME);
		info.avatar = string(cursor, UserInfoColumns.AVATAR);
		info.signature = string(cursor, UserInfoColumns.SIGNATURE);
		info.birthday = string(cursor, UserInfoColumns.BIRTHDAY);
		int index = cursor.getColumnIndex(UserInfoColumns.GENDER);
		// An absent column or a NULL value keeps the default -1.
		if (index != -1 && !cursor.isNull(index)) {
			info.gender = cursor.getInt(index);
		}
		return info;
	}

	private static String string(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return index == -1 ? null : cursor.getString(index);
	}

	/** BatchSaver writes past the provider, so the screens that show users are told here. */
	@Override
	public void onNotifyDatabaseChangedAction() {
		AppContext.getContentResolver().notifyChange(ProviderUris.URI_USERS_INFO, null);
		AppContext.getContentResolver().notifyChange(ProviderUris.URI_WAVE_USERINFO, null);
		AppContext.getContentResolver().notifyChange(ProviderUris.URI_COMMENT_USERINFO, null);
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getAccount() {
		return account;
	}

	/** The name shown: the real name, else the nickname. */
	public String getUserName() {
		// An empty real name also falls back, and the result can be a null nickname.
		return realName != null && realName.length() > 0 ? realName : nickName;
	}

	public void setUserName(String userName) {
		// Writes both names, so getUserName returns this value whichever branch it takes.
		this.realName = userName;
		this.nickName = userName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}
}
