package com.solvinia.android.http.dispatch;

import java.util.List;

/**
 * One queued send: the object its MsgHandler sends and the params the ParamConverters encode.
 */
public class HttpRequest {
	private final Object target;
	private final List<Object> params;

	public HttpRequest(Object target, List<Object> params) {
		this.target = target;
		this.params = params;
	}

	public Object getTarget() {
		return target;
	}

	public List<Object> getParams() {
		return params;
	}
}
