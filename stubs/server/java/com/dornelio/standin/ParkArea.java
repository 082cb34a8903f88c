package com.dornelio.standin;

import java.util.Map;

import solvinia.protobuf.Phpframe.PBPHPFrame.Cmd;
import solvinia.protobuf.circle.PhpParks;

/** The user's own park list (Cmd_FetchMyCustomParksReq), from the custom_parks rows of the frame's user. */
final class ParkArea {

    /** error_code of a frame from no known user. */
    static final int ERR_NOT_SIGNED_IN = 401;

    private ParkArea() {
    }

    static void register(BackendServer server) {
        Store store = server.store();
        server.phpFrame.on(Cmd.Cmd_FetchMyCustomParksReq, call -> {
            if (store.first("accounts", "uid", call.uid) == null) {
                return Transport.Answer.error(ERR_NOT_SIGNED_IN, "not signed in");
            }
            PhpParks.PBFetchMyCustomParksResp.Builder resp = PhpParks.PBFetchMyCustomParksResp.newBuilder();
            for (Map<String, Object> mine : store.find("custom_parks", "uid", call.uid)) {
                Map<String, Object> park = store.first("parks", "id", mine.get("park_id"));
                PhpParks.CustomParkLists.Builder item = Store.fill(PhpParks.CustomParkLists.newBuilder(), mine);
                if (park != null) {
                    item.setParkName(String.valueOf(park.get("name")));
                }
                resp.addParkLists(item);
            }
            return Transport.Answer.ok(resp.build());
        });
    }
}
