/*
 * Holds the application identifiers and secret for third-party platforms as public string
 * constants.
 */
package com.solvinia.common;

/**
 *@Description 定义常用第三方app的Id
 */
public class ThirdPartyAppIds {
	
	/**
	 * wxAppId
	 */
	public final static String wxAppId = "YOUR_WX_APP_ID";
	
	public final static String wxAppSecret = "YOUR_WX_APP_SECRET";
	
	/**
	 * qqAppId
	 */
	public final static String qqAppId = "YOUR_QQ_APP_ID";
}
