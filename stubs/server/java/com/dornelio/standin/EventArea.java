package com.dornelio.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import solvinia.protobuf.Phpframe.PBPHPFrame.Cmd;
import solvinia.protobuf.circle.event.PhpEvents;
import solvinia.protobuf.opark.PhpOparkNewsEventService;
import solvinia.protobuf.opark.PhpOparkNewsEventService.EntryType;

/**
 * Park meet-ups (PhpEvents on the park base service: rows of meet_ups, with meet_up_followers and meet_up_signups
 * by event_id and uid), the park's activities and news (PhpOparkNewsEventService on the weal service: rows of
 * park_activities and park_news, activity_signups, news_likes) and following a park (a custom_parks row).
 */
final class EventArea {

    /** error_code of an operation the event's state or the user's role doesn't allow. */
    static final int ERR_REFUSED = 403;

    private EventArea() {
    }

    static void register(BackendServer server) {
        Store store = server.store();
        FrameTransport php = server.phpFrame;
        php.on(Cmd.Cmd_PBFetchParkEventsReq, call -> {
            PhpEvents.PBFetchParkEventsReq req = PhpEvents.PBFetchParkEventsReq.parseFrom(call.body);
            return Transport.Answer.ok(PhpEvents.PBFetchParkEventsResp.newBuilder().addAllEvents(events(store, req.getLimit(),
                    req.getBeforeId(), e -> Store.same(e.get("park_id"), req.getParkId())
                            && (String.valueOf(e.get("subject")) + e.get("content")).contains(req.getKeyword()))).build());
        });
        php.on(Cmd.Cmd_PBFetchParkEventReq, call -> {
            Map<String, Object> e = store.first("meet_ups", "id", PhpEvents.PBFetchParkEventReq.parseFrom(call.body).getEventId());
            if (e == null) {
                return Transport.Answer.error(404, "no such event");
            }
            return Transport.Answer.ok(PhpEvents.PBFetchParkEventResp.newBuilder().setEvent(event(store, e))
                    .setIsFollowed(joined(store, "meet_up_followers", e, call.uid))
                    .setIsSignedup(joined(store, "meet_up_signups", e, call.uid)).build());
        });
        php.on(Cmd.Cmd_PBOpParkEventReq, call -> {
            PhpEvents.PBOpParkEventReq req = PhpEvents.PBOpParkEventReq.parseFrom(call.body);
            Map<String, Object> e = store.first("meet_ups", "id", req.getEventId());
            int op = (int) req.getOp();
            boolean mine = e != null && Store.same(e.get("creator_uid"), call.uid);
            String table = op <= 2 ? "meet_up_signups" : "meet_up_followers";
            if (e == null || store.first("accounts", "uid", call.uid) == null) {
                return Transport.Answer.error(404, "no such event or user");
            } else if (op >= 5 && !mine) {
                return Transport.Answer.error(ERR_REFUSED, "only the organiser may do this");
            } else if (op == 1 && (Boolean.TRUE.equals(e.get("is_cancelled")) || Boolean.TRUE.equals(e.get("is_signup_closed")))) {
                return Transport.Answer.error(ERR_REFUSED, "sign-up is closed");
            } else if (op == 1 && !joined(store, table, e, call.uid) && ParkArea.num(e.get("max_people")) > 0
                    && count(store, table, e) >= ParkArea.num(e.get("max_people"))) {
                return Transport.Answer.error(ERR_REFUSED, "the event is full");
            }
            if (op == 5 || op == 6) { // the app cancels an event with op 5 and closes its sign-up with op 6
                e.put(op == 5 ? "is_cancelled" : "is_signup_closed", true);
            } else if (op % 2 == 1 && !joined(store, table, e, call.uid)) {
                store.insert(table, member(e.get("id"), call.uid));
            } else if (op % 2 == 0) {
                synchronized (store) {
                    store.rows(table).removeIf(r -> Store.same(r.get("event_id"), e.get("id")) && Store.same(r.get("uid"), call.uid));
                }
            }
            return Transport.Answer.ok(null);
        });
        php.on(Cmd.Cmd_PBCreateParkEventReq, call -> {
            if (store.first("accounts", "uid", call.uid) == null) {
                return Transport.Answer.error(ParkArea.ERR_NOT_SIGNED_IN, "not signed in");
            }
            Map<String, Object> e = CircleArea.row(PhpEvents.PBCreateParkEventReq.parseFrom(call.body));
            List<Map<String, Object>> parks = store.find("custom_parks", "uid", call.uid);
            for (Map<String, Object> p : parks) {
                if (Store.same(p.get("is_default"), 1) || !e.containsKey("park_id")) {
                    e.put("park_id", p.get("park_id"));
                }
            }
            e.put("creator_uid", call.uid);
            picture(store, e);
            store.insert("meet_ups", e);
            return Transport.Answer.ok(null);
        });
        php.on(Cmd.Cmd_PBUpdateParkEventReq, call -> {
            PhpEvents.PBUpdateParkEventReq req = PhpEvents.PBUpdateParkEventReq.parseFrom(call.body);
            Map<String, Object> e = store.first("meet_ups", "id", req.getEventId());
            if (e == null || !Store.same(e.get("creator_uid"), call.uid)) {
                return Transport.Answer.error(ERR_REFUSED, "only the organiser may change the event");
            }
            Map<String, Object> changed = CircleArea.row(req);
            changed.remove("event_id");
            e.putAll(changed);
            picture(store, e);
            return Transport.Answer.ok(null);
        });
        php.on(Cmd.Cmd_PBFetchUserGroupedParkEventsReq, call -> {
            long limit = PhpEvents.PBFetchUserGroupedParkEventsReq.parseFrom(call.body).getLimit();
            Predicate<Map<String, Object>> created = e -> Store.same(e.get("creator_uid"), call.uid);
            Predicate<Map<String, Object>> signed = e -> joined(store, "meet_up_signups", e, call.uid);
            Predicate<Map<String, Object>> followed = e -> joined(store, "meet_up_followers", e, call.uid);
            return Transport.Answer.ok(PhpEvents.PBFetchUserGroupedParkEventsResp.newBuilder()
                    .addAllCreatedEvents(events(store, limit, 0, created)).setTotalCreated(events(store, 0, 0, created).size())
                    .addAllSignedupEvents(events(store, limit, 0, signed)).setTotalSignedup(events(store, 0, 0, signed).size())
                    .addAllFollowedEvents(events(store, limit, 0, followed)).setTotalFollowed(events(store, 0, 0, followed).size())
                    .build());
        });
        php.on(Cmd.Cmd_PBFetchUserParkEventsReq, call -> {
            PhpEvents.PBFetchUserParkEventsReq req = PhpEvents.PBFetchUserParkEventsReq.parseFrom(call.body);
            String table = req.getType() == 2 ? "meet_up_signups" : "meet_up_followers";
            return Transport.Answer.ok(PhpEvents.PBFetchUserParkEventsResp.newBuilder().addAllEvents(events(store, req.getLimit(),
                    req.getBeforeId(), e -> req.getType() == 1 ? Store.same(e.get("creator_uid"), call.uid)
                            : joined(store, table, e, call.uid))).build());
        });
        php.on(Cmd.Cmd_PBFetchParkEventFollowersReq, call -> Transport.Answer.ok(PhpEvents.PBFetchParkEventFollowersResp
                .newBuilder().addAllFollowers(members(store, "meet_up_followers",
                        PhpEvents.PBFetchParkEventFollowersReq.parseFrom(call.body).getEventId())).build()));
        php.on(Cmd.Cmd_PBFetchParkEventSignupersReq, call -> Transport.Answer.ok(PhpEvents.PBFetchParkEventSignupersResp
                .newBuilder().addAllSignupers(members(store, "meet_up_signups",
                        PhpEvents.PBFetchParkEventSignupersReq.parseFrom(call.body).getEventId())).build()));

        php.on(Cmd.Cmd_PBPrkFetchEventsAndNewsListReq, call -> {
            PhpOparkNewsEventService.PBPrkFetchEventsAndNewsListReq req =
                    PhpOparkNewsEventService.PBPrkFetchEventsAndNewsListReq.parseFrom(call.body);
            List<PhpOparkNewsEventService.PBPrkFetchEventsAndNewsListResp.Wrapper> entries = new ArrayList<>();
            for (EntryType type : EntryType.values()) {
                if (!req.getType().isEmpty() && !type.name().equalsIgnoreCase(req.getType())
                        && !req.getType().equals(String.valueOf(type.getNumber()))) {
                    continue; // the kind wanted, by name or number (the list's sort sends 1 or 2); "" takes both
                }
                for (Map<String, Object> row : store.find(type == EntryType.NEWS ? "park_news" : "park_activities", "park_id", req.getParkId())) {
                    long id = CircleArea.id(row);
                    if ((req.getBeforeId() <= 0 || id < req.getBeforeId())
                            && (String.valueOf(row.get("title")) + row.get("summary") + row.get("organizer")).contains(req.getKeyword())) {
                        entries.add(entry(store, type, row, call.uid));
                    }
                }
            }
            entries.sort((a, b) -> Long.compare(entryId(b), entryId(a)));
            return Transport.Answer.ok(PhpOparkNewsEventService.PBPrkFetchEventsAndNewsListResp.newBuilder()
                    .addAllEntries(entries.subList(0, (int) Math.min(entries.size(), req.getLimit() > 0 ? req.getLimit() : 10))).build());
        });
        php.on(Cmd.Cmd_PBPrkFetchEventOrNewsDetailReq, call -> {
            PhpOparkNewsEventService.PBPrkFetchEventOrNewsDetailReq req =
                    PhpOparkNewsEventService.PBPrkFetchEventOrNewsDetailReq.parseFrom(call.body);
            Map<String, Object> row = store.first(req.getType() == EntryType.NEWS ? "park_news" : "park_activities", "id", req.getId());
            if (row == null) {
                return Transport.Answer.error(404, "no such entry");
            } else if (req.getType() == EntryType.NEWS) {
                row.put("reads", ParkArea.num(row.get("reads")) + 1);
            }
            PhpOparkNewsEventService.PBPrkFetchEventsAndNewsListResp.Wrapper w = entry(store, req.getType(), row, call.uid);
            return Transport.Answer.ok(PhpOparkNewsEventService.PBPrkFetchEventOrNewsDetailResp.newBuilder()
                    .setEvent(w.getEvent()).setNews(w.getNews()).build());
        });
        php.on(Cmd.Cmd_PBPrkSignupEventReq, call -> {
            PhpOparkNewsEventService.PBPrkSignupEventReq req = PhpOparkNewsEventService.PBPrkSignupEventReq.parseFrom(call.body);
            Map<String, Object> a = store.first("park_activities", "id", req.getEventId());
            if (a == null || store.first("accounts", "uid", call.uid) == null) {
                return Transport.Answer.error(404, "no such activity or user");
            } else if (req.getName().isEmpty() || req.getMobile().isEmpty()) {
                return Transport.Answer.error(ERR_REFUSED, "name and mobile are needed");
            } else if (joined(store, "activity_signups", a, call.uid)) {
                return Transport.Answer.error(ERR_REFUSED, "already signed up");
            } else if (ParkArea.num(a.get("max_people")) > 0 && count(store, "activity_signups", a) >= ParkArea.num(a.get("max_people"))) {
                return Transport.Answer.error(ERR_REFUSED, "the activity is full");
            }
            Map<String, Object> s = member(a.get("id"), call.uid);
            s.put("name", req.getName());
            s.put("mobile", req.getMobile());
            store.insert("activity_signups", s);
            return Transport.Answer.ok(null);
        });
        php.on(Cmd.Cmd_PBPrkOpEntryReq, call -> { // LIKE, the one operation: once per user
            Map<String, Object> news = store.first("park_news", "id", PhpOparkNewsEventService.PBPrkOpEntryReq.parseFrom(call.body).getId());
            if (news == null || store.first("accounts", "uid", call.uid) == null) {
                return Transport.Answer.error(404, "no such news or user");
            } else if (joined(store, "news_likes", news, call.uid)) {
                return Transport.Answer.error(ERR_REFUSED, "already liked");
            }
            store.insert("news_likes", member(news.get("id"), call.uid));
            news.put("likes", ParkArea.num(news.get("likes")) + 1);
            return Transport.Answer.ok(null);
        });
        php.on(Cmd.Cmd_PBPrkFollowParkReq, call -> {
            long park = PhpOparkNewsEventService.PBPrkFollowParkReq.parseFrom(call.body).getParkId();
            if (store.first("accounts", "uid", call.uid) == null || store.first("parks", "id", park) == null) {
                return Transport.Answer.error(404, "no such park or user");
            }
            synchronized (store) {
                List<Map<String, Object>> mine = store.find("custom_parks", "uid", call.uid);
                if (mine.stream().noneMatch(p -> Store.same(p.get("park_id"), park))) {
                    Map<String, Object> p = new LinkedHashMap<>();
                    p.put("uid", call.uid);
                    p.put("park_id", park);
                    p.put("is_default", mine.isEmpty() ? 1 : 0);
                    store.rows("custom_parks").add(p);
                }
            }
            return Transport.Answer.ok(null);
        });
    }

    /** The events that pass, newest first, below beforeId (0: from the newest), at most limit of them (0: all). */
    private static List<PhpEvents.Event> events(Store store, long limit, long beforeId, Predicate<Map<String, Object>> pass) {
        List<Map<String, Object>> rows;
        synchronized (store) {
            rows = new ArrayList<>(store.rows("meet_ups"));
        }
        rows.sort((a, b) -> Long.compare(CircleArea.id(b), CircleArea.id(a)));
        List<PhpEvents.Event> events = new ArrayList<>();
        for (Map<String, Object> e : rows) {
            if ((beforeId <= 0 || CircleArea.id(e) < beforeId) && pass.test(e) && (limit <= 0 || events.size() < limit)) {
                events.add(event(store, e));
            }
        }
        return events;
    }

    private static PhpEvents.Event event(Store store, Map<String, Object> e) {
        PhpEvents.Event.Builder b = Store.fill(PhpEvents.Event.newBuilder(), e)
                .setTotalFollower(count(store, "meet_up_followers", e)).setTotalSignup(count(store, "meet_up_signups", e));
        List<PhpEvents.Member> creator = members(List.of(member(e.get("id"), ParkArea.num(e.get("creator_uid")))), store);
        Map<String, Object> park = store.first("parks", "id", e.get("park_id"));
        if (park != null) {
            b.setPark(Store.fill(PhpEvents.Park.newBuilder(), park));
        }
        return (creator.isEmpty() ? b : b.setCreator(creator.get(0))).build();
    }

    private static PhpOparkNewsEventService.PBPrkFetchEventsAndNewsListResp.Wrapper entry(Store store, EntryType type,
            Map<String, Object> row, long uid) {
        PhpOparkNewsEventService.PBPrkFetchEventsAndNewsListResp.Wrapper.Builder w =
                PhpOparkNewsEventService.PBPrkFetchEventsAndNewsListResp.Wrapper.newBuilder().setType(type);
        if (type == EntryType.NEWS) {
            return w.setNews(Store.fill(PhpOparkNewsEventService.News.newBuilder(), row)).build();
        }
        return w.setEvent(Store.fill(PhpOparkNewsEventService.Event.newBuilder(), row)
                .setTotalSignup(count(store, "activity_signups", row)).setIsSignedup(joined(store, "activity_signups", row, uid))).build();
    }

    private static long entryId(PhpOparkNewsEventService.PBPrkFetchEventsAndNewsListResp.Wrapper w) {
        return w.getType() == EntryType.NEWS ? w.getNews().getId() : w.getEvent().getId();
    }

    /**
     * The picture's address: the file service's (files rows of uploads to file_upload_url, see BiddingArea) upload the
     * event names is kept for good and served under static/.
     */
    private static void picture(Store store, Map<String, Object> e) {
        Map<String, Object> f = store.first("files", "id", e.get("picture_id"));
        if (f != null) {
            f.put("kept", true);
            e.put("picture_url", "http://127.0.0.1:" + BackendServer.port() + "/files/static/" + f.get("id"));
        }
    }

    private static List<PhpEvents.Member> members(Store store, String table, long eventId) {
        return members(store.find(table, "event_id", eventId), store);
    }

    /** Members from rows of (id, uid), with the account's name and mobile. */
    private static List<PhpEvents.Member> members(List<Map<String, Object>> rows, Store store) {
        List<PhpEvents.Member> members = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            Map<String, Object> account = store.first("accounts", "uid", r.get("uid"));
            if (account != null) {
                members.add(PhpEvents.Member.newBuilder().setId(ParkArea.num(r.get("id"))).setUid(ParkArea.num(r.get("uid")))
                        .setName(String.valueOf(account.get("realname"))).setMobile(String.valueOf(account.get("account"))).build());
            }
        }
        return members;
    }

    private static Map<String, Object> member(Object eventId, long uid) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("event_id", eventId);
        m.put("uid", uid);
        return m;
    }

    private static boolean joined(Store store, String table, Map<String, Object> event, long uid) {
        return store.find(table, "event_id", event.get("id")).stream().anyMatch(r -> Store.same(r.get("uid"), uid));
    }

    private static int count(Store store, String table, Map<String, Object> event) {
        return store.find(table, "event_id", event.get("id")).size();
    }
}
