package com.dornelio.standin;

import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;

import java.util.Base64;
import java.util.Map;

import pb.im.global.Global;
import pb.userinfo.Userinfo;

/**
 * The user's profile on the sign-in server (the accounts rows: nickname, signature, gender, birthday, avatar_file,
 * updated_at): saving it, fetching profiles and those changed since a time; the avatar upload (avatars) and its
 * download under boji_user_avatar_url, the password change, and the app's newest version (app_versions).
 */
final class ProfileArea {

    private static final String[] AVATAR_NAMES = {"face_small.jpg", "face_middle.jpg", "face_big.jpg"};

    private ProfileArea() {
    }

    static void register(BackendServer server) {
        Store store = server.store();
        FrameTransport im = server.imPayload;
        im.on(Global.PBCmd.Cmd_SetUserInfo, call -> {
            Map<String, Object> account = store.first("accounts", "uid", call.uid);
            if (account == null) {
                return Transport.Answer.error(Global.PBErr.Err_PasswordIncorrect_VALUE, "not signed in"); // the only error the head can carry
            }
            synchronized (store) {
                for (Map.Entry<FieldDescriptor, Object> f : Userinfo.PBReqSetUserInfo.parseFrom(call.body).getUserInfo().getAllFields().entrySet()) {
                    if (!f.getKey().getName().equals("uid") && !f.getKey().getName().equals("account")) {
                        Object v = f.getValue();
                        account.put(f.getKey().getName(), v instanceof EnumValueDescriptor ? ((EnumValueDescriptor) v).getName() : v);
                    }
                }
                account.put("updated_at", System.currentTimeMillis());
            }
            return Transport.Answer.ok(null);
        });
        im.on(Global.PBCmd.Cmd_FetchUserInfos, call -> {
            Userinfo.PBRespFetchUserInfos.Builder resp = Userinfo.PBRespFetchUserInfos.newBuilder();
            for (long uid : Userinfo.PBReqFetchUserInfos.parseFrom(call.body).getUidsList()) {
                Map<String, Object> account = store.first("accounts", "uid", uid);
                if (account != null) {
                    resp.addUserInfos(Store.fill(Userinfo.PBUserinfo.newBuilder(), account));
                }
            }
            return Transport.Answer.ok(resp.build());
        });
        im.on(Global.PBCmd.Cmd_GetUserInfoChange, call -> {
            long since = Userinfo.PBReqGetUserInfoChange.parseFrom(call.body).getUpdateAt();
            Userinfo.PBRespGetUserInfoChange.Builder resp = Userinfo.PBRespGetUserInfoChange.newBuilder();
            for (Map<String, Object> account : store.rows("accounts")) {
                if (since <= 0 || ParkArea.num(account.get("updated_at")) > since) {
                    resp.addUserInfos(Store.fill(Userinfo.PBUserinfo.newBuilder(), account));
                }
            }
            return Transport.Answer.ok(resp.build());
        });
        server.route("/im/avatar", ex -> {
            Form form = Form.of(ex);
            long uid = Long.parseLong("0" + form.get("uid"));
            Map<String, Object> account = store.first("accounts", "uid", uid);
            byte[] picture = form.get("avatar") == null ? null : Base64.getMimeDecoder().decode(form.get("avatar"));
            if (account == null || picture == null || picture.length == 0) {
                BackendServer.reply(ex, 400, "text/plain", "no such user or no picture".getBytes());
                return;
            }
            String folder = LoginArea.avatarUrl(LoginArea.base(ex), uid);
            synchronized (store) {
                store.delete("avatars", "uid", uid);
                store.insert("avatars", ParkArea.row("uid", uid, "data", picture));
                account.put("avatar_file", folder + AVATAR_NAMES[2]);
                account.put("updated_at", System.currentTimeMillis());
            }
            BackendServer.replyJson(ex, ParkArea.row("extendObject", ParkArea.row("faceLogo", folder, "faceLogoFinalName", AVATAR_NAMES[2])));
        });
        server.route("/avatar", ex -> {
            String[] parts = ex.getRequestURI().getPath().split("/"); // "", "avatar", four id parts, the file name
            long uid = 0;
            for (int i = 2; i < parts.length - 1; i++) {
                uid = uid * 200 + Long.parseLong(parts[i]);
            }
            Map<String, Object> avatar = store.first("avatars", "uid", uid);
            boolean found = avatar != null && parts.length == 7 && java.util.Arrays.asList(AVATAR_NAMES).contains(parts[6]);
            BackendServer.reply(ex, found ? 200 : 404, "image/jpeg", found ? (byte[]) avatar.get("data") : new byte[0]);
        });
        server.route("/account/modify_pwd", ex -> {
            Form form = Form.of(ex);
            Map<String, Object> account = store.first("accounts", "account", form.get("account"));
            String next = form.get("newPassword");
            boolean ok = account != null && String.valueOf(account.get("password")).equals(form.get("oldPassword"))
                    && next != null && next.length() >= 6;
            if (ok) {
                account.put("password", next);
            }
            BackendServer.replyJson(ex, ParkArea.row("result", ok ? "1" : "0"));
        });
        server.route("/im/client/version", ex -> {
            Map<String, Object> version = store.first("app_versions", "app", Form.of(ex).get("app"));
            if (version == null) {
                BackendServer.reply(ex, 404, "text/plain", "no such app".getBytes());
            } else {
                BackendServer.replyJson(ex, version);
            }
        });
    }
}
