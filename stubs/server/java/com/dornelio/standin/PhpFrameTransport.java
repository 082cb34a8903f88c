package com.dornelio.standin;

import solvinia.protobuf.Phpframe.PBPHPFrame;

/**
 * The PHP park, attendance and weal services' transport (boji_park_base_ulr, _kq_ulr, _weal_ulr): a PBPHPFrame
 * with the command, the user id and the request in extensionData; the reply frame carries the same command,
 * error_code (0 = done) with its detail, the server time and the reply in extensionData.
 */
public final class PhpFrameTransport extends Transport {

    PhpFrameTransport(BackendServer server) {
        super(server);
    }

    @Override
    protected Call decode(byte[] request) throws java.io.IOException {
        PBPHPFrame f = PBPHPFrame.parseFrom(request);
        return new Call(f.getCmd(), f.getUid(), f.getAccessToken(), f.getExtensionData(), f);
    }

    @Override
    protected byte[] encode(Call call, Answer answer) {
        PBPHPFrame.Builder reply = PBPHPFrame.newBuilder()
                .setCmd(((PBPHPFrame) call.frame).getCmd())
                .setUid(call.uid)
                .setErrorCode(answer.error)
                .setDetail(answer.detail)
                .setPhpServerTs(System.currentTimeMillis() / 1000);
        if (answer.body != null) {
            reply.setExtensionData(answer.body.toByteString());
        }
        return reply.build().toByteArray();
    }
}
