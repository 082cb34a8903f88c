/*
 * Base response handler for guard requests. It parses the body into the message class given at
 * construction by calling its static parseFrom through reflection. It then reads getCommonResp and
 * passes the frame to onReturnSuccess only when the result is 1. Every other case, including
 * missing bodies, parse failures and HTTP failures, ends in notifyError. That shows a toast unless
 * a subclass overrides isProcessFailureInfo to return true and handles onReturnFailure.
 */
package com.solvinia.opendoor.http;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.solvinia.android.util.AppContext;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pb.opendoor.IGuardManage.IGuardFrame.CommonResp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.http.Header;

public abstract class SuperGuardHttpResponseListener<T> extends AsyncHttpResponseHandler {

    private Class<?> clazz;

    /**
     * clazz must have a public static parseFrom(byte[]) and its instances a getCommonResp()
     * returning CommonResp, as generated protobuf messages with that field do.
     */
    public <T> SuperGuardHttpResponseListener(Class<T> clazz){
        this.clazz = clazz;
    }
	
	@SuppressWarnings("unchecked")
	private T parseResponseObj(byte[] responseBody){
		Method method;
        T t = null;
        try {
            // A null receiver is passed to invoke because parseFrom is static. Any reflection
            // failure leaves t null, which onSuccess reports as a parse failure.
            method = clazz.getMethod("parseFrom",byte[].class);
            try {
                t = (T)method.invoke(null,responseBody);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
		return t;

	}

	
	/**
	 * 获取CommonResp
	 * @param baseFrame
	 */
	private CommonResp parseCommonResp(T baseFrame){
		try {
            Method method = baseFrame.getClass().getMethod("getCommonResp");
	        CommonResp commonResp = (CommonResp)method.invoke(baseFrame);
	      
	        return commonResp;
        } catch (NoSuchMethodException e) {
	        e.printStackTrace();
        } catch (IllegalAccessException e) {
	        e.printStackTrace();
        } catch (InvocationTargetException e) {
	        e.printStackTrace();
        }
		return null;
		
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if(responseBody == null){
            notifyError("请求失败");
			return;
		}  

			// Logs the raw protobuf bytes decoded as text.
			Log.i("httpclient", new String(responseBody));
			T frame = parseResponseObj(responseBody);
			if(frame==null){
                notifyError("解析失败");
				return;
			}
			
			CommonResp commonResp = parseCommonResp(frame);
			if(commonResp==null){
                notifyError("解析失败");
				return;
			}
			// Any result other than 1 is treated as a failure carrying the server's message.
			if(commonResp.getResult()==1){
				onReturnSuccess(frame);
			}else{
                notifyError(commonResp.getMessage());
			}
	}
	
	/**
	 * 成功回调
	 * @param object
	 */
	protected abstract void onReturnSuccess(T object);
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		// With a body, its bytes are shown as text; without one, the generic message is used.
		if(responseBody == null){
            notifyError("请求失败");
		}else{
            notifyError(new String(responseBody));
		}
	}

    private void notifyError(String error){
        // Empty messages are replaced so the user never sees a blank error.
        if(TextUtils.isEmpty(error)){
            error = "请求失败";
        }
        if(isProcessFailureInfo()){
            //自定义错误处理
            onReturnFailure(error);
        }else{
            //默认错误处理
            Toast.makeText(AppContext.getContext(),error,Toast.LENGTH_SHORT).show();
        }
    }
	

	/**
     * 失败回调
     * @param errorMessage
     */
    protected void onReturnFailure(String errorMessage){}

    /**
     * 是否自定义错误提示
     */
    protected boolean isProcessFailureInfo(){
        return false;
    }
}
