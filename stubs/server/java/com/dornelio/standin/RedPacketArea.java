package com.dornelio.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import solvinia.protobuf.Frame.PBFrame.Cmd;
import solvinia.protobuf.circle.Circle;
import solvinia.protobuf.circle.Circle.PBRedPacket;
import solvinia.protobuf.circle.Circle.PBRedPacketTicket;

/**
 * Red packets of the park circle (red_packets: park_id, starts_in = minutes from the server's start, count, a money
 * range or physical items) and the tickets grabbed from them (red_packet_tickets: uid, red_packet_id; an empty one
 * when nothing was left). A packet can be grabbed from its start for a day, once per user.
 */
final class RedPacketArea {

    private static final int PAGE = 10;
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private RedPacketArea() {
    }

    static void register(BackendServer server) {
        Store store = server.store();
        long now = System.currentTimeMillis();
        for (Map<String, Object> p : store.rows("red_packets")) {
            p.putIfAbsent("start_timestamp", now + ((Number) p.getOrDefault("starts_in", 0)).longValue() * 60_000);
        }
        FrameTransport circle = server.circleFrame.clock("server_timestamp");
        circle.on(Cmd.Cmd_FetchRedPacket, call -> {
            Circle.PBFetchRedPacketReq req = Circle.PBFetchRedPacketReq.parseFrom(call.body);
            List<Map<String, Object>> packets = new ArrayList<>();
            for (Map<String, Object> p : store.rows("red_packets")) {
                if (!req.getSystemSender().hasId() || Store.same(p.get("park_id"), req.getSystemSender().getId())) {
                    packets.add(0, p); // newest first
                }
            }
            int from = Math.min(packets.size(), Math.max(0, req.getPage() - 1) * PAGE); // pages from 1
            Circle.PBFetchRedPacketResp.Builder resp = Circle.PBFetchRedPacketResp.newBuilder()
                    .setHasMore(packets.size() > from + PAGE).setMyTicketCount(tickets(store, call.uid).size());
            for (Map<String, Object> p : packets.subList(from, Math.min(packets.size(), from + PAGE))) {
                resp.addRedPackets(packet(store, p, call.uid));
            }
            return Transport.Answer.ok(resp.build());
        });
        circle.on(Cmd.Cmd_FetchRedPackets, call -> {
            Circle.PBFetchRedPacketsResp.Builder resp = Circle.PBFetchRedPacketsResp.newBuilder();
            for (long id : Circle.PBFetchRedPacketsReq.parseFrom(call.body).getPackectIdsList()) {
                Map<String, Object> p = store.first("red_packets", "id", id);
                if (p != null) {
                    resp.addRedPackets(packet(store, p, call.uid));
                }
            }
            return Transport.Answer.ok(resp.build());
        });
        circle.on(Cmd.Cmd_FetchRedPacketTicket, call -> {
            Circle.PBFetchRedPacketTicketReq req = Circle.PBFetchRedPacketTicketReq.parseFrom(call.body);
            List<Map<String, Object>> mine = tickets(store, req.getOwnerPassportId());
            int from = (int) Math.min(mine.size(), Math.max(0, req.getPage()) * PAGE); // pages from 0
            Circle.PBFetchRedPacketTicketResp.Builder resp = Circle.PBFetchRedPacketTicketResp.newBuilder()
                    .setHasMore(mine.size() > from + PAGE);
            for (Map<String, Object> t : mine.subList(from, Math.min(mine.size(), from + PAGE))) {
                resp.addTickets(Store.fill(PBRedPacketTicket.newBuilder(), t));
            }
            return Transport.Answer.ok(resp.build());
        });
        circle.on(Cmd.Cmd_FetchRedPacketMyTicketCount, call -> Transport.Answer.ok(
                Circle.PBFetchRedPacketMyTicketCountResp.newBuilder().setCount(tickets(store, call.uid).size()).build()));
        circle.on(Cmd.Cmd_FetchRedPacketCount, call -> Transport.Answer.ok(null)); // the frame has no reply extension for it
        circle.on(Cmd.Cmd_RobRedPacket, call -> {
            long id = Circle.PBRobRedPacketReq.parseFrom(call.body).getRedPacketId();
            Map<String, Object> p = store.first("red_packets", "id", id);
            long at = System.currentTimeMillis();
            if (store.first("accounts", "uid", call.uid) == null) {
                return Transport.Answer.error(0, "not signed in");
            }
            if (p == null || at < ParkArea.num(p.get("start_timestamp")) || at > ParkArea.num(p.get("start_timestamp")) + DAY) {
                return Transport.Answer.error(0, p == null ? "no such red packet" : "this red packet is not open");
            }
            synchronized (store) {
                List<Map<String, Object>> robbed = store.find("red_packet_tickets", "red_packet_id", id);
                if (robbed.stream().anyMatch(t -> Store.same(t.get("uid"), call.uid))) {
                    return Transport.Answer.error(0, "you have grabbed this red packet already");
                }
                Map<String, Object> t = ParkArea.row("uid", call.uid, "red_packet_id", id, "robbed_at", at,
                        "red_packet_picture_url", p.get("picture_url"));
                int won = (int) robbed.stream().filter(r -> !Boolean.TRUE.equals(r.get("empty"))).count();
                if (won >= ParkArea.num(p.get("count"))) {
                    t.put("empty", true);
                } else {
                    prize(p, won, t);
                }
                store.insert("red_packet_tickets", t).put("code", "RP" + t.get("id"));
                return Transport.Answer.ok(Circle.PBRobRedPacketResp.newBuilder().setTicket(Store.fill(PBRedPacketTicket.newBuilder(), t)).build());
            }
        });
    }

    /** The won-th prize of a packet: its physical item in turn, or money drawn from its range. */
    @SuppressWarnings("unchecked")
    private static void prize(Map<String, Object> p, int won, Map<String, Object> t) {
        List<Map<String, Object>> items = (List<Map<String, Object>>) p.get("physical_items");
        if (items != null && !items.isEmpty()) {
            Map<String, Object> item = items.get(won % items.size());
            t.put("cotent", item.get("name"));
            t.put("cost", item.get("cost"));
        } else {
            Map<String, Object> money = (Map<String, Object>) p.get("money_red_packet");
            double min = ((Number) money.get("min_cost")).doubleValue();
            double max = ((Number) money.get("max_cost")).doubleValue();
            double cost = Math.round((min + ThreadLocalRandom.current().nextDouble() * (max - min)) * 100) / 100.0;
            t.put("cotent", cost + " yuan from " + p.get("title"));
            t.put("cost", cost);
        }
    }

    private static PBRedPacket packet(Store store, Map<String, Object> p, long uid) {
        List<Map<String, Object>> robbed = store.find("red_packet_tickets", "red_packet_id", p.get("id"));
        return Store.fill(PBRedPacket.newBuilder(), p).setRobbedCount((int) robbed.stream().filter(t -> !Boolean.TRUE.equals(t.get("empty"))).count())
                .setYouHaveRobbed(robbed.stream().anyMatch(t -> Store.same(t.get("uid"), uid))).build();
    }

    /** The user's won tickets, newest first. */
    private static List<Map<String, Object>> tickets(Store store, long uid) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> t : store.find("red_packet_tickets", "uid", uid)) {
            if (!Boolean.TRUE.equals(t.get("empty"))) {
                mine.add(0, t);
            }
        }
        return mine;
    }
}
