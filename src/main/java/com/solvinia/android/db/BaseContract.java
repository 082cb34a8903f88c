package com.solvinia.android.db;

/**
 * Base of the database contracts: each table of a contract extends BaseTable.
 */
public class BaseContract {

	public static class BaseTable {
	}
}
