/*
 * Handles service replies the same way as ServiceHttpResponseHandler, but turns the frame body
 * into a message object before calling onReturnSuccess. The subclass names the message type
 * through getClazz, and parseResponseToSubObj invokes that class's static parseFrom(ByteString) by
 * reflection. Error paths report through onReturnFailure or a toast, chosen by
 * isProcessFailureInfo.
 */
package com.solvinia.service.http;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.protobuf.ByteString;
import com.solvinia.SolviniaChatApplication;
import com.solvinia.service.utils.ServicePBFrameUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.http.Header;

import pb.oservice.OServiceStub.OServiceFrame;

public abstract class SuperServiceHttpResponseHandler extends AsyncHttpResponseHandler {


    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
    	if (body == null) {
    		if (isProcessFailureInfo()) {
    			 onReturnFailure("请求失败");
    		} else {
    			 Toast.makeText(SolviniaChatApplication.getInstance(), "请求失败", Toast.LENGTH_SHORT).show();
    		}
    	} else {
    		OServiceFrame frame = ServicePBFrameUtils.decodeServicePBFrame(body);
    		if (frame == null) {
    			 if (isProcessFailureInfo()) {
 	    			 onReturnFailure("请求失败");
 	    		} else {
 	    			 Toast.makeText(SolviniaChatApplication.getInstance(), "请求失败", Toast.LENGTH_SHORT).show();
 	    		}
    		} else if (frame.getReturnStatus().getNumber() == 0) {
    			if (TextUtils.isEmpty(frame.getReturnMsg())) {
    				if (isProcessFailureInfo()) {
   	    			 onReturnFailure("请求失败");
   	    			} else {
   	    			 Toast.makeText(SolviniaChatApplication.getInstance(), "请求失败", Toast.LENGTH_SHORT).show();
   	    			}
    			} else {
    				if (isProcessFailureInfo()) {
     	    			 onReturnFailure(frame.getReturnMsg());
     	    		} else {
     	    			 Toast.makeText(SolviniaChatApplication.getInstance(), frame.getReturnMsg(), Toast.LENGTH_SHORT).show();
     	    		}
    			}
    		} else {
    			if (frame.getBody() == null) {
    				if (isProcessFailureInfo()) {
   	    			 onReturnFailure(frame.getReturnMsg());
   	    			} else {
   	    			 Toast.makeText(SolviniaChatApplication.getInstance(), "请求失败", Toast.LENGTH_SHORT).show();
   	    			}
    				
    			} else {
    				// onReturnSuccess receives null when reflection fails, because
    				// parseResponseToSubObj only prints the exception and does not take the
    				// failure path.
    				onReturnSuccess(parseResponseToSubObj(frame.getBody()));
    			}
    			
    		}
    	}
		
    }
    
    protected abstract void onReturnSuccess(Object obj);
    
    protected void onReturnFailure(String errorMsg){
    	
    }

    protected boolean isProcessFailureInfo() {
    	return false;
    }
    
    
    // Calls the static parseFrom(ByteString) of the message class given by getClazz()
    private Object parseResponseToSubObj(ByteString body) {
    	Object object = null;
    	// A missing parseFrom, an inaccessible method, or an exception thrown inside parseFrom
    	// (such as malformed bytes, wrapped in InvocationTargetException) is printed and leaves
    	// object as null.
    	try {
			Method method = getClazz().getMethod("parseFrom", ByteString.class);
			try {
				// The null receiver works only because parseFrom is static; for an instance method
				// invoke would throw NullPointerException, which is not caught here.
				object = method.invoke(null, body);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} 
			
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
    	
		return object;
    }
    
    /**
     * Must return a class with a public static parseFrom(ByteString), since getMethod finds only
     * public methods; a generated protobuf message class meets this.
     */
    protected abstract Class getClazz();
    
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable e) {
    	if (isProcessFailureInfo()) {
			 onReturnFailure("请求失败");
		} else {
			 Toast.makeText(SolviniaChatApplication.getInstance(), "请求失败", Toast.LENGTH_SHORT).show();
		}
    }
    
}
