package com.dornelio.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import solvinia.protobuf.Phpframe.PBPHPFrame.Cmd;
import solvinia.protobuf.circle.PhpMarket;
import solvinia.protobuf.circle.PhpMarket.Carts;
import solvinia.protobuf.circle.PhpMarket.CartLists;
import solvinia.protobuf.circle.PhpMarket.Orders;
import solvinia.protobuf.circle.PhpMarket.PayStatus;
import solvinia.protobuf.circle.PhpMarket.PayType;
import solvinia.protobuf.circle.PhpMarket.Products;
import solvinia.protobuf.circle.PhpMarket.ShippingAddrs;

/**
 * The park market of the user's current park: market_shops (park_id), market_tags, market_products (tag_id,
 * park_id, on_sale_id). Written: market_carts (uid, on_sale_id, quantity), market_orders (the order as sent back,
 * with uid), market_addresses (uid and the addresses used). An order paid by balance takes its money from the CNY
 * wallet; any other stays unpaid until its payment is made (see WalletArea).
 */
final class MarketArea {

    private static final int ORDERS_PAGE = 10;

    private MarketArea() {
    }

    static void register(BackendServer server) {
        Store store = server.store();
        FrameTransport php = server.phpFrame;
        php.on(Cmd.Cmd_PBFetchProductTagsReq, call -> {
            PhpMarket.PBFetchProductTagsResp.Builder resp = PhpMarket.PBFetchProductTagsResp.newBuilder();
            for (Map<String, Object> tag : store.rows("market_tags")) {
                resp.addTags(Store.fill(PhpMarket.Tags.newBuilder(), tag));
            }
            return Transport.Answer.ok(resp.build());
        });
        php.on(Cmd.Cmd_PBFetchProductsReq, call -> {
            PhpMarket.PBFetchProductsReq req = PhpMarket.PBFetchProductsReq.parseFrom(call.body);
            List<Products> found = products(store, call.uid, req.getTagId(), "", 0);
            int limit = req.getLimit() > 0 ? req.getLimit() : 10;
            int from = Math.min(found.size(), Math.max(0, req.getPage() - 1) * limit);
            PhpMarket.PBFetchProductsResp.Builder resp = PhpMarket.PBFetchProductsResp.newBuilder().setTotal(found.size())
                    .addAllProducts(found.subList(from, Math.min(found.size(), from + limit)));
            Map<String, Object> shop = store.first("market_shops", "park_id", ParkArea.currentPark(store, call.uid));
            if (shop != null) {
                resp.setShop(Store.fill(PhpMarket.Shops.newBuilder(), shop));
            }
            return Transport.Answer.ok(resp.build());
        });
        php.on(Cmd.Cmd_PBProductsSearchByKeyWordReq, call -> {
            PhpMarket.PBProductsSearchByKeyWordReq req = PhpMarket.PBProductsSearchByKeyWordReq.parseFrom(call.body);
            List<Products> found = products(store, call.uid, req.getTagId(), req.getKeywords(), req.getBeforeId());
            return Transport.Answer.ok(PhpMarket.PBProductsSearchByKeyWordResp.newBuilder().setTotal(found.size())
                    .addAllProducts(found.subList(0, Math.min(found.size(), req.getLimit() > 0 ? req.getLimit() : 10))).build());
        });
        php.on(Cmd.Cmd_PBSendToCartReq, call -> {
            if (store.first("accounts", "uid", call.uid) == null) {
                return ParkArea.notSignedIn();
            }
            PhpMarket.PBSendToCartResp.Builder resp = PhpMarket.PBSendToCartResp.newBuilder();
            synchronized (store) {
                for (CartLists item : PhpMarket.PBSendToCartReq.parseFrom(call.body).getCartListsList()) {
                    if (store.first("market_products", "on_sale_id", item.getOnSaleId()) == null || item.getQuantity() < 0) {
                        return Transport.Answer.error(ParkArea.ERR_BAD_REQUEST, "no such product on sale");
                    }
                    store.rows("market_carts").removeIf(c -> Store.same(c.get("uid"), call.uid) && Store.same(c.get("on_sale_id"), item.getOnSaleId()));
                    if (item.getQuantity() > 0) {
                        store.rows("market_carts").add(ParkArea.row("uid", call.uid, "on_sale_id", item.getOnSaleId(), "quantity", item.getQuantity()));
                    }
                    resp.addCartLists(item);
                }
                List<Carts> cart = cart(store, call.uid);
                return Transport.Answer.ok(resp.setTotalCount(count(cart)).setTotalPrice(price(cart)).build());
            }
        });
        php.on(Cmd.Cmd_PBFetchMyCartReq, call -> {
            List<Carts> cart = cart(store, call.uid);
            PhpMarket.PBFetchMyCartResp.Builder resp = PhpMarket.PBFetchMyCartResp.newBuilder().addAllCart(cart)
                    .setTotalCount(count(cart)).setTotalPrice(price(cart));
            for (Map<String, Object> a : store.find("market_addresses", "uid", call.uid)) {
                resp.addShippingAddrs(Store.fill(ShippingAddrs.newBuilder(), a));
            }
            return Transport.Answer.ok(resp.build());
        });
        php.on(Cmd.Cmd_PBCartPayReq, call -> pay(store, call.uid, PhpMarket.PBCartPayReq.parseFrom(call.body)));
        php.on(Cmd.Cmd_PBFetchMyOrdersReq, call -> {
            long before = PhpMarket.PBFetchMyOrdersReq.parseFrom(call.body).getBeforeId();
            PhpMarket.PBFetchMyOrdersResp.Builder resp = PhpMarket.PBFetchMyOrdersResp.newBuilder();
            List<Map<String, Object>> mine = store.find("market_orders", "uid", call.uid);
            for (int i = mine.size() - 1; i >= 0 && resp.getOrdersCount() < ORDERS_PAGE; i--) {
                if (before <= 0 || ParkArea.num(mine.get(i).get("id")) < before) {
                    resp.addOrders(order(mine.get(i)));
                }
            }
            return Transport.Answer.ok(resp.build());
        });
    }

    /** Pays the cart as one order: by balance now, otherwise left unpaid; the cart is emptied. */
    private static Transport.Answer pay(Store store, long uid, PhpMarket.PBCartPayReq req) throws Exception {
        if (store.first("accounts", "uid", uid) == null) {
            return ParkArea.notSignedIn();
        }
        ShippingAddrs to = req.getAddress();
        if (to.getRealname().trim().isEmpty() || to.getPhone().trim().isEmpty() || to.getAddress().trim().isEmpty()) {
            return Transport.Answer.error(ParkArea.ERR_BAD_REQUEST, "name, phone and address are needed");
        }
        synchronized (store) {
            List<Carts> cart = cart(store, uid);
            if (cart.isEmpty()) {
                return Transport.Answer.error(ParkArea.ERR_BAD_REQUEST, "the cart is empty");
            }
            double money = price(cart);
            boolean byBalance = req.getPayType() == PayType.Type_Balance;
            if (byBalance && !WalletArea.change(store, uid, WalletArea.CNY, -money, "Park market order")) {
                return Transport.Answer.error(ParkArea.ERR_BAD_REQUEST, "balance too low");
            }
            long park = ParkArea.currentPark(store, uid);
            Map<String, Object> parkRow = store.first("parks", "id", park);
            Map<String, Object> shop = store.first("market_shops", "park_id", park);
            long now = System.currentTimeMillis() / 1000;
            Orders.Builder order = Orders.newBuilder().setMoney(money).setPayType(req.getPayType())
                    .setPayStatus(byBalance ? PayStatus.Type_Success : PayStatus.Type_Paying)
                    .setOrderStatus(PhpMarket.OrderStatus.Type_Ready).setDeliveryType(req.getDeliveryType())
                    .setDeliveryTime(req.hasDeliveryTime() ? req.getDeliveryTime() : now).setCreatedAt(now).setRemark(req.getRemark())
                    .setShippingAddrs(to.toBuilder().setParkName(parkRow == null ? "" : String.valueOf(parkRow.get("name"))))
                    .addAllProducts(cart).addOrderLogs(PhpMarket.OrderLogs.newBuilder().setContent("Order placed").setCreatedAt(now));
            if (shop != null) {
                order.setShop(Store.fill(PhpMarket.Shops.newBuilder(), shop));
            }
            Map<String, Object> row = store.insert("market_orders", ParkArea.row("uid", uid));
            order.setId(ParkArea.num(row.get("id"))).setOrderNumber("PM" + row.get("id")).setPayOrderNumber("PMP" + row.get("id"));
            row.put("order_number", order.getOrderNumber());
            row.put("pay_order_number", order.getPayOrderNumber());
            row.put("order", order.build());
            store.rows("market_carts").removeIf(c -> Store.same(c.get("uid"), uid));
            if (store.find("market_addresses", "uid", uid).stream().noneMatch(a -> to.getAddress().equals(a.get("address"))
                    && to.getPhone().equals(a.get("phone")) && to.getRealname().equals(a.get("realname")))) {
                store.rows("market_addresses").add(ParkArea.row("uid", uid, "realname", to.getRealname(), "phone", to.getPhone(),
                        "address", to.getAddress()));
            }
            return Transport.Answer.ok(PhpMarket.PBCartPayResp.newBuilder().setOrder(order).build());
        }
    }

    /** The market order of a row, as last written. */
    static Orders order(Map<String, Object> row) {
        return (Orders) row.get("order");
    }

    /** Marks an unpaid order of a row paid (its payment came through). */
    static void paid(Store store, Map<String, Object> row) {
        synchronized (store) {
            Orders o = order(row);
            row.put("order", o.toBuilder().setPayStatus(PayStatus.Type_Success).addOrderLogs(PhpMarket.OrderLogs.newBuilder()
                    .setContent("Paid").setCreatedAt(System.currentTimeMillis() / 1000)).build());
        }
    }

    /** Products on sale in the user's park, newest first: of a tag (0: any), with a keyword, below an on-sale id (0: any). */
    private static List<Products> products(Store store, long uid, long tag, String keyword, long before) {
        long park = ParkArea.currentPark(store, uid);
        List<Products> found = new ArrayList<>();
        for (Map<String, Object> p : store.rows("market_products")) {
            String text = (p.get("product_name") + " " + p.getOrDefault("description", "")).toLowerCase();
            if (Store.same(p.get("park_id"), park) && (tag <= 0 || Store.same(p.get("tag_id"), tag))
                    && text.contains(keyword.trim().toLowerCase()) && (before <= 0 || ParkArea.num(p.get("on_sale_id")) < before)) {
                found.add(0, Store.fill(Products.newBuilder(), p).build());
            }
        }
        return found;
    }

    private static List<Carts> cart(Store store, long uid) {
        List<Carts> cart = new ArrayList<>();
        for (Map<String, Object> c : store.find("market_carts", "uid", uid)) {
            Map<String, Object> p = store.first("market_products", "on_sale_id", c.get("on_sale_id"));
            cart.add(Carts.newBuilder().setProduct(Store.fill(Products.newBuilder(), p)).setQuantity(ParkArea.num(c.get("quantity"))).build());
        }
        return cart;
    }

    private static int count(List<Carts> cart) {
        return (int) cart.stream().mapToLong(Carts::getQuantity).sum();
    }

    private static double price(List<Carts> cart) {
        return Math.round(cart.stream().mapToDouble(c -> c.getProduct().getPrice() * c.getQuantity()).sum() * 100) / 100.0;
    }
}
