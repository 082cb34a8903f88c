/*
 * Base row type for batch saving. Every hook here returns null or does nothing, so subclasses
 * override the ones they use.
 */
package com.solvinia.db.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

public class DBObjec<E> implements Serializable {

	public String getTableName() {
		return null;
	}

	public ContentValues getContentValues(E e) {
		return null;
	}

	public DBObjec readFromCursor(Cursor cursor) {
		return null;
	}
	
	public void onNotifyDatabaseChangedAction(){}
}
