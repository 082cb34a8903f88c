package com.solvinia.boji.park.payment.request;

import java.util.Random;

import org.apache.http.entity.ByteArrayEntity;

import com.dornelio.R;
import com.google.protobuf.Message;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.AppContext;
import com.solvinia.common.http.HttpUtil;

import pb.pay.ali.jpkg.SolviniaPBPackageStub.Command;
import pb.pay.ali.jpkg.SolviniaPBPackageStub.CommandType;
import pb.pay.ali.jpkg.SolviniaPBPackageStub.Package;
import pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageCommand;
import pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageHeader;
import pb.pay.ali.jpkg.SolviniaPBPackageStub.PackageScene;
import pb.pay.ali.jpkg.charge.ChargeCMDStub;
import pb.pay.ali.jpkg.charge.ChargeCMDStub.CurrencyType;
import pb.pay.ali.jpkg.charge.ChargeCMDStub.PayRechargeType;

/**
 * 钱包/支付请求: each call sends one charge command, with its request as the ext data of a
 * SolviniaPBPackageStub.Package, to the wallet server. The reply is a Package whose status and ext
 * data the caller reads with ProtoParser.
 */
public class ChargeRequests extends HttpUtil {

	private static final String chargeUrl = AppContext.getContext().getString(R.string.boji_charge_url);

	/** 账户余额 */
	public static void fetchAccount(Command command, CurrencyType currencyType, AsyncHttpResponseHandler handler) {
		send(command, ChargeCMDStub.CmdChargeApiFetchAccountReq.newBuilder().setCurrType(currencyType).build(), handler);
	}

	/** 所有账户 */
	public static void requestAllAccounts(Command command, AsyncHttpResponseHandler handler) {
		send(command, ChargeCMDStub.CmdChargeApiFetchAllAccReq.newBuilder().build(), handler);
	}

	/** 账户变动记录, page by page from lastId (0 for the newest) */
	public static void requestChargeLogs(long lastId, int pageSize, Command command, CurrencyType currencyType,
			AsyncHttpResponseHandler handler) {
		send(command, ChargeCMDStub.CmdChargeApiFetchAccChgLogReq.newBuilder().setCurrType(currencyType)
				.setLastId(lastId).setPageSize(pageSize).build(), handler);
	}

	/** 可购买的币卡 */
	public static void fetchCoinCards(Command command, CurrencyType currencyType, AsyncHttpResponseHandler handler) {
		send(command, ChargeCMDStub.CmdChargeApiFetchCoinCardsReq.newBuilder().setCurrType(currencyType).build(), handler);
	}

	/** 购买币卡: currValue coins for price, paid from the wallet or by Alipay */
	public static void rechargeCoinCard(Command command, double currValue, double price, CurrencyType currencyType,
			PayRechargeType payType, AsyncHttpResponseHandler handler) {
		send(command, ChargeCMDStub.CmdChargeApiCoinCardRechargeReq.newBuilder().setCurrValue(currValue)
				.setPrice(price).setCurrType(currencyType).setPayType(payType).build(), handler);
	}

	/** 钱包充值 */
	public static void rechargeMobile(double amount, double price, Command command, AsyncHttpResponseHandler handler) {
		send(command, ChargeCMDStub.CmdChargeApiMobileRechargeReq.newBuilder().setAmount(amount).setPrice(price).build(),
				handler);
	}

	/** 订单支付: registers the order for a mobile payment; the reply carries the trade to pay */
	public static void requestMobilePay(String orderNumber, Command command, AsyncHttpResponseHandler handler) {
		send(command, ChargeCMDStub.CmdChargeApiMobilePayReq.newBuilder().setOrderNo(orderNumber).build(), handler);
	}

	private static void send(Command command, Message request, AsyncHttpResponseHandler handler) {
		long uid = UserSession.getInstance().getUserId();
		PackageCommand.Builder cmd = PackageCommand.newBuilder().setCommand(command).setType(CommandType.Request)
				.setTimestamp(System.currentTimeMillis()).setNonce(new Random().nextInt(1000) + 1);
		String token = UserSession.getInstance().getAccessToken();
		if (token != null) {
			cmd.setSession(token);
		}
		Package pkg = Package.newBuilder()
				.setPackageHeader(PackageHeader.newBuilder().setScene(PackageScene.newBuilder().setVisitorPassportId(uid)))
				.setPackageCommand(cmd).setPackageExtData(request.toByteString()).build();
		client.post(AppContext.getContext(), chargeUrl, new ByteArrayEntity(pkg.toByteArray()),
				"application/octet-stream", handler);
	}
}
