package com.dornelio.standin;

import java.util.List;
import java.util.Map;

import pb.im.global.Global;

/** Sign-in (Cmd_SignIn): the account and password are checked against the seeded accounts. */
final class LoginArea {

    private LoginArea() {
    }

    @SuppressWarnings("unchecked")
    static void register(BackendServer server) {
        Store store = server.store();
        server.imPayload.on(Global.PBCmd.Cmd_SignIn, call -> {
            Global.PBReqSignIn req = Global.PBReqSignIn.parseFrom(call.body);
            Map<String, Object> account = store.first("accounts", "account", req.getAccount());
            if (account == null || !String.valueOf(account.get("password")).equals(req.getPwd())) {
                return Transport.Answer.error(Global.PBErr.Err_PasswordIncorrect_VALUE, "wrong account or password");
            }
            Global.PBRespSignIn.Builder resp = Global.PBRespSignIn.newBuilder()
                    .setPassportId(((Number) account.get("uid")).longValue())
                    .setAccessToken(String.valueOf(account.get("access_token")));
            for (Object park : (List<Object>) account.get("parks")) {
                resp.addBelongParks(((Number) park).longValue());
            }
            return Transport.Answer.ok(resp.build());
        });
    }
}
