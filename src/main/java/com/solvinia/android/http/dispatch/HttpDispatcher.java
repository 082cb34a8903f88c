/*
 * Registers parameter converters and message handlers keyed by class in a lazily created
 * singleton, and sends requests on background threads. send checks the target and each parameter
 * against those registries, wraps them in an HttpRequest and starts a SendThread. That thread runs
 * a RequestRunner, which looks the handlers up again through the static getters. Handlers must be
 * added to getInstance() before send is called, because the static getters read only the singleton
 * and handlers added to any other instance are not seen.
 */
package com.solvinia.android.http.dispatch;

import com.solvinia.android.util.Logger;
import com.solvinia.android.http.dispatch.handler.MsgHandler;
import com.solvinia.android.http.dispatch.handler.ParamConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HttpDispatcher {

	private static final String TAG = HttpDispatcher.class.getSimpleName();

	/**
	 * Keyed by the class from getType, while lookups use the runtime getClass(), so an instance of
	 * a subclass finds no handler unless that exact class is registered.
	 */
	private HashMap<Class<Object>, MsgHandler<Object>> msgHandlers = new HashMap<Class<Object>, MsgHandler<Object>>();

	private HashMap<Class<Object>, ParamConverter<Object>> handlers = new HashMap<Class<Object>, ParamConverter<Object>>();

	public HttpDispatcher addMsgHandler(MsgHandler handler) {
		// A handler for a type already present replaces the earlier one, as HashMap.put
		// overwrites.
		msgHandlers.put(handler.getType(), handler);
		return this;
	}

	public HttpDispatcher addHandler(ParamConverter handler) {
		handlers.put(handler.getType(), handler);
		return this;
	}

	/**
	 * Returns null when no converter is registered for exactly this class.
	 */
	public static ParamConverter<?> getHandler(Class<?> clazz) {
		return HttpDispatcher.getInstance().handlers.get(clazz);
	}

	public static MsgHandler<Object> getMsgHandler(Class<?> clazz) {
		return HttpDispatcher.getInstance().msgHandlers.get(clazz);
	}

	private static HttpDispatcher instance = null;

	public static HttpDispatcher getInstance() {
		// The check outside the lock skips synchronization once the instance exists;
		// createInstance checks again under the lock, so two racing first callers still build one
		// instance.
		if (instance == null) {
			createInstance();
		}
		return instance;
	}

	private static synchronized void createInstance() {
		if (instance == null) {
			instance = new HttpDispatcher();
		}
	}

	/**
	 * 向服务器发送请求
	 * 
	 * @param target
	 *            请求对象, 由对应类型的 MsgHandler 处理
	 * @param params
	 *            请求参数
	 */
	public void send(Object target, List<Object> params) {
		Logger.log(TAG, "send over http");
		// A null target skips the check; the runner then converts the params but calls no handler.
		if (target != null) {
			checkMsgHandler(target);
		}
		if (params != null) {
			for (Object p : params) {
				// String params are checked too, so a String param needs a converter registered
				// for String even though the runner passes it through unconverted.
				checkHandler(p);
			}
		} else {
			// A null list becomes empty so the runner can iterate it without a null check.
			params = new ArrayList<Object>();
		}
		HttpRequest request = new HttpRequest(target, params);
		// send returns once the thread starts; results and failures stay on that thread.
		startThread(request);

	}
	private void checkMsgHandler(Object target) {
		if (target != null && msgHandlers.get(target.getClass()) == null) {
			throw new IllegalArgumentException("No MsgHandler for type "
					+ target.getClass().getName());
		}
	}

	private void checkHandler(Object param) {
		if (param != null && handlers.get(param.getClass()) == null) {
			throw new IllegalArgumentException("No Handler for type "
					+ param.getClass().getName());
		}
	}

	private void startThread(HttpRequest request) {
		SendThread sendThread = new SendThread(request);
		sendThread.start();
	}

	private class SendThread extends Thread {
		private HttpRequest request;

		public SendThread(HttpRequest request) {
			this.request = request;
		}

		@Override
		public void run() {
			RequestRunner runner = new RequestRunner(request);
			try {
				runner.run();
			} catch (Exception e) {
				// Exceptions are printed and dropped, so the caller of send never sees them.
				e.printStackTrace();
			}
		}
	}

}
