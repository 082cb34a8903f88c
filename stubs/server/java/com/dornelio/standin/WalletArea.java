package com.dornelio.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pb.pay.ali.jpkg.SolviniaPBPackageStub.CMDResultStatus;
import pb.pay.ali.jpkg.SolviniaPBPackageStub.Command;
import pb.pay.ali.jpkg.charge.ChargeCMDStub;

/**
 * The wallet: the signed-in user's accounts by currency (wallets rows: uid, curr_type, balance), their changes
 * (wallet_logs), the coin cards on sale (coin_cards), recharges and the mobile payment of orders (market_orders,
 * bidding_orders). A recharge or payment by Alipay is registered in payments and stays unpaid until
 * {@link Store#pay} (a test's call, or the payment notice at /charge/notify) pays it.
 */
final class WalletArea {

    static final int CNY = ChargeCMDStub.CurrencyType.CNY_VALUE;
    private static final int ERROR = CMDResultStatus.ERROR_VALUE;

    private WalletArea() {
    }

    static void register(BackendServer server) {
        Store store = server.store();
        FrameTransport charge = server.chargePackage;
        charge.on(Command.ChargeApiFetchAllAccRegiste, call -> {
            if (store.accountByToken(call.token) == null) {
                return notSignedIn();
            }
            ChargeCMDStub.CmdChargeApiFetchAllAccResp.Builder resp = ChargeCMDStub.CmdChargeApiFetchAllAccResp.newBuilder();
            for (Map<String, Object> wallet : store.find("wallets", "uid", call.uid)) {
                resp.addItems(Store.fill(ChargeCMDStub.AccItem.newBuilder(), wallet));
            }
            return Transport.Answer.ok(resp.build());
        });
        charge.on(Command.ChargeApiFetchAccountRegiste, call -> {
            if (store.accountByToken(call.token) == null) {
                return notSignedIn();
            }
            int currency = ChargeCMDStub.CmdChargeApiFetchAccountReq.parseFrom(call.body).getCurrType().getNumber();
            return Transport.Answer.ok(ChargeCMDStub.CmdChargeApiFetchAccountResp.newBuilder()
                    .setAccount(ChargeCMDStub.Account.newBuilder().setBalance(balance(store, call.uid, currency))).build());
        });
        charge.on(Command.ChargeApiFetchAccChgLogRegiste, call -> {
            if (store.accountByToken(call.token) == null) {
                return notSignedIn();
            }
            ChargeCMDStub.CmdChargeApiFetchAccChgLogReq req = ChargeCMDStub.CmdChargeApiFetchAccChgLogReq.parseFrom(call.body);
            List<Map<String, Object>> logs = new ArrayList<>();
            for (Map<String, Object> log : store.find("wallet_logs", "uid", call.uid)) {
                if (Store.same(log.get("curr_type"), req.getCurrType().getNumber())
                        && (req.getLastId() <= 0 || ParkArea.num(log.get("id")) < req.getLastId())) {
                    logs.add(0, log); // newest first
                }
            }
            int size = req.getPageSize() > 0 ? req.getPageSize() : 20;
            ChargeCMDStub.CmdChargeApiFetchAccChgLogResp.Builder resp = ChargeCMDStub.CmdChargeApiFetchAccChgLogResp.newBuilder()
                    .setHasMore(logs.size() > size);
            for (Map<String, Object> log : logs.subList(0, Math.min(size, logs.size()))) {
                resp.addLogs(Store.fill(ChargeCMDStub.CmdChargeApiFetchAccChgLogResp.AccChgLog.newBuilder(), log))
                        .setLastId(ParkArea.num(log.get("id")));
            }
            return Transport.Answer.ok(resp.build());
        });
        charge.on(Command.ChargeApiFetchCoinCardsRegiste, call -> {
            int currency = ChargeCMDStub.CmdChargeApiFetchCoinCardsReq.parseFrom(call.body).getCurrType().getNumber();
            ChargeCMDStub.CmdChargeApiFetchCoinCardsResp.Builder resp = ChargeCMDStub.CmdChargeApiFetchCoinCardsResp.newBuilder();
            for (Map<String, Object> card : store.find("coin_cards", "curr_type", currency)) {
                resp.addCoinCards(Store.fill(ChargeCMDStub.CoinCard.newBuilder(), card));
            }
            return Transport.Answer.ok(resp.build());
        });
        charge.on(Command.ChargeApiCoinCardRechargeRegiste, call -> {
            ChargeCMDStub.CmdChargeApiCoinCardRechargeReq req = ChargeCMDStub.CmdChargeApiCoinCardRechargeReq.parseFrom(call.body);
            if (store.accountByToken(call.token) == null) {
                return notSignedIn();
            }
            int coin = req.getCurrType().getNumber();
            boolean onSale = store.find("coin_cards", "curr_type", coin).stream()
                    .anyMatch(c -> Store.same(c.get("price"), req.getPrice()) && Store.same(c.get("curr_value"), req.getCurrValue()));
            if (!onSale) {
                return refused("no such coin card");
            }
            if (req.getPayType() == ChargeCMDStub.PayRechargeType.WALLET) {
                synchronized (store) {
                    if (!change(store, call.uid, CNY, -req.getPrice(), "Coin card")) {
                        return refused("balance too low");
                    }
                    change(store, call.uid, coin, req.getCurrValue(), "Coin card");
                }
                return Transport.Answer.ok(ChargeCMDStub.CmdChargeApiCoinCardRechargeResp.getDefaultInstance());
            }
            Map<String, Object> p = register(store, call.uid, null, req.getPrice(), "Coin card",
                    () -> change(store, call.uid, coin, req.getCurrValue(), "Coin card"));
            return Transport.Answer.ok(Store.fill(ChargeCMDStub.CmdChargeApiCoinCardRechargeResp.newBuilder(), p).build());
        });
        charge.on(Command.ChargeApiMobileRechargeRegiste, call -> {
            ChargeCMDStub.CmdChargeApiMobileRechargeReq req = ChargeCMDStub.CmdChargeApiMobileRechargeReq.parseFrom(call.body);
            if (store.accountByToken(call.token) == null) {
                return notSignedIn();
            }
            if (req.getAmount() <= 0 || req.getPrice() <= 0) {
                return Transport.Answer.error(ERROR, "no amount");
            }
            Map<String, Object> p = register(store, call.uid, null, req.getPrice(), "Wallet recharge",
                    () -> change(store, call.uid, CNY, req.getAmount(), "Recharge"));
            return Transport.Answer.ok(Store.fill(ChargeCMDStub.CmdChargeApiMobileRechargeResp.newBuilder(), p).build());
        });
        charge.on(Command.ChargeApiMobilePayRegiste, call -> {
            String number = ChargeCMDStub.CmdChargeApiMobilePayReq.parseFrom(call.body).getOrderNo();
            if (store.accountByToken(call.token) == null) {
                return notSignedIn();
            }
            Map<String, Object> market = store.first("market_orders", "pay_order_number", number);
            market = market != null ? market : store.first("market_orders", "order_number", number);
            Map<String, Object> bidding = store.first("bidding_orders", "order_number", number);
            Map<String, Object> order = market != null ? market : bidding;
            boolean unpaid = market != null ? MarketArea.order(market).getPayStatus() == solvinia.protobuf.circle.PhpMarket.PayStatus.Type_Paying : bidding != null && Store.same(bidding.get("pay_status"), 1);
            if (order == null || !Store.same(order.get("uid") != null ? order.get("uid") : order.get("passport_id"), call.uid)) {
                return Transport.Answer.error(ERROR, "no such order");
            }
            if (!unpaid) {
                return Transport.Answer.error(ERROR, "the order is paid already");
            }
            double money = market != null ? MarketArea.order(market).getMoney() : ((Number) bidding.getOrDefault("win_offer_price", 0)).doubleValue()
                    + ((Number) bidding.getOrDefault("fee", 0)).doubleValue();
            Map<String, Object> found = order;
            Map<String, Object> p = register(store, call.uid, number, money, "Order " + number,
                    () -> { if (found == bidding) { bidding.put("pay_status", 2); } else { MarketArea.paid(store, found); } });
            return Transport.Answer.ok(Store.fill(ChargeCMDStub.CmdChargeApiMobilePayResp.newBuilder(), p).build());
        });
        server.route("/charge/notify", ex -> {
            Form form = Form.of(ex);
            boolean done = "TRADE_SUCCESS".equals(form.get("trade_status")) && store.pay(String.valueOf(form.get("out_trade_no")));
            BackendServer.reply(ex, done ? 200 : 400, "text/plain", (done ? "success" : "fail").getBytes());
        });
    }

    /** A payment to be made outside (Alipay), paid by {@link Store#pay}; its row carries what the app needs to pay it. */
    private static Map<String, Object> register(Store store, long uid, String orderNumber, double amount, String subject, Runnable settle) {
        Map<String, Object> p = store.insert("payments", ParkArea.row("uid", uid, "order_number", orderNumber, "amount", amount,
                "biz_object", subject, "paid", false, "settle", settle,
                "notify_url", "http://127.0.0.1:" + BackendServer.port() + "/charge/notify"));
        p.put("trade_no", "T" + p.get("id"));
        return p;
    }

    /**
     * Adds amount (negative: takes it) to the user's wallet of a currency and logs the change; false, with nothing
     * changed, when the wallet holds less than is taken.
     */
    static boolean change(Store store, long uid, int currency, double amount, String remark) {
        synchronized (store) {
            Map<String, Object> wallet = null;
            for (Map<String, Object> w : store.find("wallets", "uid", uid)) {
                wallet = Store.same(w.get("curr_type"), currency) ? w : wallet;
            }
            double balance = wallet == null ? 0 : ((Number) wallet.get("balance")).doubleValue();
            if (balance + amount < -1e-9) {
                return false;
            }
            if (wallet == null) {
                wallet = store.insert("wallets", ParkArea.row("uid", uid, "curr_type", currency));
            }
            wallet.put("balance", Math.round((balance + amount) * 100) / 100.0);
            store.insert("wallet_logs", ParkArea.row("uid", uid, "curr_type", currency, "change_type", amount < 0 ? "-" : "+",
                    "change_bal", Math.abs(amount), "change_remark", remark, "change_time", System.currentTimeMillis() / 1000));
            return true;
        }
    }

    private static double balance(Store store, long uid, int currency) {
        double balance = 0;
        for (Map<String, Object> wallet : store.find("wallets", "uid", uid)) {
            if (Store.same(wallet.get("curr_type"), currency)) {
                balance = ((Number) wallet.get("balance")).doubleValue();
            }
        }
        return balance;
    }

    private static Transport.Answer notSignedIn() {
        return Transport.Answer.error(ERROR, "not signed in");
    }

    /** A refused coin card: the reason goes also into the reply's error message, which the app shows. */
    private static Transport.Answer refused(String why) {
        return Transport.Answer.error(ERROR, why, ChargeCMDStub.CmdChargeApiCoinCardRechargeResp.newBuilder().setErrorMessage(why).build());
    }
}
