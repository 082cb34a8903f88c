package com.solvinia.db.factory;

import android.content.Context;

import com.solvinia.android.db.AppExit;
import com.solvinia.android.account.ClientFactory;
import com.solvinia.db.helper.DbHelper;

public class DbHelperFactory extends ClientFactory{

	@Override
	public AppExit createClient(Context context,String action) {
		return new DbHelper(context,action);
	}

}
