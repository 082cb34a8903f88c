package com.dornelio.standin;

import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pb.bidding.Bidding;
import pb.bidding.Bidding.PBQiDi.OfferStatus;
import pb_global.Global.PBCmd;
import pb_global.Global.PBErr;

/**
 * The bidding service (lowest unique offer wins) at boji_bidding_base_url, its ad JSON (boji_bidding_ad_url) and
 * the file service (file_upload_url, file_save_url). Seeded tables: biddings (times as minutes from the server's
 * start, opens_in / closes_in; event_id; an offer in every box_every drops a treasure box), bidding_offers,
 * bidding_events (password), bidding_box_items, bidding_cities (parent 0 = province), bidding_ads (park_id).
 * Written: bidding_offers, bidding_wins (the winner's prize and the boxes; a box's item is drawn when opened),
 * bidding_orders, bidding_feedback, files. An offer costs offer_price from the O-coin wallet; an order paid by
 * balance takes price + fee from the CNY wallet, any other order stays unpaid.
 */
final class BiddingArea {

    private static final int CNY = 1;
    private static final int O_COIN = 2;

    private final Store store;

    private BiddingArea(Store store) {
        this.store = store;
    }

    static void register(BackendServer server) {
        BiddingArea b = new BiddingArea(server.store());
        b.seedTimes(System.currentTimeMillis());
        FrameTransport t = server.biddingPayload.clock("head.timestamp");
        b.on(t, PBCmd.CmdQiDi_FetchQiDis, call -> b.fetchQiDis(Bidding.PBReqFetchQiDis.parseFrom(call.body), call.uid));
        b.on(t, PBCmd.CmdQiDi_FetchQiDi, call -> {
            Map<String, Object> q = b.store.first("biddings", "key", Bidding.PBReqFetchQiDi.parseFrom(call.body).getKey());
            return q == null ? notFound("no such bidding")
                    : Transport.Answer.ok(Bidding.PBRespFetchQiDi.newBuilder().setQidi(b.qidi(q, call.uid)).build());
        });
        b.on(t, PBCmd.CmdQiDi_FetchUserOffers, call -> b.fetchUserOffers(Bidding.PBReqFetchUserOffers.parseFrom(call.body)));
        b.on(t, PBCmd.CmdQiDi_DoOfferV2Req, call -> b.offer(Bidding.PBOfferV2Req.parseFrom(call.body).getOffer(), call.uid));
        b.on(t, PBCmd.CmdQiDi_CheckEventCodeReq, call -> {
            Map<String, Object> event = b.store.first("bidding_events", "password", Bidding.PBCheckEventCodeReq.parseFrom(call.body).getCode());
            return event == null ? Transport.Answer.error(PBErr.ErrQiDi_CheckEventCodeFailed_VALUE, "wrong code")
                    : Transport.Answer.ok(Bidding.PBCheckEventCodeResp.newBuilder().setEvent(Store.fill(Bidding.PBEvent.newBuilder(), event)).build());
        });
        b.on(t, PBCmd.CmdQiDi_CreateOrderReq, call -> b.createOrder(Bidding.PBCreateOrderReq.parseFrom(call.body), call.uid));
        // no reply message is defined for the banner, and no screen asks for it
        b.on(t, PBCmd.CmdQiDi_FetchBannerReq, call -> Transport.Answer.ok(null));
        b.on(t, PBCmd.CmdQiDi_FetchCityReq, call -> {
            Bidding.PBFetchCityReq req = Bidding.PBFetchCityReq.parseFrom(call.body);
            Bidding.PBFetchCityResp.Builder resp = Bidding.PBFetchCityResp.newBuilder();
            for (Map<String, Object> city : b.store.find("bidding_cities", "parent", req.getCityId() != 0 ? req.getCityId() : req.getProvinceId())) {
                resp.addCities(Store.fill(Bidding.PBCities.newBuilder(), city));
            }
            return Transport.Answer.ok(resp.build());
        });
        b.on(t, PBCmd.CmdQiDi_FetchOrderByIdReq, call -> {
            Map<String, Object> order = b.order("id", Bidding.PBFetchOrderByIdReq.parseFrom(call.body).getId(), call.uid);
            return order == null ? notFound("no such order")
                    : Transport.Answer.ok(Bidding.PBFetchOrderByIdResp.newBuilder().setOrders(Store.fill(Bidding.PBQiDiOrder.newBuilder(), order)).build());
        });
        b.on(t, PBCmd.CmdQiDi_DoSignOrderReq, call -> {
            Bidding.PBDoSignOrderReq req = Bidding.PBDoSignOrderReq.parseFrom(call.body);
            Map<String, Object> order = b.order("order_number", req.getOrderNumber(), call.uid);
            if (order == null) {
                return notFound("no such order");
            }
            order.put("status", Bidding.OrderStatus.Type_Done_VALUE);
            return Transport.Answer.ok(Bidding.PBDoSignOrderResp.newBuilder().setOrder(Store.fill(Bidding.PBQiDiOrder.newBuilder(), order)).build());
        });
        b.on(t, PBCmd.CmdQiDi_SendFeedbackReq, call -> b.sendFeedback(Bidding.PBSendFeedbackReq.parseFrom(call.body).getContent(), call.uid));
        b.on(t, PBCmd.CmdQiDi_FetchFeedbackByOrderIdReq, call -> {
            long orderId = Bidding.PBFetchFeedbackByOrderIdReq.parseFrom(call.body).getOrderId();
            return b.order("id", orderId, call.uid) == null ? notFound("no such order")
                    : Transport.Answer.ok(Bidding.PBFetchFeedbackByOrderIdResp.newBuilder().addAllContents(b.thread(orderId)).build());
        });
        b.on(t, PBCmd.CmdQiDi_FetchOrdersReq, call -> {
            Bidding.PBFetchOrdersReq req = Bidding.PBFetchOrdersReq.parseFrom(call.body);
            List<Map<String, Object>> orders = new ArrayList<>();
            for (Map<String, Object> o : b.store.find("bidding_orders", "passport_id", call.uid)) {
                if (req.getStatus() == Bidding.OrderStatus.Type_Default || Store.same(o.get("status"), req.getStatus().getNumber())) {
                    orders.add(0, o);
                }
            }
            Bidding.PBFetchOrdersResp.Builder resp = Bidding.PBFetchOrdersResp.newBuilder();
            for (Map<String, Object> o : page(orders, req.getPage(), req.getLimit())) {
                resp.addOrders(Store.fill(Bidding.PBQiDiOrder.newBuilder(), o));
            }
            return Transport.Answer.ok(resp.setPages(pages(orders, req.getLimit())).build());
        });
        b.on(t, PBCmd.CmdQiDi_OpenBoxReq, call -> b.openBox(Bidding.PBOpenBoxReq.parseFrom(call.body).getQidiId(), call.uid));
        b.on(t, PBCmd.CmdQiDi_FetchUserBoxCount, call -> Transport.Answer.ok(Bidding.PBFetchUserBoxCountResp.newBuilder()
                .setBoxCount(b.boxes(Bidding.PBFetchUserBoxCountReq.parseFrom(call.body).getQidiId(), call.uid, false).size()).build()));
        b.on(t, PBCmd.CmdQiDi_FetchUserBoxItems, call -> {
            Bidding.PBFetchUserBoxItemsReq req = Bidding.PBFetchUserBoxItemsReq.parseFrom(call.body);
            Bidding.PBFetchUserBoxItemsResp.Builder resp = Bidding.PBFetchUserBoxItemsResp.newBuilder();
            for (Map<String, Object> box : b.boxes(req.getQidiId(), call.uid, null)) {
                long accepted = ParkArea.num(box.get("is_accept"));
                if ((req.getOnlyAccept() != 1 || accepted == 1) && (req.getOnlyUnaccept() != 1 || accepted == 0)) {
                    resp.addWinUsers(Store.fill(Bidding.PBWinUser.newBuilder(), box));
                }
            }
            return Transport.Answer.ok(resp.build());
        });
        server.route("/bidding/ad", ex -> {
            String park = String.valueOf(Form.of(ex).get("parkId"));
            List<Object> ads = new ArrayList<>();
            for (Map<String, Object> ad : b.store.rows("bidding_ads")) {
                if (String.valueOf(ad.get("park_id")).equals(park)) {
                    ads.add(ad);
                }
            }
            BackendServer.replyJson(ex, Collections.singletonMap("data", Collections.singletonMap("ad", ads)));
        });
        server.route("/files/upload", b::upload);
        server.route("/files/save", b::save);
        server.route("/files/tmp", b::download);
        server.route("/files/static", b::download);
    }

    /** Registers a command that runs with the store locked, so a request reads and writes it as one step. */
    private void on(FrameTransport t, PBCmd cmd, Transport.Command handler) {
        t.on(cmd, call -> {
            synchronized (store) {
                return handler.run(call);
            }
        });
    }

    private void seedTimes(long now) {
        for (Map<String, Object> q : store.rows("biddings")) {
            q.putIfAbsent("will_open_at", now + 60000L * ParkArea.num(q.get("opens_in")));
            q.putIfAbsent("will_close_at", now + 60000L * ParkArea.num(q.get("closes_in")));
            for (Map<String, Object> offer : store.find("bidding_offers", "qidi_id", q.get("id"))) {
                offer.putIfAbsent("created_at", q.get("will_open_at"));
            }
        }
    }

    private Transport.Answer fetchQiDis(Bidding.PBReqFetchQiDis req, long viewer) {
        List<Map<String, Object>> found = new ArrayList<>();
        int notClosed = 0;
        long me = req.getPassportIdOffered();
        for (Map<String, Object> q : store.rows("biddings")) {
            boolean inEvent = req.getEventId() != 0 ? ParkArea.num(q.get("event_id")) == req.getEventId()
                    : req.hasPassportIdOffered() || ParkArea.num(q.get("event_id")) == 0;
            if (!inEvent || req.hasPassportIdOffered() && offers(q.get("id"), me).isEmpty()
                    || req.getOnlyWins() && (winner(q) == null || ParkArea.num(winner(q).get("uid")) != me)) {
                continue;
            }
            found.add(q);
            notClosed += System.currentTimeMillis() < ParkArea.num(q.get("will_close_at")) ? 1 : 0;
        }
        Bidding.PBRespFetchQiDis.Builder resp = Bidding.PBRespFetchQiDis.newBuilder()
                .setPages(pages(found, req.getLimit())).setNotClosed(notClosed);
        for (Map<String, Object> q : page(found, req.getPage(), req.getLimit())) {
            resp.addQidis(qidi(q, viewer));
        }
        Map<String, Object> event = store.first("bidding_events", "id", req.getEventId());
        if (event != null) {
            resp.setEvent(Store.fill(Bidding.PBEvent.newBuilder(), event));
        }
        return Transport.Answer.ok(resp.build());
    }

    /** A bidding as the viewer sees it: the winner alone sees the prize as won (Fired) or claimed (Received). */
    private Bidding.PBQiDi qidi(Map<String, Object> q, long viewer) {
        long now = System.currentTimeMillis();
        Bidding.PBQiDi.Builder b = Store.fill(Bidding.PBQiDi.newBuilder(), q)
                .setMineOfferCount(offers(q.get("id"), viewer).size());
        Map<String, Object> win = winner(q);
        if (now < ParkArea.num(q.get("will_open_at"))) {
            b.setOffserStatus(OfferStatus.Type_Nil);
        } else if (now < ParkArea.num(q.get("will_close_at"))) {
            b.setOffserStatus(OfferStatus.Type_InProgress);
        } else if (win != null && ParkArea.num(win.get("uid")) == viewer) {
            b.setOffserStatus(ParkArea.num(win.get("is_accept")) == 1 ? OfferStatus.Type_Received : OfferStatus.Type_Fired)
                    .setWinUserId(ParkArea.num(win.get("id"))).setOrderId(ParkArea.num(win.get("order_id")));
        } else {
            b.setOffserStatus(OfferStatus.Type_Closed);
        }
        if (win != null) {
            b.setWinOffer(Store.fill(Bidding.PBOffer.newBuilder(), (Map<String, ?>) q.get("win_offer")));
        }
        return b.build();
    }

    /**
     * The winner's prize row of a closed bidding, made when first asked for after the close: the lowest price
     * that one offer alone gives. Null while open or without such an offer.
     */
    private Map<String, Object> winner(Map<String, Object> q) {
        if (!q.containsKey("win") && System.currentTimeMillis() >= ParkArea.num(q.get("will_close_at"))) {
            List<Map<String, Object>> all = store.find("bidding_offers", "qidi_id", q.get("id"));
            Map<String, Object> best = null;
            for (Map<String, Object> o : all) {
                if (samePrice(all, o.get("price")) == 1 && (best == null || cents(o.get("price")) < cents(best.get("price")))) {
                    best = o;
                }
            }
            Map<String, Object> win = null;
            if (best != null) {
                q.put("win_offer", best);
                win = store.insert("bidding_wins", ParkArea.row("qidi_id", q.get("id"), "uid", best.get("passport_id"), "main", true,
                        "is_opened", 1, "is_accept", 0, "box_item_name", q.get("title"), "price", best.get("price"),
                        "fee", q.get("fee"), "product_url", ((Map<?, ?>) q.getOrDefault("icon_pic", new HashMap<>())).get("url"),
                        "created_at", q.get("will_close_at")));
            }
            q.put("win", win);
        }
        return (Map<String, Object>) q.get("win");
    }

    private Transport.Answer fetchUserOffers(Bidding.PBReqFetchUserOffers req) {
        List<Map<String, Object>> mine = offers(req.getQidiId(), req.getPassportId());
        List<Map<String, Object>> all = store.find("bidding_offers", "qidi_id", req.getQidiId());
        Bidding.PBRespFetchUserOffers.Builder resp = Bidding.PBRespFetchUserOffers.newBuilder().setTotalOfferCount(mine.size());
        for (int i = mine.size() - 1; i >= 0 && resp.getOffersCount() < (req.getLimit() > 0 ? req.getLimit() : mine.size()); i--) {
            Map<String, Object> o = mine.get(i);
            if (req.getBeforeIndex() <= 0 || ParkArea.num(o.get("index")) < req.getBeforeIndex()) {
                resp.addOffers(Store.fill(Bidding.PBRespFetchUserOffers.Offer.newBuilder(), o)
                        .setSamePriceCount(samePrice(all, o.get("price"))).setLowerSinglePriceCount(lowerSingle(all, o.get("price"))));
            }
        }
        return Transport.Answer.ok(resp.build());
    }

    private Transport.Answer offer(Bidding.PBOffer req, long uid) {
        Map<String, Object> q = store.first("biddings", "id", req.getQidiId());
        long now = System.currentTimeMillis();
        if (q == null) {
            return notFound("no such bidding");
        }
        if (now < ParkArea.num(q.get("will_open_at")) || now >= ParkArea.num(q.get("will_close_at"))) {
            return Transport.Answer.error(PBErr.ErrQiDi_QiDiClosedAlready_VALUE, "the bidding is not open");
        }
        List<Map<String, Object>> mine = offers(q.get("id"), uid);
        if (samePrice(mine, req.getPrice()) > 0) {
            return Transport.Answer.error(PBErr.ErrQiDi_HasOfferedSamePrice_VALUE, "you have offered this price");
        }
        if (!pay(uid, O_COIN, ((Number) q.getOrDefault("offer_price", 0)).doubleValue())) {
            return Transport.Answer.error(PBErr.ErrQiDi_PayAccBalacneNotEnough_VALUE, "not enough O-coins");
        }
        Map<String, Object> account = store.first("accounts", "uid", uid);
        store.insert("bidding_offers", ParkArea.row("qidi_id", q.get("id"), "passport_id", uid, "price", req.getPrice(),
                "nick_name", account == null ? "" : account.get("realname"), "phone", account == null ? "" : account.get("account"),
                "created_at", now, "index", mine.size() + 1));
        List<Map<String, Object>> all = store.find("bidding_offers", "qidi_id", q.get("id"));
        long every = ParkArea.num(q.get("box_every"));
        boolean hit = every > 0 && all.size() % every == 0;
        if (hit) {
            store.insert("bidding_wins", ParkArea.row("qidi_id", q.get("id"), "uid", uid, "is_opened", 0, "is_accept", 0, "created_at", now));
        }
        return Transport.Answer.ok(Bidding.PBOfferV2Resp.newBuilder().setSamePriceCount(samePrice(all, req.getPrice()))
                .setLowerSinglePriceCount(lowerSingle(all, req.getPrice())).setIsHit(hit ? 1 : 0).build());
    }

    /** Opens the user's first closed box of a bidding, drawing the box items in turn. */
    private Transport.Answer openBox(long qidiId, long uid) {
        List<Map<String, Object>> closed = boxes(qidiId, uid, false);
        Bidding.PBOpenBoxResp.Builder resp = Bidding.PBOpenBoxResp.newBuilder();
        List<Map<String, Object>> items = store.find("bidding_box_items", "qidi_id", qidiId);
        if (!closed.isEmpty() && !items.isEmpty()) {
            int drawn = 0;
            for (Map<String, Object> w : store.find("bidding_wins", "qidi_id", qidiId)) {
                drawn += w.get("main") == null && ParkArea.num(w.get("is_opened")) == 1 ? 1 : 0;
            }
            Map<String, Object> box = closed.remove(0);
            Map<String, Object> item = items.get(drawn % items.size());
            for (String f : new String[] {"box_type_id", "box_item_name", "product_url", "price", "fee"}) {
                box.put(f, item.get(f));
            }
            box.put("is_opened", 1);
            resp.setWinUser(Store.fill(Bidding.PBWinUser.newBuilder(), box));
        }
        return Transport.Answer.ok(resp.setBoxCount(closed.size()).build());
    }

    /** The user's boxes of a bidding: opened or closed ones, or all (opened null). */
    private List<Map<String, Object>> boxes(long qidiId, long uid, Boolean opened) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> w : store.find("bidding_wins", "qidi_id", qidiId)) {
            if (w.get("main") == null && ParkArea.num(w.get("uid")) == uid && (opened == null || opened == (ParkArea.num(w.get("is_opened")) == 1))) {
                found.add(w);
            }
        }
        return found;
    }

    /** Claims a prize (the bidding's or an opened box's): once, by its winner; paid now by balance or left unpaid. */
    private Transport.Answer createOrder(Bidding.PBCreateOrderReq req, long uid) {
        Bidding.PBQiDiOrder o = req.getOrder();
        Map<String, Object> win = store.first("bidding_wins", "id", o.getWinUserId());
        if (win == null || ParkArea.num(win.get("uid")) != uid || ParkArea.num(win.get("is_opened")) != 1) {
            return notFound("no such prize");
        }
        if (ParkArea.num(win.get("is_accept")) == 1) {
            return Transport.Answer.error(PBErr.ErrQiDi_QiDiOrderExist_VALUE, "the prize is claimed already");
        }
        double price = ((Number) win.getOrDefault("price", 0)).doubleValue();
        double fee = ((Number) win.getOrDefault("fee", 0)).doubleValue();
        boolean byBalance = o.getPayType() == Bidding.PayType.Type_Balance;
        if (byBalance && !pay(uid, CNY, price + fee)) {
            return Transport.Answer.error(PBErr.ErrQiDi_PayAccBalacneNotEnough_VALUE, "not enough balance");
        }
        Map<String, Object> order = store.insert("bidding_orders", ParkArea.row("win_user_id", win.get("id"), "passport_id", uid,
                "real_name", o.getRealName(), "phone", o.getPhone(), "addrress", o.getAddrress(), "pay_type", o.getPayType().getNumber(),
                "bidding_id", win.get("qidi_id"), "product_name", win.get("box_item_name"), "product_img", win.get("product_url"),
                "win_offer_price", price, "fee", fee, "accept", req.getAccept().getNumber(), "created_at", System.currentTimeMillis(),
                "status", (byBalance ? Bidding.OrderStatus.Type_Ready : Bidding.OrderStatus.Type_Default).getNumber(),
                "pay_status", (byBalance ? Bidding.PayStatus.Type_Success : Bidding.PayStatus.Type_Paying).getNumber()));
        order.put("order_number", "QD" + order.get("id"));
        win.put("is_accept", 1);
        win.put("order_id", order.get("id"));
        return Transport.Answer.ok(Bidding.PBCreateOrderResp.newBuilder().setOrder(Store.fill(Bidding.PBQiDiOrder.newBuilder(), order)).build());
    }

    /** A complaint on one's own order, or a reply in its thread; the thread comes back whole. */
    private Transport.Answer sendFeedback(Bidding.FeedbackContent c, long uid) {
        if (order("id", c.getQidiOrderId(), uid) == null) {
            return notFound("no such order");
        }
        Bidding.FeedbackUser u = c.getUser();
        Map<String, Object> row = store.insert("bidding_feedback", ParkArea.row("content", c.getContent(), "qidi_order_id", c.getQidiOrderId(),
                "is_reply", c.getIsReply(), "feedback_user_id", c.getFeedbackUserId(), "created_at", System.currentTimeMillis(),
                "user", ParkArea.row("uid", u.getUid() != 0 ? u.getUid() : uid, "fullname", u.getFullname(), "phone", u.getPhone(),
                        "order_id", c.getQidiOrderId(), "images", new ArrayList<>(u.getImagesList()))));
        if (!c.getIsReply()) {
            row.put("feedback_user_id", ParkArea.num(row.get("id")));
        }
        return Transport.Answer.ok(Bidding.PBSendFeedbackResp.newBuilder().addAllContents(thread(c.getQidiOrderId())).build());
    }

    private List<Bidding.FeedbackContent> thread(long orderId) {
        List<Bidding.FeedbackContent> thread = new ArrayList<>();
        for (Map<String, Object> f : store.find("bidding_feedback", "qidi_order_id", orderId)) {
            thread.add(Store.fill(Bidding.FeedbackContent.newBuilder(), f).build());
        }
        return thread;
    }

    private Map<String, Object> order(String field, Object value, long uid) {
        Map<String, Object> order = store.first("bidding_orders", field, value);
        return order != null && ParkArea.num(order.get("passport_id")) == uid ? order : null;
    }

    /** Takes an amount from the user's wallet of a currency; false (and nothing taken) when it holds less. */
    private boolean pay(long uid, int currency, double amount) {
        for (Map<String, Object> wallet : store.find("wallets", "uid", uid)) {
            double balance = ((Number) wallet.get("balance")).doubleValue();
            if (Store.same(wallet.get("curr_type"), currency) && balance >= amount) {
                wallet.put("balance", balance - amount);
                return true;
            }
        }
        return amount <= 0;
    }

    private List<Map<String, Object>> offers(Object qidiId, long uid) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> o : store.find("bidding_offers", "qidi_id", qidiId)) {
            if (ParkArea.num(o.get("passport_id")) == uid) {
                mine.add(o);
            }
        }
        return mine;
    }

    private static int samePrice(List<Map<String, Object>> offers, Object price) {
        int n = 0;
        for (Map<String, Object> o : offers) {
            n += cents(o.get("price")) == cents(price) ? 1 : 0;
        }
        return n;
    }

    /** How many lower prices one offer alone gives. */
    private static int lowerSingle(List<Map<String, Object>> offers, Object price) {
        Map<Long, Integer> counts = new HashMap<>();
        for (Map<String, Object> o : offers) {
            counts.merge(cents(o.get("price")), 1, Integer::sum);
        }
        int n = 0;
        for (Map.Entry<Long, Integer> e : counts.entrySet()) {
            n += e.getKey() < cents(price) && e.getValue() == 1 ? 1 : 0;
        }
        return n;
    }

    private static long cents(Object price) {
        return Math.round(((Number) price).doubleValue() * 100);
    }

    private static <T> List<T> page(List<T> rows, int page, int limit) {
        int size = limit > 0 ? limit : Math.max(1, rows.size());
        int from = Math.min(rows.size(), (Math.max(1, page) - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static int pages(List<?> rows, int limit) {
        return limit > 0 ? (rows.size() + limit - 1) / limit : 1;
    }

    private static Transport.Answer notFound(String detail) {
        return Transport.Answer.error(PBErr.ErrQiDi_QiDiNotFound_VALUE, detail);
    }

    // the file service: an upload (multipart "uploadfile") is kept for a while; save keeps it for good

    private void upload(HttpExchange ex) throws java.io.IOException {
        byte[] data = Form.of(ex).files.get("uploadfile");
        if (data == null) {
            BackendServer.replyJson(ex, ParkArea.row("title", "0", "items", new ArrayList<>()));
            return;
        }
        Map<String, Object> file = store.insert("files", ParkArea.row("data", data, "kept", false));
        BackendServer.replyJson(ex, ParkArea.row("title", "1", "items", Collections.singletonList(
                ParkArea.row("id", String.valueOf(file.get("id")), "name", "uploadfile", "title", base(ex) + "tmp/" + file.get("id")))));
    }

    private void save(HttpExchange ex) throws java.io.IOException {
        String url = String.valueOf(Form.of(ex).get("url"));
        Map<String, Object> file = url.startsWith(base(ex) + "tmp/") ? store.first("files", "id", id(url)) : null;
        if (file == null) {
            BackendServer.replyJson(ex, ParkArea.row("code", "1", "result", "fail", "message", "no such upload"));
            return;
        }
        file.put("kept", true);
        BackendServer.replyJson(ex, ParkArea.row("code", "0", "result", "success", "baseUrl", base(ex),
                "uploadedFiles", Collections.singletonList(ParkArea.row("staticPath", "static/" + file.get("id")))));
    }

    private void download(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, Object> file = store.first("files", "id", id(path));
        if (file == null || path.startsWith("/files/static/") && !Boolean.TRUE.equals(file.get("kept"))) {
            BackendServer.reply(ex, 404, "text/plain", ("no file " + path).getBytes());
        } else {
            BackendServer.reply(ex, 200, "application/octet-stream", (byte[]) file.get("data"));
        }
    }

    private static String base(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host") + "/files/";
    }

    private static Long id(String url) {
        try {
            return Long.valueOf(url.substring(url.lastIndexOf('/') + 1));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
