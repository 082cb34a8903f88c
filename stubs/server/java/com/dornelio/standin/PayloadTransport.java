package com.dornelio.standin;

import com.google.protobuf.ByteString;

import pb.im.global.Global;

/**
 * The sign-in and user-info server's transport (im_login_address): a Global.Payload whose head carries the
 * command number, the caller and its access token; the request and the reply ride in extention_data, the
 * reply's head carries the same command and the error.
 */
public final class PayloadTransport extends Transport {

    PayloadTransport(BackendServer server) {
        super(server);
    }

    @Override
    protected Call decode(byte[] request) throws java.io.IOException {
        Global.Payload p = Global.Payload.parseFrom(request);
        Global.PayloadHead h = p.getHead();
        return new Call(h.getCmd(), h.getPassportId(), h.getAccessToken(), p.getExtentionData(), p);
    }

    @Override
    protected byte[] encode(Call call, Answer answer) {
        Global.PayloadHead.Builder head = Global.PayloadHead.newBuilder().setCmd((Integer) call.cmd);
        Global.PBErr err = Global.PBErr.forNumber(answer.error);
        if (err == null) {
            throw new IllegalArgumentException("PBErr has no code " + answer.error);
        }
        head.setErrorCode(err).setErrorMsg(answer.detail);
        Global.Payload.Builder reply = Global.Payload.newBuilder().setHead(head);
        if (answer.body != null) {
            reply.setExtentionData(answer.body.toByteString());
        }
        return reply.build().toByteArray();
    }
}
