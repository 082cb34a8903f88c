/*
 * Holds a user's profile fields and chooses the name to show for that user. fromCursor fills an
 * instance from whichever profile columns the query has and skips the missing ones, so it also
 * works on partial projections such as wave rows carrying _author_id. getDisplayName then picks
 * the first non-empty name. The priority differs for the signed-in user and for others, and it
 * falls back to a formatted string built from the user id.
 */
package com.solvinia.circle.bean.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.AppContext;
import com.solvinia.common.util.CommonUtils;

import java.io.Serializable;

public class UserInfoWithAllName implements Serializable {
	private static final long serialVersionUID = 1937987684395149630L;

	public static final int GENDER_FEMALE = 0;
	public static final int GENDER_MALE = 1;
	public static final int GENDER_UNKNOWN = -1;

	private long userId;
	private String account; // 账号
	private String realName; // 真实姓名
	private String nickName; // 好友昵称
	private String remarkName; // 好友备注
	private String alias; // 别名
	private String avatarUrl; // 头像图片的url
	private String signature;
	private String friendName;
	private String location;
	private String birthday;
	private String email;
	/**
	 * Stays GENDER_UNKNOWN until a _gender column sets it.
	 */
	private int gender = GENDER_UNKNOWN;
	private long updatedAt;

	public UserInfoWithAllName() {
		super();
	}

	/**
	 * Reads the cursor's current row without moving it. Only the id, gender, real and nick names,
	 * account, location, birthday, signature, email and avatar come from the cursor. Remark name,
	 * alias, friend name and update time stay unset.
	 */
	public static UserInfoWithAllName fromCursor(Cursor cursor) {
		UserInfoWithAllName result = new UserInfoWithAllName();
		int index = cursor.getColumnIndex("_id");
		if (index != -1) {
			result.setUserId(cursor.getLong(index));
		}

		// A missing or zero _id falls back to _author_id, the column DBWave writes; if neither
		// column is present the id stays 0.
		if (result.getUserId() == 0) {
			index = cursor.getColumnIndex("_author_id");
			if (index != -1) {
				result.setUserId(cursor.getLong(index));
			}
		}

		index = cursor.getColumnIndex("_gender");
		if (index != -1) {
			result.setGender(cursor.getInt(index));
		}

		index = cursor.getColumnIndex("_real_name");
		if (index != -1) {
			result.setRealName(cursor.getString(index));
		}

		index = cursor.getColumnIndex("_nick_name");
		if (index != -1) {
			result.setNickName(cursor.getString(index));
		}

		index = cursor.getColumnIndex("_account");
		if (index != -1) {
			result.setAccount(cursor.getString(index));
		}

		index = cursor.getColumnIndex("_location");
		if (index != -1) {
			result.setLocation(cursor.getString(index));
		}

		index = cursor.getColumnIndex("_birthday");
		if (index != -1) {
			result.setBirthday(cursor.getString(index));
		}

		index = cursor.getColumnIndex("_signature");
		if (index != -1) {
			result.setSignature(cursor.getString(index));
		}

		index = cursor.getColumnIndex("_email");
		if (index != -1) {
			result.setEmail(cursor.getString(index));
		}

		index = cursor.getColumnIndex("_avatar");
		if (index != -1) {
			result.setAvatarUrl(cursor.getString(index));
		}
		return result;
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

	public void setAccount(String account) {
		this.account = account;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getFriendName() {
		return friendName;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	/**
	 * Compares against the session's user id to choose the order. For oneself the order is real
	 * name, alias, then masked account. For others it is remark name, alias, real name, nick name,
	 * then masked account. Example: another user with only nickName "Lee" and an account gets
	 * "Lee".
	 */
	public String getDisplayName() {
		if (userId == UserSession.getInstance().getUserId()) {
			if (!TextUtils.isEmpty(realName)) {
				return realName;
			} else if (!TextUtils.isEmpty(alias)) {
				return alias;
			} else if (!TextUtils.isEmpty(account)) {
				// Both account branches pass the account through CommonUtils.maskPhoneNumber
				// before returning it.
				return CommonUtils.maskPhoneNumber(account);
			}
		} else {
			if (!TextUtils.isEmpty(remarkName)) {
				return remarkName;
			} else if (!TextUtils.isEmpty(alias)) {
				return alias;
			} else if (!TextUtils.isEmpty(realName)) {
				return realName;
			} else if (!TextUtils.isEmpty(nickName)) {
				return nickName;
			} else if (!TextUtils.isEmpty(account)) {
				return CommonUtils.maskPhoneNumber(account);
			}
		}
		// Reached when every candidate is empty; the user id fills the name_default_format
		// resource.
		return AppContext.getContext().getString(R.string.name_default_format, userId);
	}

	public long getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(long updatedAt) {
		this.updatedAt = updatedAt;
	}

	/**
	 * Static accessors for the three gender constants that setGender and getGender use.
	 */
	public static int getUnknownGender() {
		return GENDER_UNKNOWN;
	}

	public static int getFemaleGender() {
		return GENDER_FEMALE;
	}

	public static int getMaleGender() {
		return GENDER_MALE;
	}
}
