/*
 * Answers the app's mall commands with canned data: register binds each StoreFrame command to a
 * handler that parses its request, reads or writes rows of the shared Store, and replies through
 * ok or fail. It also serves small HTML sale and share pages and a JSON share reply over HTTP.
 * Handlers that change carts, orders, stock, payments or wallets do so inside synchronized
 * (store), so each change happens as one step. Orders are tied to their payment row by payNo. The
 * static pay settles the mall_orders and service_orders rows that share that payNo.
 */
package com.dornelio.standin;

import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pb.oshop.api.protobuf.store.StoreBody;
import pb.oshop.api.protobuf.store.StoreParkBody;
import pb.oshop.api.protobuf.store.StoreStub.StoreFrame.Cmd;
import pb.pay.ali.jpkg.SolviniaPBPackageStub;
import pb.pay.ali.jpkg.charge.ChargeCMDStub;

/**
 * The mall (StoreFrame at opark_mall): park stores, goods and categories, carts of users and guests (tmpUid),
 * consignees, orders, the cashier, order shares (opark_order_share_api) and the sale and share pages. Seeded: mall_stores
 * (storeType GOODS or SERVICES), mall_categories, mall_goods (goodsAllowNum is the stock, goodsExpPrice the freight),
 * mall_sales (a sale's goods). Written: mall_carts,
 * consignees, mall_orders, payments. Every StoreBody reply has errorCode "1" when done. A payment stays unpaid until
 * {@link #pay} (a test's own call) pays it: then its wallet part leaves the CNY wallet and its orders are paid.
 */
final class MallArea {

    static final int CNY = 1;
    static final long ORDER_TTL = 30 * 60_000L;

    private final Store store;

    private MallArea(Store store) {
        this.store = store;
    }

    static void register(BackendServer server) {
        MallArea m = new MallArea(server.store());
        FrameTransport t = server.storeFrame.clock("ts");
        t.on(Cmd.cmd_fetch_park_shop, call -> {
            StoreParkBody.CMDFetchParkStoreRequest req = StoreParkBody.CMDFetchParkStoreRequest.parseFrom(call.body);
            StoreParkBody.CMDFetchParkStoreResponse.Builder resp = StoreParkBody.CMDFetchParkStoreResponse.newBuilder().setErrorCode("1");
            for (Map<String, Object> s : m.store.find("mall_stores", "parkId", req.getParkId())) {
                if (req.getStoreType().name().equals(s.get("storeType"))) {
                    resp.addStoreList(Store.fill(StoreParkBody.Store.newBuilder(), s));
                }
            }
            return ok(resp);
        });
        t.on(Cmd.cmd_fetch_goods_category, call -> {
            Map<String, Object> shop = m.parkStore(StoreBody.CmdFetchGoodsCategoryRequest.parseFrom(call.body).getParkId());
            if (shop == null) {
                return ok(StoreBody.CmdFetchGoodsCategoryResponse.newBuilder().setErrorCode("0").setErrorMessage("no mall in this park"));
            }
            StoreBody.CmdFetchGoodsCategoryResponse.Builder resp = StoreBody.CmdFetchGoodsCategoryResponse.newBuilder()
                    .setErrorCode("1").setStoreUUId((String) shop.get("storeUUId"));
            for (Map<String, Object> c : m.store.find("mall_categories", "storeId", shop.get("id"))) {
                resp.addCategoryList(Store.fill(StoreBody.Category.newBuilder(), c));
            }
            return ok(resp);
        });
        // the list is not paged: each category is one section (the app sends its area kinds as page and pageCount)
        t.on(Cmd.cmd_fetch_goods_list, call -> {
            StoreBody.CmdFetchGoodsListRequest req = StoreBody.CmdFetchGoodsListRequest.parseFrom(call.body);
            Map<String, Object> shop = m.parkStore(req.getParkId());
            StoreBody.CmdFetchGoodsListResponse.Builder resp = StoreBody.CmdFetchGoodsListResponse.newBuilder().setErrorCode("1");
            for (Map<String, Object> c : m.store.find("mall_categories", "storeId", shop == null ? null : shop.get("id"))) {
                if (req.getCtgyId() <= 0 || Store.same(c.get("ctgyId"), req.getCtgyId())) {
                    StoreBody.CategoryGoods.Builder section = StoreBody.CategoryGoods.newBuilder().setCtgyName((String) c.get("ctgyName"));
                    for (Map<String, Object> g : m.store.find("mall_goods", "ctgyId", c.get("ctgyId"))) {
                        if (!req.hasGoodsUuId() || req.getGoodsUuId().equals(g.get("uuId"))) {
                            section.addGoods(m.goods(g));
                        }
                    }
                    resp.addGoodsList(section).setGoodsNum(resp.getGoodsNum() + section.getGoodsCount());
                }
            }
            return ok(resp);
        });
        t.on(Cmd.cmd_fetch_goods_detail, call -> {
            Map<String, Object> g = m.store.first("mall_goods", "uuId", StoreBody.CmdFetchGoodsDETAILRequest.parseFrom(call.body).getGoodsUuId());
            return g == null ? fail(StoreBody.CmdFetchGoodsDETAILResponse.newBuilder(), "no such goods")
                    : ok(StoreBody.CmdFetchGoodsDETAILResponse.newBuilder().setErrorCode("1").setGoods(m.goods(g)));
        });
        t.on(Cmd.cmd_search_goods_list, call -> {
            StoreBody.CmdSearchGoodsListRequest req = StoreBody.CmdSearchGoodsListRequest.parseFrom(call.body);
            Map<String, Object> shop = req.getAreaType() == StoreBody.AreaType.PARK ? m.parkStore(req.getAreaId()) : null;
            StoreBody.CmdSearchGoodsListResponse.Builder resp = StoreBody.CmdSearchGoodsListResponse.newBuilder().setErrorCode("1");
            for (Map<String, Object> g : m.store.rows("mall_goods")) {
                if (String.valueOf(g.get("goodsName")).toLowerCase().contains(req.getKeyword().toLowerCase())
                        && (shop == null || Store.same(shop.get("id"), g.get("storeId")))) {
                    resp.addGoodsList(m.goods(g));
                }
            }
            return ok(resp);
        });
        t.on(Cmd.cmd_add_visitor_cart, call -> m.addCart(StoreBody.CMDAddVisitorCartRequest.parseFrom(call.body), call.uid));
        t.on(Cmd.cmd_fetch_visitor_cart, call -> {
            String owner = m.owner(call.uid, StoreBody.CMDFetchVisitoCartRequest.parseFrom(call.body).getTmpUid());
            return ok(StoreBody.CMDFetchVisitoCartResponse.newBuilder().setErrorCode("1")
                    .addAllStroeCartsList(m.carts(m.store.find("mall_carts", "owner", owner))));
        });
        t.on(Cmd.cmd_update_cart_list, call -> m.updateCarts(StoreBody.CMDUpdateCartListRequest.parseFrom(call.body), call.uid));
        t.on(Cmd.cmd_del_visitor_cart, call -> {
            StoreBody.CMDDelVisitorCartRequest req = StoreBody.CMDDelVisitorCartRequest.parseFrom(call.body);
            Map<String, Object> line = m.store.first("mall_carts", "id", req.getCartId());
            if (line == null || !line.get("owner").equals(m.owner(call.uid, req.getTmpUid()))) {
                return fail(StoreBody.CMDDelVisitorCartResponse.newBuilder(), "no such cart line");
            }
            m.store.delete("mall_carts", "id", req.getCartId());
            return ok(StoreBody.CMDDelVisitorCartResponse.newBuilder().setErrorCode("1"));
        });
        t.on(Cmd.cmd_fetch_visitor_address, call -> {
            long park = StoreBody.CMDFetchVisitorAddressRequest.parseFrom(call.body).getConsigPid();
            StoreBody.CMDFetchVisitorAddressResponse.Builder resp = StoreBody.CMDFetchVisitorAddressResponse.newBuilder().setErrorCode("1");
            for (Map<String, Object> c : m.store.find("consignees", "uid", call.uid)) {
                if (Store.same(c.getOrDefault("consigPid", 0), park)) {
                    resp.addConsigneeList(Store.fill(StoreBody.Consignee.newBuilder(), c));
                }
            }
            return ok(resp);
        });
        t.on(Cmd.cmd_edit_visitor_address, call -> {
            if (m.store.first("accounts", "uid", call.uid) == null) {
                return fail(StoreBody.CMDEditVisitorAddressResponse.newBuilder(), "not signed in");
            }
            StoreBody.Consignee c = StoreBody.CMDEditVisitorAddressRequest.parseFrom(call.body).getConsignee();
            Map<String, Object> old = null; // consigUId is the user (the app sends its uid): one address per park, 0 a city's
            for (Map<String, Object> r : m.store.find("consignees", "uid", call.uid)) {
                old = Store.same(r.getOrDefault("consigPid", 0), c.getConsigPid()) ? r : old;
            }
            Map<String, Object> row = old != null ? old : m.store.insert("consignees", new LinkedHashMap<>());
            synchronized (m.store) {
                row.putAll(row(c));
                row.put("consigUId", call.uid);
                row.put("uid", call.uid);
            }
            return ok(StoreBody.CMDEditVisitorAddressResponse.newBuilder().setErrorCode("1"));
        });
        t.on(Cmd.cmd_fetch_balance_list, call -> m.balance(StoreBody.CMDFetchBalanceListRequest.parseFrom(call.body), call.uid));
        t.on(Cmd.cmd_add_visitor_order_list, call -> m.commit(StoreBody.CMDAddVisitorOrderListRequest.parseFrom(call.body), call.uid));
        t.on(Cmd.cmd_fetch_cashier_pay, call -> Transport.Answer.ok(m.cashier(StoreBody.CMDFetchCashierPayRequest.parseFrom(call.body), call.uid)));
        t.on(Cmd.cmd_edit_visitor_pay_order, call -> {
            Map<String, Object> pay = m.store.first("payments", "payNo", StoreBody.CMDEditVisitorPayOrderRequest.parseFrom(call.body).getPayNo());
            return pay == null || !Boolean.TRUE.equals(pay.get("paid"))
                    ? fail(StoreBody.CMDEditVisitorPayOrderResponse.newBuilder(), "not paid")
                    : ok(StoreBody.CMDEditVisitorPayOrderResponse.newBuilder().setErrorCode("1"));
        });
        t.on(Cmd.cmd_fetch_visitor_order_list, call -> {
            int page = Math.max(1, StoreBody.CMDFetchVisitorOrderListRequest.parseFrom(call.body).getPage());
            List<Map<String, Object>> mine = m.store.find("mall_orders", "uid", call.uid);
            StoreBody.CMDFetchVisitorOrderListResponse.Builder resp = StoreBody.CMDFetchVisitorOrderListResponse.newBuilder()
                    .setErrorCode("1").setTotalPage((mine.size() + 9) / 10);
            for (int i = mine.size() - 1 - (page - 1) * 10, n = 0; i >= 0 && n < 10; i--, n++) {
                resp.addOrderList(Store.fill(StoreBody.ViewOrder.newBuilder(), mine.get(i)));
            }
            return ok(resp);
        });
        t.on(Cmd.cmd_fetch_visitor_order_detail, call -> {
            Map<String, Object> o = m.order(StoreBody.CMDFetchVisitorOrderDetailRequest.parseFrom(call.body).getUuId(), call.uid);
            if (o == null) {
                return fail(StoreBody.CMDFetchVisitorOrderDetailResponse.newBuilder(), "no such order");
            }
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> traces = (List<Map<String, Object>>) o.get("taceList");
            StoreBody.CMDFetchVisitorOrderDetailResponse.Builder resp = StoreBody.CMDFetchVisitorOrderDetailResponse.newBuilder()
                    .setErrorCode("1").setOrderList(Store.fill(StoreBody.ViewOrder.newBuilder(), o))
                    .setTraceInfo(Store.fill(StoreBody.TraceOrder.newBuilder(), traces.get(traces.size() - 1)))
                    .setPay(StoreBody.OrderPay.newBuilder().setDeadline(((Number) o.get("created")).longValue() + ORDER_TTL));
            Store.fill(resp, o);
            return ok(resp);
        });
        t.on(Cmd.cmd_check_visitor_order, call -> m.move(StoreBody.CMDCheckVisitorOrderRequest.parseFrom(call.body).getUuId(), call.uid,
                StoreBody.OrderStatus.ORDERTHREE, "received", StoreBody.CMDCheckVisitorOrderResponse.newBuilder()));
        t.on(Cmd.cmd_cancel_visitor_order, call -> m.move(StoreBody.CMDCancelVisitorOrderRequest.parseFrom(call.body).getUuId(), call.uid,
                StoreBody.OrderStatus.ORDERFIVE, "cancelled", StoreBody.CMDCancelVisitorOrderResponse.newBuilder()));
        t.on(Cmd.cmd_pay_visitor_order, call -> m.payOrder(StoreBody.CMDPayVisitorOrderRequest.parseFrom(call.body), call.uid));
        t.on(Cmd.cmd_trace_visitor_order, call -> {
            Map<String, Object> o = m.order(StoreBody.CMDTraceVisitorOrderRequest.parseFrom(call.body).getUuId(), call.uid);
            return o == null ? fail(StoreBody.CMDTraceVisitorOrderResponse.newBuilder(), "no such order")
                    : ok(Store.fill(StoreBody.CMDTraceVisitorOrderResponse.newBuilder().setErrorCode("1"), o));
        });
        // the sale page (/pages/sale/<park>/<area>/<sale uuid>) and the shared goods (/share/product/<park>/<uuid>)
        // and order (/share/order/<order or share uuid>) pages
        server.route("/pages/sale/", ex -> {
            String[] at = ex.getRequestURI().getPath().split("/");
            Map<String, Object> sale = m.store.first("mall_sales", "uuId", at[at.length - 1]);
            StringBuilder list = new StringBuilder();
            for (Object uuId : sale == null ? List.of() : (List<?>) sale.get("goods")) {
                Map<String, Object> g = m.store.first("mall_goods", "uuId", uuId);
                list.append("<li><a href='javascript:OshopJSCallBacks.intoProductDetail(\"").append(uuId).append("\",")
                        .append(g.get("goodsId")).append(")'>").append(g.get("goodsName")).append(" ").append(price(g)).append("</a></li>");
            }
            page(ex, sale == null ? null : (String) sale.get("title"), "<ul>" + list + "</ul>");
        });
        server.route("/share/product/", ex -> {
            String path = ex.getRequestURI().getPath();
            Map<String, Object> g = m.store.first("mall_goods", "uuId", path.substring(path.lastIndexOf('/') + 1));
            page(ex, g == null ? null : (String) g.get("goodsName"), g == null ? "" : "<p>" + price(g) + "</p>");
        });
        server.route("/share/order/", ex -> {
            String path = ex.getRequestURI().getPath();
            Map<String, Object> o = m.store.first("mall_orders", "uuId", path.substring(path.lastIndexOf('/') + 1).replace("share-", ""));
            page(ex, o == null ? null : "An order at " + o.get("storeName"), o == null ? "" : "<p>" + o.get("orderDate") + "</p>");
        });
        server.route("/mall/share_order", ex -> {
            Map<String, Object> o = m.store.first("mall_orders", "uuId", Form.of(ex).get("orderUuId"));
            Map<String, Object> share = new LinkedHashMap<>();
            share.put("message", o == null ? "no such order" : "1");
            if (o != null) {
                Map<String, Object> extend = new LinkedHashMap<>();
                extend.put("shareUuId", "share-" + o.get("uuId"));
                extend.put("shareTitle", "My order at " + o.get("storeName"));
                extend.put("startTime", o.get("orderDate"));
                extend.put("endTime", date(((Number) o.get("created")).longValue() + 7 * 86_400_000L));
                share.put("extendObject", extend);
            }
            BackendServer.replyJson(ex, share);
        });
    }

    private static void page(com.sun.net.httpserver.HttpExchange ex, String title, String body) throws java.io.IOException {
        if (title == null) {
            BackendServer.reply(ex, 404, "text/plain", ("stand-in: no page " + ex.getRequestURI()).getBytes());
            return;
        }
        BackendServer.reply(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /**
     * Pays a payment as its cashier would (for tests: no payment is paid otherwise). Its wallet part leaves the CNY
     * wallet; each order it pays, mall or service (rows of mall_orders and service_orders with its payNo), moves
     * to its paid_status. False when there is no such unpaid payment or the wallet is short.
     */
    static boolean pay(Store store, String payNo) {
        synchronized (store) {
            Map<String, Object> pay = store.first("payments", "payNo", payNo);
            if (pay == null || Boolean.TRUE.equals(pay.get("paid"))
                    || !takeFromWallet(store, pay.get("uid"), ((Number) pay.get("walletBat")).doubleValue())) {
                return false;
            }
            pay.put("paid", true);
            for (String table : new String[] {"mall_orders", "service_orders"}) {
                for (Map<String, Object> o : store.find(table, "payNo", payNo)) {
                    o.put("status", o.get("paid_status"));
                    o.put("hasPay", StoreBody.PayStatus.HASPAY_VALUE);
                    trace(o, "paid");
                }
            }
            return true;
        }
    }

    /** A new unpaid payment of uid: amount at the cashier, walletBat from the CNY wallet. */
    static String newPayment(Store store, Object uid, double amount, double walletBat, String kind) {
        Map<String, Object> pay = new LinkedHashMap<>();
        pay.put("uid", uid);
        pay.put("amount", amount);
        pay.put("walletBat", walletBat);
        pay.put("kind", kind);
        pay.put("paid", false);
        store.insert("payments", pay).put("payNo", "PN" + pay.get("id"));
        return (String) pay.get("payNo");
    }

    static double wallet(Store store, Object uid) {
        for (Map<String, Object> w : store.find("wallets", "uid", uid)) {
            if (Store.same(w.get("curr_type"), CNY)) {
                return ((Number) w.get("balance")).doubleValue();
            }
        }
        return 0;
    }

    private static boolean takeFromWallet(Store store, Object uid, double amount) {
        if (amount <= 0) {
            return true;
        }
        for (Map<String, Object> w : store.find("wallets", "uid", uid)) {
            if (Store.same(w.get("curr_type"), CNY) && ((Number) w.get("balance")).doubleValue() >= amount - 1e-6) {
                w.put("balance", ((Number) w.get("balance")).doubleValue() - amount);
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> parkStore(long parkId) {
        for (Map<String, Object> s : store.find("mall_stores", "parkId", parkId)) {
            if ("GOODS".equals(s.get("storeType"))) {
                return s;
            }
        }
        return null;
    }

    private StoreBody.Goods goods(Map<String, Object> g) {
        Map<String, Object> shop = store.first("mall_stores", "id", g.get("storeId"));
        StoreBody.Goods.Builder b = Store.fill(StoreBody.Goods.newBuilder(), g);
        if (shop != null) {
            b.setStoreName((String) shop.get("storeName")).setFreightFree(String.valueOf(shop.get("freightFree")));
        }
        return b.build();
    }

    private static double price(Map<String, Object> g) {
        double sp = ((Number) g.getOrDefault("goodsSpPrice", -1)).doubleValue();
        double sell = ((Number) g.get("goodsSellPrice")).doubleValue();
        return sp > 0 && sp < sell ? sp : sell;
    }

    private static int stock(Map<String, Object> g) {
        return ((Number) g.getOrDefault("goodsAllowNum", 0)).intValue();
    }

    /** A signed-in user's cart is theirs; a guest's goes by tmpUid (empty: a new guest). */
    private String owner(long uid, String tmpUid) {
        return uid != 0 && store.first("accounts", "uid", uid) != null ? "u" + uid : tmpUid;
    }

    private Transport.Answer addCart(StoreBody.CMDAddVisitorCartRequest req, long uid) {
        Map<String, Object> g = store.first("mall_goods", "uuId", req.getGoodsUuId());
        if (g == null) {
            return fail(StoreBody.CMDAddVisitorCartResponse.newBuilder(), "no such goods");
        }
        String owner = owner(uid, req.getTmpUid());
        synchronized (store) {
            if (owner.isEmpty()) {
                owner = "guest" + store.insert("guests", new LinkedHashMap<>()).get("id");
            }
            Map<String, Object> line = null;
            for (Map<String, Object> l : store.find("mall_carts", "owner", owner)) {
                if (Store.same(l.get("goodsId"), g.get("goodsId")) && Store.same(l.get("relAreaId"), req.getRelAreaId())) {
                    line = l;
                }
            }
            int count = (line == null ? 0 : ((Number) line.get("cartNum")).intValue()) + req.getCartNum();
            if (count > stock(g)) {
                return fail(StoreBody.CMDAddVisitorCartResponse.newBuilder(), "only " + stock(g) + " in stock");
            }
            if (line == null && count > 0) {
                line = store.insert("mall_carts", new LinkedHashMap<>());
                line.put("owner", owner);
                line.put("goodsId", g.get("goodsId"));
                line.put("relAreaId", req.getRelAreaId());
                line.put("relAreaType", req.getRelAreaType().getNumber());
            }
            if (count <= 0 && line != null) {
                store.delete("mall_carts", "id", line.get("id"));
            } else if (line != null) {
                line.put("cartNum", count);
            }
        }
        return ok(StoreBody.CMDAddVisitorCartResponse.newBuilder().setErrorCode("1").setTmpUid(owner.startsWith("u") ? "" : owner));
    }

    /** A signed-in user sets the counts of goods in the cart; 0 takes the line out. delList names the lines taken out or changed, the changed ones come back anew. */
    private Transport.Answer updateCarts(StoreBody.CMDUpdateCartListRequest req, long uid) {
        if (store.first("accounts", "uid", uid) == null) {
            return fail(StoreBody.CMDUpdateCartListResponse.newBuilder(), "not signed in");
        }
        StoreBody.CMDUpdateCartListResponse.Builder resp = StoreBody.CMDUpdateCartListResponse.newBuilder().setErrorCode("1");
        List<Map<String, Object>> changed = new ArrayList<>();
        synchronized (store) {
            for (StoreBody.UpdateCarts u : req.getCartListList()) {
                for (Map<String, Object> l : store.find("mall_carts", "owner", "u" + uid)) {
                    if (Store.same(l.get("goodsId"), u.getGoodsId())) {
                        Map<String, Object> g = store.first("mall_goods", "goodsId", u.getGoodsId());
                        if (u.getCartNum() > stock(g)) {
                            return fail(StoreBody.CMDUpdateCartListResponse.newBuilder(), "only " + stock(g) + " in stock");
                        }
                        if (u.getCartNum() <= 0) {
                            store.delete("mall_carts", "id", l.get("id"));
                            resp.addDelList(u);
                        } else if (!Store.same(l.get("cartNum"), u.getCartNum())) {
                            l.put("cartNum", u.getCartNum());
                            changed.add(l);
                            resp.addDelList(u);
                        }
                    }
                }
            }
        }
        return ok(resp.addAllStroeCartsList(carts(changed)));
    }

    /** Cart lines grouped by the store of their goods. */
    private List<StoreBody.StoreCarts> carts(List<Map<String, Object>> lines) {
        Map<Object, StoreBody.StoreCarts.Builder> stores = new LinkedHashMap<>();
        for (Map<String, Object> l : lines) {
            Map<String, Object> g = store.first("mall_goods", "goodsId", l.get("goodsId"));
            Map<String, Object> shop = store.first("mall_stores", "id", g.get("storeId"));
            Map<String, Object> area = store.first(Store.same(l.get("relAreaType"), StoreBody.AreaType.PARK_VALUE) ? "parks" : "cities",
                    "id", l.get("relAreaId"));
            int count = ((Number) l.get("cartNum")).intValue();
            StoreBody.Cart.Builder cart = Store.fill(StoreBody.Cart.newBuilder(), l).setCartId(((Number) l.get("id")).longValue())
                    .setGoodsUuId((String) g.get("uuId")).setGoodsName((String) g.get("goodsName"))
                    .setGoodsImgUrl(String.valueOf(g.getOrDefault("goodsImgUrl", ""))).setSaleAllow(stock(g))
                    .setStockSellPrice(((Number) g.get("goodsSellPrice")).floatValue()).setPriceValue((float) price(g))
                    .setAreaName(area == null ? "" : (String) area.get("name"))
                    .setCartState(Boolean.FALSE.equals(g.get("onShelf")) ? StoreBody.CartState.OFFSHELF
                            : stock(g) == 0 ? StoreBody.CartState.NOSTOCK
                            : count > stock(g) ? StoreBody.CartState.LOWSTOCK : StoreBody.CartState.ONSALE);
            stores.computeIfAbsent(shop.get("id"), id -> StoreBody.StoreCarts.newBuilder()
                    .setStoreId(((Number) id).longValue()).setStroreName((String) shop.get("storeName"))).addCartList(cart);
        }
        List<StoreBody.StoreCarts> out = new ArrayList<>();
        for (StoreBody.StoreCarts.Builder s : stores.values()) {
            out.add(s.build());
        }
        return out;
    }

    /** What goods settle to, per store: price, freight (none from the store's freightFree up), stock checked. */
    private Transport.Answer balance(StoreBody.CMDFetchBalanceListRequest req, long uid) {
        StoreBody.CMDFetchBalanceListResponse.Builder resp = StoreBody.CMDFetchBalanceListResponse.newBuilder().setErrorCode("1");
        Map<Object, StoreBody.OrderTo.Builder> stores = new LinkedHashMap<>();
        float sale = 0;
        for (StoreBody.UpdateCarts u : req.getCartListList()) {
            Map<String, Object> g = store.first("mall_goods", "goodsId", u.getGoodsId());
            if (g == null || u.getCartNum() <= 0 || u.getCartNum() > stock(g)) {
                return fail(StoreBody.CMDFetchBalanceListResponse.newBuilder(), g == null ? "no such goods" : g.get("goodsName") + ": only " + stock(g) + " in stock");
            }
            Map<String, Object> shop = store.first("mall_stores", "id", g.get("storeId"));
            Map<String, Object> line = null;
            for (Map<String, Object> l : store.find("mall_carts", "owner", "u" + uid)) {
                line = Store.same(l.get("goodsId"), u.getGoodsId()) ? l : line;
            }
            stores.computeIfAbsent(shop.get("id"), id -> Store.fill(StoreBody.OrderTo.newBuilder(), shop)
                    .setStoreId(((Number) id).longValue())).addStuList(StoreBody.OrderStu.newBuilder()
                    .setGoodsIds(u.getGoodsId()).setRelId(line == null ? 0 : ((Number) line.get("id")).longValue())
                    .setGoodsName((String) g.get("goodsName")).setImgUrl(String.valueOf(g.getOrDefault("goodsImgUrl", "")))
                    .setGoodsPrice(((Number) g.get("goodsSellPrice")).floatValue()).setDiscount((float) price(g))
                    .setFreight(((Number) g.getOrDefault("goodsExpPrice", 0)).floatValue()).setPayQuantity(u.getCartNum()));
            sale += price(g) * u.getCartNum();
        }
        float fare = 0;
        for (StoreBody.OrderTo.Builder s : stores.values()) {
            fare += freight(s.getStuListList(), s.getFreightFree());
            resp.addBalanceList(s);
        }
        return ok(resp.setSumSaleAmount(sale).setSumFareAmount(fare).setIsPay(wallet(store, uid) > 0));
    }

    private static float freight(List<StoreBody.OrderStu> lines, float freeFrom) {
        float amount = 0;
        float freight = 0;
        for (StoreBody.OrderStu s : lines) {
            amount += s.getDiscount() * s.getPayQuantity();
            freight = Math.max(freight, s.getFreight());
        }
        return amount >= freeFrom && freeFrom > 0 ? 0 : freight;
    }

    /**
     * Places one order per store at the server's prices; stock is taken and the goods leave the cart. Online, the
     * whole is one payment (walletBat of it from the wallet), paid at once when the wallet covers it; cash orders
     * go out unpaid and without a payment.
     */
    private Transport.Answer commit(StoreBody.CMDAddVisitorOrderListRequest req, long uid) {
        Map<String, Object> account = store.first("accounts", "uid", uid);
        if (account == null) {
            return fail(StoreBody.CMDAddVisitorOrderListResponse.newBuilder(), "not signed in");
        }
        if (!req.hasConsignee() || req.getPayOrderListCount() == 0) {
            return fail(StoreBody.CMDAddVisitorOrderListResponse.newBuilder(), "no consignee or no goods");
        }
        boolean online = req.getPayMode() == StoreBody.PayMode.ONLINE;
        synchronized (store) {
            List<Map<String, Object>> orders = new ArrayList<>();
            double total = 0;
            for (StoreBody.PayOrder p : req.getPayOrderListList()) {
                Map<String, Object> shop = store.first("mall_stores", "id", p.getStoreId());
                List<StoreBody.OrderStu> lines = new ArrayList<>();
                for (StoreBody.OrderInfo i : p.getOrderInfoListList()) {
                    Map<String, Object> g = store.first("mall_goods", "goodsId", i.getGoodsId());
                    if (shop == null || g == null || !Store.same(g.get("storeId"), p.getStoreId()) || i.getPayQuantity() <= 0
                            || i.getPayQuantity() > stock(g)) {
                        return fail(StoreBody.CMDAddVisitorOrderListResponse.newBuilder(), g == null ? "no such goods" : g.get("goodsName") + " is short");
                    }
                    lines.add(StoreBody.OrderStu.newBuilder().setGoodsIds(i.getGoodsId()).setRelId(i.getRelId())
                            .setActivityId(i.getActivityId()).setGoodsName((String) g.get("goodsName"))
                            .setImgUrl(String.valueOf(g.getOrDefault("goodsImgUrl", ""))).setGoodsPrice(((Number) g.get("goodsSellPrice")).floatValue())
                            .setDiscount((float) price(g)).setFreight(((Number) g.getOrDefault("goodsExpPrice", 0)).floatValue())
                            .setPayQuantity(i.getPayQuantity()).build());
                }
                float sum = freight(lines, ((Number) shop.getOrDefault("freightFree", 0)).floatValue());
                for (StoreBody.OrderStu s : lines) {
                    sum += s.getDiscount() * s.getPayQuantity();
                }
                total += sum;
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("uid", uid);
                o.put("storeName", shop.get("storeName"));
                o.put("orderPhone", shop.get("phone"));
                o.put("factPayment", sum);
                o.put("created", System.currentTimeMillis());
                o.put("orderDate", date(System.currentTimeMillis()));
                o.put("orderRemark", p.getRemark());
                o.put("deliveryTime", p.getDeliveryTime());
                o.put("status", online ? StoreBody.OrderStatus.ORDERZERO_VALUE : StoreBody.OrderStatus.ORDERONE_VALUE);
                o.put("paid_status", StoreBody.OrderStatus.ORDERONE_VALUE);
                o.put("hasPay", StoreBody.PayStatus.NOTPAY_VALUE);
                o.put("isModif", "0");
                List<Object> stu = new ArrayList<>();
                for (StoreBody.OrderStu s : lines) {
                    stu.add(row(s));
                }
                o.put("stuList", stu);
                o.put("consignee", row(req.getConsignee()));
                if (req.hasOrderBill()) {
                    o.put("orderBill", row(req.getOrderBill()));
                }
                o.put("taceList", new ArrayList<>());
                orders.add(o);
            }
            double walletBat = online ? Math.min(Math.max(req.getWalletBat(), 0), total) : 0;
            if (walletBat > wallet(store, uid) + 1e-6) {
                return fail(StoreBody.CMDAddVisitorOrderListResponse.newBuilder(), "the wallet is short");
            }
            String payNo = online ? newPayment(store, uid, total - walletBat, walletBat, "mall") : null;
            for (Map<String, Object> o : orders) {
                store.insert("mall_orders", o);
                o.put("orderId", o.get("id"));
                o.put("uuId", "MO" + o.get("id"));
                o.put("orderSn", "SN" + o.get("id"));
                o.put("payNo", payNo);
                trace(o, "order placed");
                for (Object s : (List<?>) o.get("stuList")) {
                    Map<?, ?> line = (Map<?, ?>) s;
                    Map<String, Object> g = store.first("mall_goods", "goodsId", line.get("goodsIds"));
                    g.put("goodsAllowNum", stock(g) - ((Number) line.get("payQuantity")).intValue());
                    for (Map<String, Object> l : store.find("mall_carts", "owner", "u" + uid)) {
                        if (Store.same(l.get("goodsId"), line.get("goodsIds"))) {
                            store.delete("mall_carts", "id", l.get("id"));
                        }
                    }
                }
            }
            boolean paid = online && total - walletBat <= 1e-6 && pay(store, payNo);
            StoreBody.CMDAddVisitorOrderListResponse.Builder resp = StoreBody.CMDAddVisitorOrderListResponse.newBuilder()
                    .setErrorCode("1").setAmount((float) (total - walletBat)).setPayWalletBat((float) walletBat)
                    .setPayReslut(paid ? StoreBody.PayStatus.HASPAY : StoreBody.PayStatus.PAYING);
            return ok(payNo == null ? resp : resp.setPayNo(payNo));
        }
    }

    /** Pays an unpaid order of one's own anew: a new payment, walletBat of it from the wallet. */
    private Transport.Answer payOrder(StoreBody.CMDPayVisitorOrderRequest req, long uid) {
        synchronized (store) {
            Map<String, Object> o = order(req.getUuId(), uid);
            if (o == null || !Store.same(o.get("status"), StoreBody.OrderStatus.ORDERZERO_VALUE)) {
                return fail(StoreBody.CMDPayVisitorOrderResponse.newBuilder(), o == null ? "no such order" : "the order is not to pay");
            }
            double total = ((Number) o.get("factPayment")).doubleValue();
            double walletBat = Math.min(Math.max(req.getWalletBat(), 0), total);
            if (walletBat > wallet(store, uid) + 1e-6) {
                return fail(StoreBody.CMDPayVisitorOrderResponse.newBuilder(), "the wallet is short");
            }
            String payNo = newPayment(store, uid, total - walletBat, walletBat, "mall");
            o.put("payNo", payNo);
            boolean paid = total - walletBat <= 1e-6 && pay(store, payNo);
            return ok(StoreBody.CMDPayVisitorOrderResponse.newBuilder().setErrorCode("1").setPayNo(payNo)
                    .setPayAmount((float) (total - walletBat)).setWalletBat((float) walletBat)
                    .setPayStatus(paid ? StoreBody.PayStatus.HASPAY : StoreBody.PayStatus.PAYING));
        }
    }

    /** Receipt confirmed (an order to ship or to receive) or cancelled (an unpaid one: its goods go back to stock). */
    private Transport.Answer move(String uuId, long uid, StoreBody.OrderStatus to, String step, Message.Builder resp) {
        synchronized (store) {
            Map<String, Object> o = order(uuId, uid);
            int status = o == null ? -1 : ((Number) o.get("status")).intValue();
            boolean cancel = to == StoreBody.OrderStatus.ORDERFIVE;
            if (cancel ? status != StoreBody.OrderStatus.ORDERZERO_VALUE
                    : status != StoreBody.OrderStatus.ORDERONE_VALUE && status != StoreBody.OrderStatus.ORDERTWO_VALUE) {
                return fail(resp, o == null ? "no such order" : "the order can't be " + step);
            }
            o.put("status", to.getNumber());
            if (!cancel) {
                o.put("hasPay", StoreBody.PayStatus.HASPAY_VALUE); // a cash order is paid on delivery
            }
            trace(o, step);
            if (cancel) {
                for (Object s : (List<?>) o.get("stuList")) {
                    Map<String, Object> g = store.first("mall_goods", "goodsId", ((Map<?, ?>) s).get("goodsIds"));
                    g.put("goodsAllowNum", stock(g) + ((Number) ((Map<?, ?>) s).get("payQuantity")).intValue());
                }
            }
            return ok(resp.setField(resp.getDescriptorForType().findFieldByName("errorCode"), "1"));
        }
    }

    private SolviniaPBPackageStub.Package cashier(StoreBody.CMDFetchCashierPayRequest req, long uid) {
        Map<String, Object> pay = store.first("payments", "payNo", req.getPayNo());
        SolviniaPBPackageStub.Package.Builder pkg = SolviniaPBPackageStub.Package.newBuilder()
                .setPackageCommand(SolviniaPBPackageStub.PackageCommand.newBuilder()
                        .setCommand(SolviniaPBPackageStub.Command.ChargeApiCashierMobilePayRegiste));
        String error = pay == null || !Store.same(pay.get("uid"), uid) ? "no such payment"
                : Boolean.TRUE.equals(pay.get("paid")) ? "already paid"
                : req.getPayType() != 2 && req.getPayType() != 4 ? "no such pay type" : null;
        ChargeCMDStub.CmdChargeApiCashierMobilePayResp.Builder resp = ChargeCMDStub.CmdChargeApiCashierMobilePayResp.newBuilder();
        if (error != null) {
            return pkg.setStatus(SolviniaPBPackageStub.CMDResultStatus.ERROR).setPackageExtData(resp.setErrorMessage(error).build().toByteString()).build();
        }
        String form = "F" + req.getPayNo() + "-" + req.getPayType();
        resp.setFormPayNo(form).setNotifyUrl("/charge/notify/" + form).setBizObject("out_trade_no=" + form + "&total_fee=" + pay.get("amount"));
        if (req.getPayType() == 4) {
            // The prepayid, noncestr and sign here come from the form number's hash and fixed ids.
            // They are not issued or signed by WeChat Pay, which signs these parameters with the
            // merchant's key, so a real wallet app would not accept them.
            resp.setWechatPayParam(ChargeCMDStub.WechatPayParam.newBuilder().setPrepayid("wx" + form)
                    .setNoncestr(Long.toHexString(form.hashCode())).setTimestamp(String.valueOf(System.currentTimeMillis() / 1000))
                    .setPartnerid("standin").setAppid("standin").setSign(Integer.toHexString(form.hashCode())));
        }
        return pkg.setStatus(SolviniaPBPackageStub.CMDResultStatus.SUCCESS).setPackageExtData(resp.build().toByteString()).build();
    }

    private Map<String, Object> order(String uuId, long uid) {
        Map<String, Object> o = store.first("mall_orders", "uuId", uuId);
        return o != null && Store.same(o.get("uid"), uid) ? o : null;
    }

    @SuppressWarnings("unchecked")
    private static void trace(Map<String, Object> o, String step) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("orderInfo", step);
        t.put("orderDate", date(System.currentTimeMillis()));
        ((List<Object>) o.computeIfAbsent("taceList", k -> new ArrayList<>())).add(t);
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** A message as a store row: its set fields by name (enums as numbers, messages as rows, repeated as lists). */
    static Map<String, Object> row(Message m) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (Map.Entry<FieldDescriptor, Object> e : m.getAllFields().entrySet()) {
            Object v = e.getValue();
            if (v instanceof List) {
                List<Object> items = new ArrayList<>();
                for (Object item : (List<?>) v) {
                    items.add(item instanceof Message ? row((Message) item) : item);
                }
                v = items;
            }
            row.put(e.getKey().getName(), v instanceof Message ? row((Message) v)
                    : v instanceof EnumValueDescriptor ? ((EnumValueDescriptor) v).getNumber() : v);
        }
        return row;
    }

    static Transport.Answer ok(MessageLite.Builder resp) {
        return Transport.Answer.ok(resp.build());
    }

    /** A reply whose errorCode says why it failed (the frame itself is done). */
    static Transport.Answer fail(Message.Builder resp, String why) {
        FieldDescriptor code = resp.getDescriptorForType().findFieldByName("errorCode");
        return ok(resp.setField(code, "0").setField(resp.getDescriptorForType().findFieldByName("errorMessage"), why));
    }
}
