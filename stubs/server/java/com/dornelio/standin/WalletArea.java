package com.dornelio.standin;

import java.util.Map;

import pb.pay.ali.jpkg.SolviniaPBPackageStub.Command;
import pb.pay.ali.jpkg.charge.ChargeCMDStub;

/** The wallet: the signed-in user's accounts by currency, from the wallets rows (uid, curr_type, balance). */
final class WalletArea {

    private WalletArea() {
    }

    static void register(BackendServer server) {
        Store store = server.store();
        server.chargePackage.on(Command.ChargeApiFetchAllAccRegiste, call -> {
            if (store.accountByToken(call.token) == null) {
                return Transport.Answer.error(0, "not signed in");
            }
            ChargeCMDStub.CmdChargeApiFetchAllAccResp.Builder resp = ChargeCMDStub.CmdChargeApiFetchAllAccResp.newBuilder();
            for (Map<String, Object> wallet : store.find("wallets", "uid", call.uid)) {
                resp.addItems(Store.fill(ChargeCMDStub.AccItem.newBuilder(), wallet));
            }
            return Transport.Answer.ok(resp.build());
        });
        server.chargePackage.on(Command.ChargeApiFetchAccountRegiste, call -> {
            if (store.accountByToken(call.token) == null) {
                return Transport.Answer.error(0, "not signed in");
            }
            int currency = ChargeCMDStub.CmdChargeApiFetchAccountReq.parseFrom(call.body).getCurrType().getNumber();
            double balance = 0;
            for (Map<String, Object> wallet : store.find("wallets", "uid", call.uid)) {
                if (Store.same(wallet.get("curr_type"), currency)) {
                    balance = ((Number) wallet.get("balance")).doubleValue();
                }
            }
            return Transport.Answer.ok(ChargeCMDStub.CmdChargeApiFetchAccountResp.newBuilder()
                    .setAccount(ChargeCMDStub.Account.newBuilder().setBalance(balance)).build());
        });
    }
}
