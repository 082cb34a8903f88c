/*
 * Converts between command payloads and the protobuf package frame. Encoding tags the frame as
 * coming from an Android mobile and stores the command and raw payload bytes. Decoding parses
 * bytes back into a package.
 */
package com.solvinia.opendoor.http;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.pb.opendoor.OpenDoorFrame;

/**
 * 
 * pb通信协议 工具类
 * 
 */
public class OpenDoorPBFrameUtils{
	
    /**
     * 获取pb基础协议
     * @param extData
     */
    public static OpenDoorFrame.Package encodeBasePBFrame(ByteString extData,OpenDoorFrame.Command cmd){

        // Every frame built here carries the same header, whatever the command.
        OpenDoorFrame.PackageHeader.Builder packageHeaderBuilder = OpenDoorFrame.PackageHeader.newBuilder().setDevice(OpenDoorFrame.PackageDevice.MOBILE_ANDROID);


        OpenDoorFrame.PackageCommand.Builder packageCommandBuilder = OpenDoorFrame.PackageCommand.newBuilder().setCommand(cmd);

        OpenDoorFrame.Package.Builder packageBuilder =
                OpenDoorFrame.Package.newBuilder().setPackageCommand(packageCommandBuilder)
                        .setPackageHeader(packageHeaderBuilder)
                        .setPackageExtData(extData);
        return packageBuilder.build();
    }

    /**
     * Returns null when the bytes are not a valid package, after printing the stack trace, so
     * callers must check for null.
     */
    public static OpenDoorFrame.Package decodeBasePBFrame(byte[] buffer){
        OpenDoorFrame.Package aPackage = null;
        try {
            aPackage = OpenDoorFrame.Package.parseFrom(buffer);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return aPackage;
    }
}
