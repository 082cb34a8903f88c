// Stand-in for the Umeng share SDK's constants (com.umeng.socialize, not served by any registry, short names as
// the app calls them): n shows error codes.
package com.umeng.socialize.common;

public class c {

	public static boolean n = false;
}
