/*
 * Turns a raw service reply into either a success callback carrying the frame body or an error
 * report. onSuccess checks the HTTP body, decodes it into an OServiceFrame, treats return status 0
 * as an error, and otherwise passes the frame body to onReturnSuccess. Every error path, including
 * onFailure, calls onReturnFailure when isProcessFailureInfo returns true and otherwise shows a
 * short toast.
 */
package com.solvinia.service.http;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.protobuf.ByteString;
import com.solvinia.SolviniaChatApplication;
import com.solvinia.service.utils.ServicePBFrameUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import pb.oservice.OServiceStub.OServiceFrame;

public abstract class ServiceHttpResponseHandler extends AsyncHttpResponseHandler {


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
    				onReturnSuccess(frame.getBody());
    			}
    			
    		}
    	}
		
    }
    
    protected abstract void onReturnSuccess(ByteString body);
    
    /**
     * The default does nothing; a subclass that wants errors delivered here must also override
     * isProcessFailureInfo to return true, or only a toast appears.
     */
    protected void onReturnFailure(String errorMsg){
    	
    }

    protected boolean isProcessFailureInfo() {
    	return false;
    }
    
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable e) {
    	if (isProcessFailureInfo()) {
			 onReturnFailure("请求失败");
		} else {
			 Toast.makeText(SolviniaChatApplication.getInstance(), "请求失败", Toast.LENGTH_SHORT).show();
		}
    }
    
}
