/*
 * Carries out one HttpRequest. It converts each non-String param through its registered
 * ParamConverter, then passes the converted list to the MsgHandler for the target's class and logs
 * the int result. On failure the exception is printed; if that handler's shouldRetry returns true,
 * process returns false, otherwise it rethrows to run, which prints it again.
 */
package com.solvinia.android.http.dispatch;

import com.solvinia.android.util.Logger;
import com.solvinia.android.http.dispatch.handler.MsgHandler;
import com.solvinia.android.http.dispatch.handler.ParamConverter;

import java.util.ArrayList;
import java.util.List;

public class RequestRunner implements Runnable {

	private static final String TAG = RequestRunner.class.getSimpleName();

	private HttpRequest request;

	public RequestRunner(HttpRequest request) {
		super();
		this.request = request;
	}

	@Override
	public void run() {

		try {
			process(request);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns false only when the target's handler asks for a retry; success, and failure with no
	 * target, both return true.
	 */
	private boolean process(HttpRequest request) throws Exception {
		try {
			List<Object> params = encodeParams(request.getParams());
			if (request.getTarget() != null) {
				MsgHandler<Object> msgHandler = HttpDispatcher.getMsgHandler(request
						.getTarget().getClass());
				int result = msgHandler.handle(request.getTarget(), params);
				Logger.log(TAG, "result is: " + result);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(request.getTarget() != null){
				MsgHandler<Object> msgHandler = HttpDispatcher.getMsgHandler(request
						.getTarget().getClass());
				if(msgHandler != null && msgHandler.shouldRetry(request.getTarget())){
					return false;
				}else{
					Logger.log(TAG, "post fail");
					throw e;
				}
			}
		}

		return true;
	}

	@SuppressWarnings("unchecked")
	private List<Object> encodeParams(List<Object> params) throws Exception {
		List<Object> result = new ArrayList<Object>();
		for (Object p : params) {
			// Strings are kept as given; other values are replaced by their converter's output,
			// keeping the list order.
			if (!(p instanceof String)) {
				ParamConverter<Object> handler = (ParamConverter<Object>)HttpDispatcher
						.getHandler(p.getClass());
				result.add(handler.convert(p));
			} else {
				result.add(p);
			}
		}
		return result;
	}

}
