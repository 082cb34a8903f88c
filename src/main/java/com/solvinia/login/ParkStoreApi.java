/*
 * Asks the mall server for the service-type stores of one park. The request message is serialized
 * and carried as bytes inside a StoreFrame envelope, which names the command, device and version.
 * The whole frame is then POSTed as raw octet-stream, and the caller's handler receives the reply.
 */
package com.solvinia.login;

import com.dornelio.R;
import com.solvinia.android.SolviniaApplication;
import com.solvinia.android.util.AppContext;
import com.solvinia.common.http.ProtobufHttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.entity.ByteArrayEntity;

import pb.oshop.api.protobuf.store.StoreParkBody;
import pb.oshop.api.protobuf.store.StoreStub;

public class ParkStoreApi extends ProtobufHttpUtil {

    /**
     * Resolved from resources once at class load, so AppContext must be set up before this class
     * is first used.
     */
    public final static String mallAddress = AppContext.getContext().getResources()
            .getString(R.string.opark_mall);

    public static void fetchParkStores(long parkId, AsyncHttpResponseHandler responseHandler) {

        StoreParkBody.CMDFetchParkStoreRequest Body = StoreParkBody.CMDFetchParkStoreRequest
                .newBuilder().setParkId(parkId).setStoreType(StoreParkBody.StoreType.SERVICES)
                .build();

        StoreStub.StoreFrame.Builder storeFrameBuilder = StoreStub.StoreFrame
                .newBuilder();
        storeFrameBuilder.setDevice(StoreStub.StoreFrame.PackageDevice.MOBILE_ANDROID);
        storeFrameBuilder.setIp("");
        storeFrameBuilder.setVersion("1.0");
        storeFrameBuilder.setCmd(StoreStub.StoreFrame.Cmd.cmd_fetch_park_shop);
        // Only the body's serialized bytes go into the frame; the frame itself is serialized again
        // below to build the HTTP entity.
        storeFrameBuilder.setBody(Body.toByteString());
        
        ByteArrayEntity byteArrayEntity = new ByteArrayEntity(
                storeFrameBuilder.build().toByteArray());
        client.post(SolviniaApplication.getInstance(), mallAddress, byteArrayEntity,
                "application/octet-stream", responseHandler);

    }

}
