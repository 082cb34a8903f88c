/*
 * Base for handlers that send a target with converted params; retry stays off unless overridden.
 */
package com.solvinia.android.http.dispatch.handler;

import java.util.List;

public abstract class MsgHandler<E> {

	public boolean shouldRetry(E e){
		return false;
	}
	public abstract int handle(E e, List<Object> paramList) throws Exception;

	public abstract Class<? extends Object> getType();

}
