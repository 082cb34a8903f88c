package com.solvinia.common.session;

import java.util.HashMap;
import java.util.Map;

import com.solvinia.chat.bean.corp.Corp;
import com.solvinia.oa.approve.bean.OfficeAppInfo;

/** The signed-in worker's office session, shared by the office screens. */
public class AppSession {

	public static long userId;
	public static long workerId;
	public static String token;
	/** The corp the worker is signed in to. */
	public static Corp corp;
	/** The corp's office apps by name. */
	public static Map<String, OfficeAppInfo> appInfoMap = new HashMap<String, OfficeAppInfo>();
}
