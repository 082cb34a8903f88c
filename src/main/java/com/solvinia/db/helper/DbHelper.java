/*
 * Database helper on top of AppExit. onCreate lets the base class build its own tables and then
 * adds the user info table and the circle tables. onUpgrade lets the base class migrate first and
 * then walks forward from oldVersion in steps.
 */
package com.solvinia.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solvinia.android.db.AppExit;
import com.solvinia.circle.wave2.WaveDbSchema;
import com.solvinia.db.helper.DbContract.UserInfoColumns;
import com.solvinia.db.helper.DbContract.UserInfoTable;

public class DbHelper extends AppExit {


	public DbHelper(Context context, String action) {
		// Passes a null cursor factory and takes its version from DbContract, so a higher
		// DB_VERSION triggers onUpgrade.
		super(context, action, null, DbContract.DB_VERSION);
	}

	/**
	 * Casts the shared AppExit instance, so it throws ClassCastException unless that instance was
	 * built as a DbHelper, for example by DbHelperFactory.
	 */
	public static DbHelper getInstance() {
		return (DbHelper) AppExit.getInstance();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		super.onCreate(db);

		createUserInfoTable(db);
		createCircleTables(db); 
	}




	@Override
	public void onUpgrade(SQLiteDatabase db, final int oldVersion, final int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);
		int tempVersion = oldVersion;
		// Old version 4 creates the tables and becomes 6, so the version 5 branch is skipped.
		// There the ALTER would fail because the column already exists. Old version 5 only adds
		// the column. Any other old version gets only the base migration.
		if(tempVersion == 4){
			createCircleTables(db);
			tempVersion += 2; // created with the _park_id column of version 6
		}
		if(tempVersion == 5){
			addParkIdColumn(db);
		}
	}

	private void addParkIdColumn(SQLiteDatabase db) {
		String sql = "ALTER TABLE _wave ADD COLUMN _park_id LONG";
		db.execSQL(sql);
	}

	private void createUserInfoTable(SQLiteDatabase db) {
		// _id is the primary key, so a replace with the same id overwrites the row. A row inserted
		// without a gender value gets -1.
		db.execSQL("CREATE TABLE " + UserInfoTable.TABLE_NAME + "(" + UserInfoColumns.ID + " LONG PRIMARY KEY," + UserInfoColumns.REAL_NAME + " TEXT," + 
				UserInfoColumns.NICK_NAME + " TEXT," + UserInfoColumns.ACCOUNT + " TEXT," + UserInfoColumns.AVATAR + " TEXT," + 
				UserInfoColumns.SIGNATURE + " TEXT," + UserInfoColumns.EMAIL + " TEXT," + UserInfoColumns.MOBILE + " TEXT," + 
				UserInfoColumns.GENDER + " INTEGER DEFAULT -1," + UserInfoColumns.LOCATION + " TEXT," + UserInfoColumns.BIRTHDAY + " TEXT," + UserInfoColumns.UPDATE_STAMP + " LONG)");
	}


	private void createCircleTables(SQLiteDatabase db) {
		WaveDbSchema.createWaveTable(db);
		WaveDbSchema.createWaveCommentTable(db);
		WaveDbSchema.createNotificationTable(db);
	}
}
