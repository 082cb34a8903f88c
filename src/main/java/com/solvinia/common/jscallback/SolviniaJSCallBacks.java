package com.solvinia.common.jscallback;

/**
 * What a web page's script may call on the screen that shows it (added to the WebView as
 * "SolviniaJSCallBacks").
 */
public interface SolviniaJSCallBacks {

	void onSubmitReturn(int code, String status, String content);

	void onJSCallbacks(int type, String method, int status, String notes);

	void jumpToPersonDynamic();

	/** Books the room or house with the given id. */
	void orderHouse(long id);

	/** Offers to call the given number. */
	void callHouse(String phone);
}
