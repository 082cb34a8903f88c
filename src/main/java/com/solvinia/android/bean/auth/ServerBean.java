package com.solvinia.android.bean.auth;

import java.io.Serializable;

/**
 * Base of the beans that the servers' JSON replies are read into.
 */
public class ServerBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
