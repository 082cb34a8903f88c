package com.solvinia.db.helper;

import com.solvinia.android.db.BaseContract;

public class DbContract extends BaseContract {
	public static final int DB_VERSION = 6;

	public static class UserInfoTable extends BaseContract.BaseTable {
		public final static String TABLE_NAME = "_user_info";
	}

	public interface UserInfoColumns {
		String ID = "_id";
		String REAL_NAME = "_real_name";
		String NICK_NAME = "_nick_name";
		String ACCOUNT = "_account";
		String AVATAR = "_avatar";
		String SIGNATURE = "_signature";
		String EMAIL = "_email";
		String MOBILE = "_mobile";
		String GENDER = "_gender";
		String LOCATION = "_location";
		String BIRTHDAY = "_birthday";
		String UPDATE_STAMP = "_updateStamp";
	}
}
