package com.dornelio.standin;

import com.google.protobuf.ByteString;
import com.google.protobuf.Message;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.pb.opendoor.IGuardManage.IGuardFrame;
import com.pb.opendoor.OpenDoorBody;
import com.pb.opendoor.OpenDoorFrame;

/**
 * Door access: the guard service (bare IGuardFrame messages posted to …/api/cmd/&lt;name&gt;, answered with the
 * matching *Resp, commonResp.result 1 when done) and the door key (OpenDoorFrame.Package at /api/guard/cmd).
 * Seeded: guard_groups (unitId = park), guard_members (by mobile, which is an account's "account"; manager),
 * doors (mac, unitId, secret). Written: guard_members, guard_visitor_auths (mobile, deviceId), guard_applications.
 * A door opens for a member of its park ("1") and for a visitor authorised at that door ("0"); anyone else gets
 * "-1" and no key. The key is the SHA-256 of the door's secret and the key the lock gave, so only the lock's
 * own challenge is answered.
 */
final class DoorArea {

    private final Store store;

    private DoorArea(Store store) {
        this.store = store;
    }

    static void register(BackendServer server) {
        DoorArea d = new DoorArea(server.store());
        server.route("/api/cmd", ex -> {
            String path = ex.getRequestURI().getPath();
            Message resp;
            try {
                resp = d.guard(path.substring(path.lastIndexOf('/') + 1), BackendServer.body(ex));
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                throw new java.io.IOException(e);
            }
            if (resp == null) {
                BackendServer.reply(ex, 404, "text/plain", ("stand-in: no guard command " + path).getBytes());
            } else {
                BackendServer.reply(ex, 200, "application/octet-stream", resp.toByteArray());
            }
        });
        server.doorPackage.on(OpenDoorFrame.Command.IOTApiDeviceOpenRegiste, call -> {
            OpenDoorBody.IOTApiDeviceOpenReq req = OpenDoorBody.IOTApiDeviceOpenReq.parseFrom(call.body);
            Map<String, Object> door = null; // the app sends the scanned code's address, colons or not
            for (Map<String, Object> row : d.store.rows("doors")) {
                if (String.valueOf(row.get("mac")).replace(":", "").equals(req.getDeviceMac().replace(":", "").toUpperCase())) {
                    door = row;
                }
            }
            if (door == null) {
                return Transport.Answer.error(0, "unknown device");
            }
            OpenDoorBody.IOTApiDeviceOpenResp.Builder resp = OpenDoorBody.IOTApiDeviceOpenResp.newBuilder().setErrorCode("1")
                    .setUnitId(((Number) door.get("unitId")).longValue());
            String status = d.access(req.getUid(), door);
            resp.setStatus(status);
            if (!status.startsWith("-")) {
                MessageDigest sha = MessageDigest.getInstance("SHA-256");
                sha.update(String.valueOf(door.get("secret")).getBytes(StandardCharsets.UTF_8));
                resp.setGuardKey(ByteString.copyFrom(Arrays.copyOf(sha.digest(req.getGuardKey().toByteArray()), 16)));
            }
            return Transport.Answer.ok(resp.build());
        });
    }

    /** "1" for a member of the door's park, "0" for a visitor authorised at the door, else "-1". */
    private String access(long uid, Map<String, Object> door) {
        Map<String, Object> account = store.first("accounts", "uid", uid);
        String mobile = account == null ? null : (String) account.get("account");
        if (member(mobile, door.get("unitId")) != null) {
            return "1";
        }
        for (Map<String, Object> a : store.find("guard_visitor_auths", "mobile", mobile)) {
            if (a.get("deviceId").equals(door.get("deviceId"))) {
                return "0";
            }
        }
        return "-1";
    }

    private Map<String, Object> member(Object mobile, Object unitId) {
        for (Map<String, Object> m : store.find("guard_members", "memberMobile", mobile)) {
            if (Store.same(m.get("memberParkId"), unitId)) {
                return m;
            }
        }
        return null;
    }

    /** The reply to a guard command, or null for an unknown command. */
    private Message guard(String name, byte[] body) throws com.google.protobuf.InvalidProtocolBufferException {
        switch (name) {
            case "checkMember": {
                IGuardFrame.CheckMemberReq req = IGuardFrame.CheckMemberReq.parseFrom(body);
                Map<String, Object> me = me(req.getCommonReq(), req.getUnitId());
                return IGuardFrame.CheckMemberResp.newBuilder().setCommonResp(done(null))
                        .setFlag(me != null && Boolean.TRUE.equals(me.get("manager")) ? 1 : 0).build();
            }
            case "fetchMemberList": {
                IGuardFrame.FetchMemberListReq req = IGuardFrame.FetchMemberListReq.parseFrom(body);
                IGuardFrame.FetchMemberListResp.Builder resp = IGuardFrame.FetchMemberListResp.newBuilder();
                if (!manager(req.getCommonReq(), req.getUnitId())) {
                    return resp.setCommonResp(done("not a member manager")).build();
                }
                for (Map<String, Object> m : store.find("guard_members", "memberParkId", req.getUnitId())) {
                    if ((m.get("memberName") + " " + m.get("memberMobile")).contains(req.getQueryKey())) {
                        resp.addMemberList(Store.fill(IGuardFrame.IguardMemberTo.newBuilder(), m));
                    }
                }
                return resp.setCommonResp(done(null)).build();
            }
            case "saveMember": {
                IGuardFrame.SaveMemberReq req = IGuardFrame.SaveMemberReq.parseFrom(body);
                IGuardFrame.IguardMemberTo m = req.getMember();
                String why = !manager(req.getCommonReq(), m.getMemberParkId()) ? "not a member manager"
                        : m.getMemberName().trim().isEmpty() || !m.getMemberMobile().matches("1\\d{10}") ? "a name and a mobile number, please"
                        : member(m.getMemberMobile(), m.getMemberParkId()) != null ? "already a member" : null;
                if (why == null) {
                    Map<String, Object> row = MallArea.row(m);
                    store.insert("guard_members", row).put("uuId", "gm-" + row.get("id"));
                }
                return IGuardFrame.SaveMemberResp.newBuilder().setCommonResp(done(why)).build();
            }
            case "delMember": {
                IGuardFrame.DelMemberReq req = IGuardFrame.DelMemberReq.parseFrom(body);
                Map<String, Object> m = store.first("guard_members", "uuId", req.getUuId());
                String why = m == null ? "no such member"
                        : !manager(req.getCommonReq(), ((Number) m.get("memberParkId")).longValue()) ? "not a member manager" : null;
                if (why == null) {
                    store.delete("guard_members", "uuId", req.getUuId());
                }
                return IGuardFrame.DelMemberResp.newBuilder().setCommonResp(done(why)).build();
            }
            case "initAuth": {
                IGuardFrame.InitAuthReq req = IGuardFrame.InitAuthReq.parseFrom(body);
                return IGuardFrame.InitAuthAllResp.newBuilder().setCommonResp(done(null))
                        .setFlag(me(req.getCommonReq(), req.getUnitId()) != null ? 1 : 0).build();
            }
            case "initAuthAll": {
                IGuardFrame.InitAuthALLReq req = IGuardFrame.InitAuthALLReq.parseFrom(body);
                IGuardFrame.InitAuthAllResp.Builder resp = IGuardFrame.InitAuthAllResp.newBuilder().setCommonResp(done(null));
                for (Map<String, Object> m : store.find("guard_members", "memberMobile", mobile(req.getCommonReq()))) {
                    IGuardFrame.IUnitTo.Builder unit = IGuardFrame.IUnitTo.newBuilder();
                    for (Map<String, Object> door : store.find("doors", "unitId", m.get("memberParkId"))) {
                        unit.addDeviceList(Store.fill(IGuardFrame.IguardDeviceTo.newBuilder(), door));
                    }
                    resp.setFlag(1).addUnitList(unit);
                }
                return resp.build();
            }
            case "saveAuth": {
                IGuardFrame.SaveAuthReq req = IGuardFrame.SaveAuthReq.parseFrom(body);
                String mobile = req.getMember().getMemberMobile();
                List<String> doors = Arrays.asList(req.getDevice().split(","));
                String why = !mobile.matches("1\\d{10}") ? "a mobile number, please" : req.getDevice().isEmpty() ? "no door" : null;
                for (String id : doors) {
                    Map<String, Object> door = store.first("doors", "deviceId", id.trim());
                    if (why == null && (door == null || me(req.getCommonReq(), ((Number) door.get("unitId")).longValue()) == null)) {
                        why = "no right to door " + id;
                    }
                }
                for (String id : why == null ? doors : List.<String>of()) {
                    Map<String, Object> auth = new LinkedHashMap<>();
                    auth.put("mobile", mobile);
                    auth.put("deviceId", id.trim());
                    auth.put("by", req.getCommonReq().getUserId());
                    store.insert("guard_visitor_auths", auth);
                }
                return IGuardFrame.SaveAuthResp.newBuilder().setCommonResp(done(why)).build();
            }
            case "fetchGroupList": {
                IGuardFrame.FetchGroupListReq req = IGuardFrame.FetchGroupListReq.parseFrom(body);
                IGuardFrame.FetchGroupListResp.Builder resp = IGuardFrame.FetchGroupListResp.newBuilder().setCommonResp(done(null));
                for (Map<String, Object> g : store.find("guard_groups", "unitId", req.getUnitId())) {
                    if (String.valueOf(g.get("groupName")).toLowerCase().contains(req.getQueryKey().toLowerCase())) {
                        resp.addGroupList(Store.fill(IGuardFrame.IguardGroupTo.newBuilder(), g));
                    }
                }
                return resp.build();
            }
            case "applyMember": {
                IGuardFrame.ApplyMemberReq req = IGuardFrame.ApplyMemberReq.parseFrom(body);
                Map<String, Object> g = store.first("guard_groups", "uuId", req.getGroupUUId());
                String why = g == null ? "no such organisation" : mobile(req.getCommonReq()) == null ? "not signed in"
                        : req.getName().trim().isEmpty() ? "a name, please" : null;
                IGuardFrame.ApplyMemberResp.Builder resp = IGuardFrame.ApplyMemberResp.newBuilder().setCommonResp(done(why));
                if (why == null) {
                    Map<String, Object> apply = MallArea.row(req);
                    apply.put("mobile", mobile(req.getCommonReq()));
                    store.insert("guard_applications", apply);
                    resp.setAdminName((String) g.get("adminName")).setAdminMobile((String) g.get("adminMobile"));
                }
                return resp.build();
            }
            default:
                return null;
        }
    }

    private String mobile(IGuardFrame.CommonReq common) {
        Map<String, Object> account = store.first("accounts", "uid", common.getUserId());
        return account == null ? null : (String) account.get("account");
    }

    private Map<String, Object> me(IGuardFrame.CommonReq common, long unitId) {
        String mobile = mobile(common);
        return mobile == null ? null : member(mobile, unitId);
    }

    private boolean manager(IGuardFrame.CommonReq common, long unitId) {
        Map<String, Object> me = me(common, unitId);
        return me != null && Boolean.TRUE.equals(me.get("manager"));
    }

    private static IGuardFrame.CommonResp done(String why) {
        return IGuardFrame.CommonResp.newBuilder().setResult(why == null ? 1 : 0).setMessage(why == null ? "" : why).build();
    }
}
