/*
 * Adapts the async HTTP client's callbacks to a protobuf reply. onSuccess unwraps the body into an
 * OpenDoorFrame.Package and checks its status. It then parses the embedded ext data into the
 * subclass's response type by reflection and reads that response's error code. Only a code of "1"
 * reaches onReturnSuccess; every other outcome, including transport failures in onFailure, goes
 * through notifyError.
 */
package com.solvinia.opendoor.http;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.protobuf.ByteString;
import com.solvinia.SolviniaChatApplication;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pb.opendoor.OpenDoorFrame;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.http.Header;

public abstract class SuperOpenDoorHttpResponseListener<T> extends AsyncHttpResponseHandler {

	/**
	 * Response message class whose static parseFrom(ByteString) is looked up at parse time; set
	 * once by the constructor.
	 */
	private Class<?> clazz;

	public <T> SuperOpenDoorHttpResponseListener(Class<T> clazz) {
		this.clazz = clazz;
	}

	@SuppressWarnings("unchecked")
	private T parseResponseToSubObj(ByteString extData) {
		Method method;
		T ret = null;
		try {
			method = clazz.getMethod("parseFrom", ByteString.class);
			try {
				ret = (T) (method.invoke(null, extData));
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (responseBody == null) {
			notifyError("请求失败");
			return;
		}
		OpenDoorFrame.Package frame = OpenDoorPBFrameUtils.decodeBasePBFrame(responseBody);
		if (frame == null) {
			notifyError("请求失败");
			return;
		}
		// A status enum numbered 0 is treated as a failure, and the package command's detail text
		// becomes the message.
		if (frame.getStatus().getNumber() == 0) {
			notifyError(frame.getPackageCommand().getDetail());
			return;
		}
		if (frame.getPackageExtData() == null) {
			notifyError("请求失败");
			return;
		}
		T respPb = parseResponseToSubObj(frame.getPackageExtData());
		if (respPb == null) {
			notifyError("请求失败");
			return;
		}
		// If the response type lacks getErrorCode, the code stays "" and the call falls to
		// notifyError; an empty message there is replaced by the generic text.
		String erroCode = "";
		String erroMsg = "";
		try {
			erroCode = (String) respPb.getClass().getMethod("getErrorCode").invoke(respPb);
			erroMsg = (String) respPb.getClass().getMethod("getErrorMessage").invoke(respPb);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		if ("1".equals(erroCode)) {
			onReturnSuccess(respPb);
		} else {
			notifyError(erroMsg);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable arg3) {
		if (responseBody == null) {
			notifyError("请求失败");
		} else
			notifyError(new String(responseBody));
	}

	/**
	 * 处理成功后的数据
	 */
	protected abstract void onReturnSuccess(T response);

	/**
	 * 处理失败后的数据
	 */
	protected void onReturnFailure(String errorMsg) {
		notifyError(errorMsg);
	}

	private void notifyError(String message) {
		if (TextUtils.isEmpty(message)) {
			message = "请求失败";
		}
		// By default errors are shown as a toast on the application context; a subclass that
		// returns true from isProcessFailureInfo receives them in onReturnFailure instead.
		if (isProcessFailureInfo()) {
			onReturnFailure(message);
		} else {
			Toast.makeText(SolviniaChatApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
		}
	}

	protected boolean isProcessFailureInfo() {
		return false;
	}
}
