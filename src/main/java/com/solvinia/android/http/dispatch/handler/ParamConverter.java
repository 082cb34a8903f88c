package com.solvinia.android.http.dispatch.handler;

/**
 * Encodes a request param of one type for sending.
 */
public abstract class ParamConverter<E> {

	public abstract Object convert(E e) throws Exception;

	/**
	 * The dispatcher registers this converter under the returned class.
	 */
	public abstract Class<? extends Object> getType();
}
