/*
 * Parses protobuf bytes into message objects and returns null instead of throwing when parsing
 * fails.
 */
package com.solvinia.boji.park.payment.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Message;
import com.google.protobuf.InvalidProtocolBufferException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import pb.pay.ali.jpkg.SolviniaPBPackageStub;

/**
 * 用于处理支付的proto
 */
public class ProtoParser {

	/**
	 * 解析支付keyvalue 数据包
	 */
	public static SolviniaPBPackageStub.Package parsePackage(byte[] data) {
		SolviniaPBPackageStub.Package pakage = null;
		try {
			// Malformed bytes raise InvalidProtocolBufferException, which is printed, and the
			// result stays null.
			pakage = SolviniaPBPackageStub.Package.parseFrom(data);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		return pakage;
	}

	/**
	 * 利用反射解析支付protobuf消息
	 * @param protoClass 为对应的支付protobuf类
	 */
	public static <T extends Message> T parseMessage(ByteString value, Class<T> protoClass) {
        T sp = null;
        try {
            // protoClass must declare a public static parseFrom(ByteString), as generated protobuf
            // classes do; the method is invoked with a null receiver because it is static, and any
            // lookup or invocation failure, including a parse error wrapped in
            // InvocationTargetException, leaves the result null.
            Method m = protoClass.getMethod("parseFrom", ByteString.class);
            try {
                sp = (T) m.invoke(null, value);

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        
        return sp;
	}
	
}
