package com.dornelio.standin;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import pb.oservice.OServiceCustBody;
import pb.oservice.OServiceCustBody.Order.Status;
import pb.oservice.OServiceStub.OServiceFrame.Cmd;
import solvinia.protobuf.PhpServiceFrame.PBPHPFrame;
import solvinia.protobuf.serve.PhpServe;

/**
 * Service orders (OServiceFrame at opark_service) and their appeals (PHP service frame at opark_php_service).
 * Seeded: service_settings (aes_key: the access token's key, which the app has as service_aes_key),
 * service_categories, service_products (storeUUId of a SERVICES mall store; hot; bail = deposit per unit; standard;
 * prices by condition uuid; regions = the district ids served), service_areas, service_cards (coupons by uid).
 * Written: service_carts, service_orders, payments (see {@link MallArea#pay}), service_appeals. A frame whose
 * access_token is not the body's token fails; so does one of a user the store doesn't know, where a user is needed.
 */
final class ServiceArea {

    private final Store store;

    private ServiceArea(Store store) {
        this.store = store;
    }

    interface Handler {
        Transport.Answer run(com.google.protobuf.ByteString body, long uid) throws Exception;
    }

    static void register(BackendServer server) {
        ServiceArea a = new ServiceArea(server.store());
        FrameTransport t = server.serviceFrame.errors("return_status", 1, "return_msg");
        a.on(t, Cmd.Cmd_CtgyList, false, (body, uid) -> {
            OServiceCustBody.CtgyListResp.Builder resp = OServiceCustBody.CtgyListResp.newBuilder();
            for (Map<String, Object> c : a.store.rows("service_categories")) {
                resp.addCtgyList(Store.fill(OServiceCustBody.Ctgy.newBuilder(), c));
            }
            return MallArea.ok(resp);
        });
        a.on(t, Cmd.Cmd_ProdList, false, (body, uid) -> {
            OServiceCustBody.ProdListReq req = OServiceCustBody.ProdListReq.parseFrom(body);
            if (a.store.find("service_categories", "storeUUId", req.getStoreUUId()).isEmpty()) {
                return fail("no such store");
            }
            OServiceCustBody.ProdListResp.Builder resp = OServiceCustBody.ProdListResp.newBuilder();
            for (Map<String, Object> p : a.store.find("service_products", "storeUUId", req.getStoreUUId())) {
                if ("1".equals(req.getProdTag()) ? Boolean.TRUE.equals(p.get("hot")) : Store.same(p.get("ctgyId"), req.getCtgyId())) {
                    resp.addProdList(Store.fill(OServiceCustBody.Product.newBuilder(), p));
                }
            }
            return MallArea.ok(resp);
        });
        a.on(t, Cmd.Cmd_ProdDetail, false, (body, uid) -> {
            Map<String, Object> p = a.product("seq", OServiceCustBody.ProdDetailReq.parseFrom(body).getSeq());
            if (p == null) {
                return fail("no such product");
            }
            OServiceCustBody.ProdDetailResp.Builder resp = OServiceCustBody.ProdDetailResp.newBuilder()
                    .setProd(Store.fill(OServiceCustBody.Product.newBuilder(), p));
            for (Map<String, Object> area : a.store.rows("service_areas")) {
                resp.addAreaList(Store.fill(OServiceCustBody.Area.newBuilder(), area));
            }
            return MallArea.ok(resp);
        });
        a.on(t, Cmd.Cmd_ProdPrice, false, (body, uid) -> {
            OServiceCustBody.ProdPriceReq req = OServiceCustBody.ProdPriceReq.parseFrom(body);
            Map<String, Object> p = a.product("uuId", req.getUuId());
            String why = a.unsold(p, req.getCondUUId(), req.getRegionId());
            return why != null ? fail(why) : MallArea.ok(OServiceCustBody.ProdPriceResp.newBuilder().setPrice(price(p, req.getCondUUId())));
        });
        a.on(t, Cmd.Cmd_BuyToPay, true, (body, uid) -> {
            OServiceCustBody.CartIn in = OServiceCustBody.BuyToPayReq.parseFrom(body).getCartIn();
            Map<String, Object> p = a.product("uuId", in.getProdUUId());
            String why = a.unsold(p, in.getConditionUUIds(), in.getRegionId());
            if (why != null || in.getCartNum() < 1) {
                return fail(why != null ? why : "no quantity");
            }
            Map<String, Object> cart = MallArea.row(in);
            cart.put("uid", uid);
            cart.put("prodName", p.get("name"));
            cart.put("prodImg", p.getOrDefault("img", ""));
            cart.put("storeName", a.storeName(p));
            cart.put("prodPrice", price(p, in.getConditionUUIds()));
            cart.put("prodBail", p.get("bail"));
            a.store.insert("service_carts", cart).put("uuId", "SC" + cart.get("id"));
            double full = price(p, in.getConditionUUIds()) * in.getCartNum();
            double bail = ((Number) p.get("bail")).doubleValue();
            return MallArea.ok(OServiceCustBody.BuyToPayResp.newBuilder().addCartList(Store.fill(OServiceCustBody.Cart.newBuilder(), cart))
                    .addAllCardList(a.cards(uid)).setPayInfo(OServiceCustBody.PayInfo.newBuilder().setFinalPayType(bail > 0 ? "1" : "2")
                            .setOrgFullAmount(full).setDisFullAmount(full).setOrgBailAmount(bail * in.getCartNum())));
        });
        a.on(t, Cmd.Cmd_SaveOrder, true, (body, uid) -> a.save(OServiceCustBody.SaveOrderReq.parseFrom(body), uid));
        a.on(t, Cmd.Cmd_MyOrder, true, (body, uid) -> {
            OServiceCustBody.MyOrderReq req = OServiceCustBody.MyOrderReq.parseFrom(body);
            List<Map<String, Object>> mine = a.store.find("service_orders", "uid", uid);
            OServiceCustBody.MyOrderResp.Builder resp = OServiceCustBody.MyOrderResp.newBuilder();
            for (int i = mine.size() - 1; i >= 0 && resp.getOrdersCount() < Math.max(req.getLimit(), 1); i--) {
                if (req.getLastId() <= 0 || ((Number) mine.get(i).get("id")).longValue() < req.getLastId()) {
                    Map<String, Object> o = mine.get(i);
                    resp.addOrders(OServiceCustBody.ListOrder.newBuilder().setOrder(order(o)).setInfo(info(o))
                            .setProd(prod(o)).setServer(server(o)).setConditionName((String) o.get("conditionName")));
                }
            }
            return MallArea.ok(resp);
        });
        a.on(t, Cmd.Cmd_ViewOrder, true, (body, uid) -> {
            Map<String, Object> o = a.order(OServiceCustBody.ViewOrderReq.parseFrom(body).getOrderUUId(), uid);
            return o == null ? fail("no such order") : MallArea.ok(a.view(o));
        });
        a.on(t, Cmd.Cmd_MyOrderToPay, true, (body, uid) -> {
            Map<String, Object> o = a.order(OServiceCustBody.MyOrderToPayReq.parseFrom(body).getUuId(), uid);
            if (o == null || left(o) <= 0) {
                return fail(o == null ? "no such order" : "nothing to pay");
            }
            return MallArea.ok(OServiceCustBody.MyOrderToPayResp.newBuilder().setPayInfo(a.payInfo(o)).addAllCardList(a.cards(uid)));
        });
        a.on(t, Cmd.Cmd_PayMyOrder, true, (body, uid) -> {
            OServiceCustBody.PayMyOrderReq req = OServiceCustBody.PayMyOrderReq.parseFrom(body);
            synchronized (a.store) {
                Map<String, Object> o = a.order(req.getUuId(), uid);
                if (o == null || left(o) <= 0) {
                    return fail(o == null ? "no such order" : "nothing to pay");
                }
                boolean bail = Store.same(o.get("status"), Status.ToPay_VALUE) && "1".equals(req.getPayType());
                double due = bail ? ((Number) o.get("bail")).doubleValue() : left(o);
                return a.payment(o, bail ? Status.BailPaid : Status.FullPaid, due, req.getCardIds(), req.getWalletAmount(), uid,
                        (payNo, money) -> OServiceCustBody.PayMyOrderResp.newBuilder().setPayNo(payNo).setMoney(money));
            }
        });
        a.on(t, Cmd.Cmd_ConfirmOrder, true, (body, uid) -> a.move(OServiceCustBody.ConfirmOrderReq.parseFrom(body).getUuId(), uid,
                Status.Finished, "service confirmed", OServiceCustBody.ConfirmOrderResp.newBuilder()));
        a.on(t, Cmd.Cmd_RefundApply, true, (body, uid) -> a.move(OServiceCustBody.RefundApplyReq.parseFrom(body).getUuId(), uid,
                Status.Refunding, "refund asked", OServiceCustBody.RefundApplyResp.newBuilder()));
        server.phpServiceFrame.on(PBPHPFrame.Cmd.Cmd_PBServeSaveAppealReq, call -> {
            PhpServe.PBServeSaveAppealReq req = PhpServe.PBServeSaveAppealReq.parseFrom(call.body);
            Map<String, Object> o = a.order(req.getOrderUUid(), call.uid);
            if (o == null || req.getContent().trim().isEmpty()) {
                return Transport.Answer.error(1, o == null ? "no such order" : "no appeal");
            }
            synchronized (a.store) {
                a.store.insert("service_appeals", MallArea.row(req)).put("uid", call.uid);
                log(o, "appeal: " + req.getContent());
            }
            return Transport.Answer.ok(null);
        });
    }

    private void on(FrameTransport t, Cmd cmd, boolean signedIn, Handler handler) {
        t.on(cmd, call -> !token(call.body.toByteArray()).equalsIgnoreCase(call.token) ? fail("bad access token")
                : signedIn && store.first("accounts", "uid", call.uid) == null ? fail("not signed in")
                : handler.run(call.body, call.uid));
    }

    /** The access token of a body: the MD5 (hex) of its AES-128 encryption (ECB, PKCS#7) with the shared key. */
    private String token(byte[] body) throws Exception {
        String hex = (String) store.rows("service_settings").get(0).get("aes_key");
        byte[] key = new byte[hex.length() / 2];
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        StringBuilder out = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(aes.doFinal(body))) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }

    private Map<String, Object> product(String field, String value) {
        return store.first("service_products", field, value);
    }

    /** Why the product can't be had in that type and district, or null. */
    private String unsold(Map<String, Object> p, String condition, long region) {
        return p == null ? "no such product"
                : !((Map<?, ?>) p.get("prices")).containsKey(condition) ? "no such type"
                : !((List<?>) p.get("regions")).stream().anyMatch(r -> Store.same(r, region)) ? "not served there" : null;
    }

    private static double price(Map<String, Object> p, String condition) {
        return ((Number) ((Map<?, ?>) p.get("prices")).get(condition)).doubleValue();
    }

    private String storeName(Map<String, Object> p) {
        Map<String, Object> s = store.first("mall_stores", "storeUUId", p.get("storeUUId"));
        return s == null ? "" : (String) s.get("storeName");
    }

    private List<OServiceCustBody.Card> cards(long uid) {
        List<OServiceCustBody.Card> cards = new ArrayList<>();
        for (Map<String, Object> c : store.find("service_cards", "uid", uid)) {
            if (((Number) c.get("canUesBal")).doubleValue() > 0) {
                cards.add(Store.fill(OServiceCustBody.Card.newBuilder(), c).build());
            }
        }
        return cards;
    }

    /** A new order from a cart of BuyToPay: payType "1" pays the deposit first, "2" the full amount. */
    private Transport.Answer save(OServiceCustBody.SaveOrderReq req, long uid) {
        if (req.getCartListCount() != 1 || !"1".equals(req.getPayType()) && !"2".equals(req.getPayType())) {
            return fail("one product and a pay type, please");
        }
        OServiceCustBody.Cart in = req.getCartList(0);
        synchronized (store) {
            Map<String, Object> cart = store.first("service_carts", "uuId", in.getUuId());
            if (cart == null || !Store.same(cart.get("uid"), uid) || in.getCartNum() < 1 || in.getCartNum() > 99) {
                return fail(cart == null ? "no such cart" : "quantity 1 to 99");
            }
            Map<String, Object> p = product("uuId", (String) cart.get("prodUUId"));
            String condition = (String) cart.get("conditionUUIds");
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("uid", uid);
            o.put("status", "1".equals(req.getPayType()) ? Status.ToPay_VALUE : Status.ToPayFull_VALUE);
            o.put("product", p);
            o.put("prodNum", in.getCartNum());
            o.put("conditionName", conditionName(p, condition));
            o.put("orderAreaName", java.util.Objects.toString(areaName(((Number) cart.get("regionId")).longValue(), store.rows("service_areas")), ""));
            o.put("orderMoney", price(p, condition) * in.getCartNum());
            o.put("bail", ((Number) p.get("bail")).doubleValue() * in.getCartNum());
            o.put("billTitle", req.getIfBill().equals("1") ? req.getBillTitle() : "");
            o.put("billContent", req.getIfBill().equals("1") ? req.getBillContent() : "");
            o.put("remark", req.getRemark());
            store.insert("service_orders", o);
            o.put("uuId", "SO" + o.get("id"));
            o.put("orderSn", "SSN" + o.get("id"));
            log(o, "order placed");
            boolean bail = "1".equals(req.getPayType());
            return payment(o, bail ? Status.BailPaid : Status.FullPaid, bail ? (Double) o.get("bail") : (Double) o.get("orderMoney"),
                    req.getCardIds(), req.getWalletAmount(), uid,
                    (payNo, money) -> OServiceCustBody.SaveOrderResp.newBuilder().setPayNo(payNo).setMoney(money));
        }
    }

    interface Reply {
        com.google.protobuf.MessageLite.Builder make(String payNo, float money);
    }

    /**
     * A payment of due for an order, less its coupons (used up as far as they go) and the wallet part; paid at once
     * when nothing is left for the cashier. The order moves to paidStatus when it is paid.
     */
    private Transport.Answer payment(Map<String, Object> o, Status paidStatus, double due, String cardIds, double wallet,
            long uid, Reply reply) {
        double left = due;
        List<Map<String, Object>> used = new ArrayList<>();
        for (String id : cardIds == null ? new String[0] : cardIds.split(",")) {
            Map<String, Object> c = id.trim().isEmpty() ? null : store.first("service_cards", "cardId", Long.parseLong(id.trim()));
            if (id.trim().isEmpty()) {
                continue; // no coupon
            }
            if (c == null || !Store.same(c.get("uid"), uid) || used.contains(c)) {
                return fail("no such coupon " + id);
            }
            used.add(c);
        }
        if (wallet < 0 || wallet > MallArea.wallet(store, uid) + 1e-6) {
            return fail("the wallet is short");
        }
        for (Map<String, Object> c : used) {
            double take = Math.min(left, ((Number) c.get("canUesBal")).doubleValue());
            c.put("canUesBal", ((Number) c.get("canUesBal")).doubleValue() - take);
            left -= take;
        }
        wallet = Math.min(wallet, left);
        left -= wallet;
        String payNo = MallArea.newPayment(store, uid, left, wallet, "service");
        o.put("payNo", payNo);
        o.put("paid_status", paidStatus.getNumber());
        if (left <= 1e-6) {
            MallArea.pay(store, payNo);
        }
        return MallArea.ok(reply.make(payNo, (float) left));
    }

    /** Confirmed (a paid or served order) or refund asked (a paid order not yet served). */
    private Transport.Answer move(String uuId, long uid, Status to, String step, com.google.protobuf.MessageLite.Builder resp) {
        synchronized (store) {
            Map<String, Object> o = order(uuId, uid);
            int status = o == null ? -1 : ((Number) o.get("status")).intValue();
            boolean may = to == Status.Finished
                    ? status == Status.FullPaid_VALUE || status == Status.Accepted_VALUE || status == Status.Serving_VALUE
                    : status == Status.BailPaid_VALUE || status == Status.FullPaid_VALUE || status == Status.Accepted_VALUE;
            if (!may) {
                return fail(o == null ? "no such order" : "the order can't be " + step);
            }
            o.put("status", to.getNumber());
            log(o, step);
            return MallArea.ok(resp);
        }
    }

    private Map<String, Object> order(String uuId, long uid) {
        Map<String, Object> o = store.first("service_orders", "uuId", uuId);
        return o != null && Store.same(o.get("uid"), uid) ? o : null;
    }

    private static double left(Map<String, Object> o) {
        int s = ((Number) o.get("status")).intValue();
        return s == Status.ToPay_VALUE || s == Status.ToPayFull_VALUE ? ((Number) o.get("orderMoney")).doubleValue()
                : s == Status.BailPaid_VALUE ? ((Number) o.get("orderMoney")).doubleValue() - ((Number) o.get("bail")).doubleValue() : 0;
    }

    private OServiceCustBody.PayInfo payInfo(Map<String, Object> o) {
        boolean rest = Store.same(o.get("status"), Status.BailPaid_VALUE);
        return OServiceCustBody.PayInfo.newBuilder().setFinalPayType(rest ? "3" : Store.same(o.get("status"), Status.ToPay_VALUE) ? "1" : "2")
                .setOrgFullAmount(((Number) o.get("orderMoney")).doubleValue()).setOrgBailAmount(((Number) o.get("bail")).doubleValue())
                .setDisFullAmount(left(o)).build();
    }

    private OServiceCustBody.ViewOrderResp.Builder view(Map<String, Object> o) {
        int s = ((Number) o.get("status")).intValue();
        OServiceCustBody.DetailOrder.Builder d = OServiceCustBody.DetailOrder.newBuilder().setOrder(order(o)).setInfo(info(o))
                .setProd(prod(o)).setServer(server(o))
                .addPay(OServiceCustBody.OrderPay.newBuilder().setDesc(String.format("paid %.2f of %.2f",
                        ((Number) o.get("orderMoney")).doubleValue() - left(o), ((Number) o.get("orderMoney")).doubleValue())))
                .addContent(OServiceCustBody.Content.newBuilder().setValue((String) o.get("orderAreaName")));
        for (Object l : (List<?>) o.get("taceList")) {
            d.addLogs(OServiceCustBody.Log.newBuilder().setLogTime((String) ((Map<?, ?>) l).get("orderDate"))
                    .setLogRemark((String) ((Map<?, ?>) l).get("orderInfo")));
        }
        int reached = s <= Status.ToPayFull_VALUE ? 0 : s == Status.Finished_VALUE ? 3 : s == Status.Serving_VALUE ? 2 : 1;
        String[] steps = {"Ordered", "Paid", "Serving", "Finished"};
        for (int i = 0; i < steps.length; i++) {
            d.addProcess(OServiceCustBody.Process.newBuilder().setName(steps[i]).setStatus(i < reached
                    ? OServiceCustBody.Process.Status.Done : i == reached ? OServiceCustBody.Process.Status.Doing : OServiceCustBody.Process.Status.Undone));
        }
        OServiceCustBody.ViewOrderResp.Builder resp = OServiceCustBody.ViewOrderResp.newBuilder().setOrder(d)
                .setElse(Store.fill(OServiceCustBody.OrderElse.newBuilder(), o));
        if (s == Status.ToPay_VALUE || s == Status.ToPayFull_VALUE) {
            resp.addButtonList(OServiceCustBody.Button.Btn_Pay);
        } else if (s == Status.BailPaid_VALUE) {
            resp.addButtonList(OServiceCustBody.Button.Btn_PayLeft).addButtonList(OServiceCustBody.Button.Btn_Refund);
        } else if (s == Status.FullPaid_VALUE || s == Status.Accepted_VALUE || s == Status.Serving_VALUE) {
            resp.addButtonList(OServiceCustBody.Button.Btn_Confirm);
            if (s != Status.Serving_VALUE) {
                resp.addButtonList(OServiceCustBody.Button.Btn_Refund);
            }
        } else if (s == Status.Finished_VALUE) {
            resp.addButtonList(OServiceCustBody.Button.Btn_Appeal);
        }
        return resp;
    }

    private static OServiceCustBody.Order order(Map<String, Object> o) {
        Status s = Status.valueOf(((Number) o.get("status")).intValue());
        return OServiceCustBody.Order.newBuilder().setId(((Number) o.get("id")).longValue()).setUuId((String) o.get("uuId"))
                .setStatus(s).setProcedureName(s.name()).build();
    }

    private static OServiceCustBody.OrderInf info(Map<String, Object> o) {
        return Store.fill(OServiceCustBody.OrderInf.newBuilder(), o).build();
    }

    @SuppressWarnings("unchecked")
    private static OServiceCustBody.OrderProd prod(Map<String, Object> o) {
        return OServiceCustBody.OrderProd.newBuilder().setProdNum(((Number) o.get("prodNum")).intValue())
                .setProduct(Store.fill(OServiceCustBody.Product.newBuilder(), (Map<String, Object>) o.get("product"))).build();
    }

    private static OServiceCustBody.Server server(Map<String, Object> o) {
        Map<?, ?> p = (Map<?, ?>) o.get("product");
        return OServiceCustBody.Server.newBuilder().setName(String.valueOf(p.get("provider")))
                .setMobile(String.valueOf(p.get("provider_mobile"))).build();
    }

    private static String conditionName(Map<String, Object> p, String condition) {
        for (Object st : (List<?>) p.get("standard")) {
            for (Object c : (List<?>) ((Map<?, ?>) st).get("condition")) {
                if (condition.equals(((Map<?, ?>) c).get("uuId"))) {
                    return (String) ((Map<?, ?>) c).get("name");
                }
            }
        }
        return "";
    }

    /** The names from province to the district, or null when the district is not in the areas. */
    private static String areaName(long district, List<?> areas) {
        for (Object a : areas) {
            Map<?, ?> area = (Map<?, ?>) a;
            if (Store.same(area.get("id"), district)) {
                return (String) area.get("name");
            }
            String below = area.get("areaList") == null ? null : areaName(district, (List<?>) area.get("areaList"));
            if (below != null) {
                return area.get("name") + " " + below;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static void log(Map<String, Object> o, String step) {
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("orderInfo", step);
        l.put("orderDate", MallArea.date(System.currentTimeMillis()));
        ((List<Object>) o.computeIfAbsent("taceList", k -> new ArrayList<>())).add(l);
    }

    private static Transport.Answer fail(String why) {
        return Transport.Answer.error(0, why);
    }
}
