/*
 * Holds one static, replaceable factory; getInstance returns null until setInstance runs, and
 * createClient builds a new AppExit for a context and host.
 */
package com.solvinia.android.account;

import android.content.Context;

import com.solvinia.android.db.AppExit;

public abstract class ClientFactory {

	private static ClientFactory instance;

	public static void setInstance(ClientFactory instance) {
		ClientFactory.instance = instance;
	}

	public static ClientFactory getInstance() {
		return instance;
	}

	public AppExit createClient(Context context, String host) {
		return new AppExit(context, host);
	}

}
