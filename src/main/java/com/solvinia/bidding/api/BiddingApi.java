/*
 * Client for the bidding backend. Almost every call builds a protobuf request, wraps it in a
 * Payload tagged with a PBCmd command through PayloadUtils, serialises it and POSTs the bytes as
 * application/octet-stream to baseUrl. Because there is one URL for all of them, the command tag
 * is what tells requests apart. Calls are asynchronous, and the raw reply goes to the caller's
 * AsyncHttpResponseHandler. fetchParkInfo is the exception: it sends a form GET to adUrl. Several
 * requests fill user fields from UserSession instead of parameters.
 */
package com.solvinia.bidding.api;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.AppContext;
import com.solvinia.bidding.protocol.PayloadUtils;
import com.solvinia.common.http.HttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.entity.ByteArrayEntity;

import pb.bidding.Bidding;
import pb.bidding.Bidding.AcceptType;
import pb.bidding.Bidding.OrderStatus;
import pb.bidding.Bidding.PBCheckEventCodeReq;
import pb.bidding.Bidding.PBCreateOrderReq;
import pb.bidding.Bidding.PBDoSignOrderReq;
import pb.bidding.Bidding.PBFetchBannerReq;
import pb.bidding.Bidding.PBFetchCityReq;
import pb.bidding.Bidding.PBFetchFeedbackByOrderIdReq;
import pb.bidding.Bidding.PBFetchOrderByIdReq;
import pb.bidding.Bidding.PBFetchOrdersReq;
import pb.bidding.Bidding.PBOffer;
import pb.bidding.Bidding.PBOfferV2Req;
import pb.bidding.Bidding.PBQiDiOrder;
import pb.bidding.Bidding.PBReqFetchQiDi;
import pb.bidding.Bidding.PBReqFetchQiDi.TypeCallFrom;
import pb.bidding.Bidding.PBReqFetchQiDis;
import pb.bidding.Bidding.PBReqFetchUserOffers;
import pb.bidding.Bidding.PBSendFeedbackReq;
import pb.bidding.Bidding.PayType;

import pb_global.Global.PBCmd;
import pb_global.Global.Payload;

public class BiddingApi extends HttpUtil {

    /**
     * Resolved from a string resource when the class is first loaded, so AppContext must already
     * hold a context by then. It is public and not final, so other code can point requests at a
     * different endpoint.
     */
    public static String baseUrl = AppContext.getContext().getString(R.string.boji_bidding_base_url);

    /**
     * Endpoint used only by fetchParkInfo.
     */
    public static final String adUrl = AppContext.getContext().getResources().getString(R.string.boji_bidding_ad_url);

    /**
     * Pages through bidding rounds for an event, optionally limited to one user's offers.
     */
    public static void fetchQiDis(Long uid, int page, int limit, boolean onlyGotWin, int eventId, AsyncHttpResponseHandler responseHandler) {
        PBReqFetchQiDis.Builder req = PBReqFetchQiDis.newBuilder();
        // The user filter is sent only for a non-null uid. onlyWins is nested inside it and set
        // only when true, so with uid null and onlyGotWin true no filter goes out at all.
        if (uid != null) {
            req.setPassportIdOffered(uid);
            if (onlyGotWin) {
                req.setOnlyWins(onlyGotWin);
            }

        }
        req.setEventId(eventId);
        req.setPage(page);
        req.setLimit(limit);
        // The command constant is the only thing naming this operation on the wire; reusing a
        // wrong constant would send the request to another handler on the same URL.
        Payload payload = PayloadUtils.buildPayload(PBCmd.CmdQiDi_FetchQiDis, req.build());
        ByteArrayEntity entity = new ByteArrayEntity(payload.toByteArray());
        // client and the post call come from HttpUtil. The post is asynchronous and returns at
        // once, and the handler is called later with the server's bytes.
        client.post(AppContext.getContext(), baseUrl, entity, "application/octet-stream", responseHandler);
    }

    public static void checkEventCode(String code, AsyncHttpResponseHandler responseHandler) {
        PBCheckEventCodeReq.Builder req = PBCheckEventCodeReq.newBuilder();
        req.setCode(code);
        Payload payload = PayloadUtils.buildPayload(PBCmd.CmdQiDi_CheckEventCodeReq, req.build());
        ByteArrayEntity entity = new ByteArrayEntity(payload.toByteArray());
        client.post(AppContext.getContext(), baseUrl, entity, "application/octet-stream", responseHandler);
    }

    /**
     * Creates a delivery order for a won item. The ordering user's id comes from UserSession,
     * while the winner id, contact details, pay type and accept choice come from the caller.
     */
    public static void createOrder(long winUserId, String realName, String phone, PayType payType, String address, long biddingId,
            AcceptType accept, AsyncHttpResponseHandler responseHandler) {
        PBCreateOrderReq.Builder req = PBCreateOrderReq.newBuilder();
        PBQiDiOrder.Builder order = PBQiDiOrder.newBuilder();
        order.setWinUserId(winUserId); // 获奖者ID
        order.setPassportId(UserSession.getInstance().getUserId()); // 当前用户ID
        order.setRealName(realName); // 真实姓名
        order.setPhone(phone); // 手机号码
        order.setAddrress(address); // 收货地址
        order.setPayType(payType); // 支付方式
        order.setBiddingId(biddingId); // 公盘id
        // The accept choice goes on the outer request, not on the order itself.
        req.setAccept(accept);
        req.setOrder(order.build());
        Payload payload = PayloadUtils.buildPayload(PBCmd.CmdQiDi_CreateOrderReq, req.build());
        ByteArrayEntity entity = new ByteArrayEntity(payload.toByteArray());
        client.post(AppContext.getContext(), baseUrl, entity, "application/octet-stream", responseHandler);
    }

    public static void fetchBanner(AsyncHttpResponseHandler responseHandler) {
        PBFetchBannerReq.Builder req = PBFetchBannerReq.newBuilder();
        // The slide limit is fixed at 1 for every banner request.
        req.setSlideLimit(1);
        Payload payload = PayloadUtils.buildPayload(PBCmd.CmdQiDi_FetchBannerReq, req.build());
        ByteArrayEntity entity = new ByteArrayEntity(payload.toByteArray());
        client.post(AppContext.getContext(), baseUrl, entity, "application/octet-stream", responseHandler);
    }

    /**
     * Loads one round by its key, always marked as called from the user side.
     */
    public static void fetchQiDi(String key, AsyncHttpResponseHandler responseHandler) {
        PBReqFetchQiDi.Builder req = PBReqFetchQiDi.newBuilder();
        req.setKey(key);
        req.setCallFrom(TypeCallFrom.Type_User);
        Payload payload = PayloadUtils.buildPayload(PBCmd.CmdQiDi_FetchQiDi, req.build());
        ByteArrayEntity entity = new ByteArrayEntity(payload.toByteArray());
        client.post(AppContext.getContext(), baseUrl, entity, "application/octet-stream", responseHandler);
    }

    /**
     * index is sent as the before-index paging field, together with limit, for one user's offers
     * in one round.
     */
    public static void fetchUserOffers(long qiDiId, long uid, int index, int limit, AsyncHttpResponseHandler responseHandler) {
        PBReqFetchUserOffers.Builder req = PBReqFetchUserOffers.newBuilder();
        req.setQidiId(qiDiId);
        req.setPassportId(uid);
        req.setBeforeIndex(index);
        req.setLimit(limit);
        Payload payload = PayloadUtils.buildPayload(PBCmd.CmdQiDi_FetchUserOffers, req.build());
        ByteArrayEntity entity = new ByteArrayEntity(payload.toByteArray());
        client.post(AppContext.getContext(), baseUrl, entity, "application/octet-stream", responseHandler);
    }

    /**
     * 用户报价
     * 
     * @param passportId
     *            用户id
     * @param qidiId
     *            来自哪期奇迪
     * @param responseHandler
     *            网络回调
     */
    public static void doOfferV2(long qidiId, long passportId, float price, AsyncHttpResponseHandler responseHandler) {
        // The offer holds round, user and price, and is wrapped in the V2 request before the
        // payload is built. The price is a float, so it is sent without exact decimal precision.
        PBOffer.Builder offerBuilder = PBOffer.newBuilder();
        offerBuilder.setQidiId(qidiId);
        offerBuilder.setPassportId(passportId);
        offerBuilder.setPrice(price);
        Bidding.PBOfferV2Req.Builder request = PBOfferV2Req.newBuilder();
        // The builder is passed directly, and protobuf builds it when the outer message is built.
        request.setOffer(offerBuilder);
        Payload payload = PayloadUtils.buildPayload(PBCmd.CmdQiDi_DoOfferV2Req, request.build());
        ByteArrayEntity entity = new ByteArrayEntity(payload.toByteArray());
        client.post(AppContext.getContext(), baseUrl, entity, "application/octet-stream", responseHandler);
    }

    /**
     * 获取城市信息
     */
    public static void fetchCity(int provinceId, int cityId, AsyncHttpResponseHandler responseHandler) {
        // Both province and city ids are always sent, even when the caller only cares about one.
        PBFetchCityReq.Builder req = PBFetchCityReq.newBuilder();
        req.setProvinceId(provinceId);
        req.setCityId(cityId);
        Payload payload = PayloadUtils.buildPayload(PBCmd.CmdQiDi_FetchCityReq, req.build());
        ByteArrayEntity entity = new ByteArrayEntity(payload.toByteArray());
        client.post(AppContext.getContext(), baseUrl, entity, "application/octet-stream", responseHandler);
    }

    /**
     * 根据订单id获取订单信息
     */
    public static void fetchOrderById(long id, AsyncHttpResponseHandler responseHandler) {
        // Looks up one order by its numeric id.
        PBFetchOrderByIdReq.Builder req = PBFetchOrderByIdReq.newBuilder();
        req.setId(id);
        Payload payload = PayloadUtils.buildPayload(PBCmd.CmdQiDi_FetchOrderByIdReq, req.build());
        ByteArrayEntity entity = new ByteArrayEntity(payload.toByteArray());
        client.post(AppContext.getContext(), baseUrl, entity, "application/octet-stream", responseHandler);
    }

    /**
     * 签收订单
     */
    public static void doSignOrder(String orderId, String logisticsId, AsyncHttpResponseHandler responseHandler) {
        // Both identifiers are strings here: the order number and the logistics number, which the
        // sign-off is matched against.
        PBDoSignOrderReq.Builder req = PBDoSignOrderReq.newBuilder();
        req.setOrderNumber(orderId);
        req.setLogisticsNumber(logisticsId);
        Payload payload = PayloadUtils.buildPayload(PBCmd.CmdQiDi_DoSignOrderReq, req.build());
        ByteArrayEntity entity = new ByteArrayEntity(payload.toByteArray());
        client.post(AppContext.getContext(), baseUrl, entity, "application/octet-stream", responseHandler);
    }

    /**
     * 按当前parkId获取广告数据
     * 
     * @param responseHandler
     */
    public static void fetchParkInfo(AsyncHttpResponseHandler responseHandler) {
        // Unlike the other calls, this sends form parameters with the inherited GET helper to
        // adUrl. It takes the park id from the session instead of a parameter.
        RequestParams params = new RequestParams();
        params.put("parkId", UserSession.getInstance().getCurrentParkId());
        get(AppContext.getContext(), adUrl, params, responseHandler);

    }

    /**
     * 反馈
     * 
     * @param uid
     * @param phone
     * @param orderId
     * @param content
     * @param responseHandler
     */
    public static void sendFeedback(long uid, String fullName, String phone, ArrayList<String> images, long orderId, String content, AsyncHttpResponseHandler responseHandler) {
        // Builds a user feedback entry. The order id is written into both the nested user record
        // and the content, and isReply is false to mark it as the user's own message.
        pb.bidding.Bidding.FeedbackUser.Builder userBuilder = pb.bidding.Bidding.FeedbackUser.newBuilder();
        userBuilder.setUid(uid);
        userBuilder.setFullname(fullName);
        userBuilder.setPhone(phone);
        userBuilder.setOrderId(orderId);
        // Every image string in the list is added to the user record's repeated images field.
        userBuilder.addAllImages(images);

        pb.bidding.Bidding.FeedbackContent.Builder fpbBuilder = pb.bidding.Bidding.FeedbackContent.newBuilder();
        fpbBuilder.setContent(content);
        fpbBuilder.setQidiOrderId(orderId);
        fpbBuilder.setUser(userBuilder.build());
        fpbBuilder.setIsReply(false);

        pb.bidding.Bidding.PBSendFeedbackReq.Builder req = PBSendFeedbackReq.newBuilder();
        req.setContent(fpbBuilder.build());

        Payload payload = PayloadUtils.buildPayload(PBCmd.CmdQiDi_SendFeedbackReq, req.build());
        ByteArrayEntity entity = new ByteArrayEntity(payload.toByteArray());
        client.post(AppContext.getContext(), baseUrl, entity, "application/octet-stream", responseHandler);
    }

    /**
     * 回复
     * 
     * @param feedUserId
     * @param orderId
     * @param content
     * @param responseHandler
     */
    public static void replyFeedback(int feedUserId, long orderId, String content, AsyncHttpResponseHandler responseHandler) {
        // Uses the same command as sendFeedback and is told apart only by isReply being true. The
        // user record carries just the order id, and feedUserId names the feedback user being
        // answered.
        pb.bidding.Bidding.FeedbackUser.Builder userBuilder = pb.bidding.Bidding.FeedbackUser.newBuilder();
        userBuilder.setOrderId(orderId);

        pb.bidding.Bidding.FeedbackContent.Builder fpbBuilder = pb.bidding.Bidding.FeedbackContent.newBuilder();
        fpbBuilder.setContent(content);
        fpbBuilder.setQidiOrderId(orderId);
        fpbBuilder.setIsReply(true);
        fpbBuilder.setFeedbackUserId(feedUserId);
        fpbBuilder.setUser(userBuilder.build());

        pb.bidding.Bidding.PBSendFeedbackReq.Builder req = PBSendFeedbackReq.newBuilder();
        req.setContent(fpbBuilder.build());

        Payload payload = PayloadUtils.buildPayload(PBCmd.CmdQiDi_SendFeedbackReq, req.build());
        ByteArrayEntity entity = new ByteArrayEntity(payload.toByteArray());
        client.post(AppContext.getContext(), baseUrl, entity, "application/octet-stream", responseHandler);
    }

    /**
     * 获取关联反馈
     * 
     * @param orderId
     *            订单id
     */
    public static void fetchFeedbackByOrderId(long orderId, AsyncHttpResponseHandler responseHandler) {
        // Fetches the feedback thread linked to one order.
        PBFetchFeedbackByOrderIdReq.Builder req = PBFetchFeedbackByOrderIdReq.newBuilder();
        req.setOrderId(orderId);
        Payload payload = PayloadUtils.buildPayload(PBCmd.CmdQiDi_FetchFeedbackByOrderIdReq, req.build());
        ByteArrayEntity entity = new ByteArrayEntity(payload.toByteArray());
        client.post(AppContext.getContext(), baseUrl, entity, "application/octet-stream", responseHandler);
    }

    /**
     * 获取订单
     * 
     * @param page
     *            页
     * @param limit
     *            条数
     */
    public static void fetchOrders(int page, int limit, AsyncHttpResponseHandler responseHandler) {
        // Page and limit come from the caller. The status filter is fixed to Type_Default, and the
        // uid is always the session user.
        PBFetchOrdersReq.Builder req = PBFetchOrdersReq.newBuilder();
        req.setPage(page);
        req.setLimit(limit);
        req.setStatus(OrderStatus.Type_Default); // 订单状态
        req.setUid(UserSession.getInstance().getUserId());
        Payload payload = PayloadUtils.buildPayload(PBCmd.CmdQiDi_FetchOrdersReq, req.build());
        ByteArrayEntity entity = new ByteArrayEntity(payload.toByteArray());
        client.post(AppContext.getContext(), baseUrl, entity, "application/octet-stream", responseHandler);
    }

    /**
     * 宝箱开奖
     * 
     * @param qidiId
     */
    public static void openBox(long qidiId, AsyncHttpResponseHandler responseHandler) {
        // Asks the server to open the box for one round.
        pb.bidding.Bidding.PBOpenBoxReq.Builder req = pb.bidding.Bidding.PBOpenBoxReq.newBuilder();
        req.setQidiId(qidiId);
        Payload payload = PayloadUtils.buildPayload(PBCmd.CmdQiDi_OpenBoxReq, req.build());
        ByteArrayEntity entity = new ByteArrayEntity(payload.toByteArray());
        client.post(AppContext.getContext(), baseUrl, entity, "application/octet-stream", responseHandler);
    }

    /**
     * 获取在自己宝箱中的物品数量
     * 
     * @param qidiId
     */
    public static void fetchUserBoxCount(long qidiId, AsyncHttpResponseHandler responseHandler) {
        // Asks for the number of items the current user has in their box for one round.
        pb.bidding.Bidding.PBFetchUserBoxCountReq.Builder req = pb.bidding.Bidding.PBFetchUserBoxCountReq.newBuilder();
        req.setQidiId(qidiId);
        Payload payload = PayloadUtils.buildPayload(PBCmd.CmdQiDi_FetchUserBoxCount, req.build());
        ByteArrayEntity entity = new ByteArrayEntity(payload.toByteArray());
        client.post(AppContext.getContext(), baseUrl, entity, "application/octet-stream", responseHandler);
    }

    /**
     * 获取在自己宝箱中的所有物品
     * 
     * @param qidiId
     * @param responseHandler
     */
    public static void fetchUserBoxItems(long qidiId, AsyncHttpResponseHandler responseHandler) {
        // No accept filters are set, so the request carries only the round id.
        pb.bidding.Bidding.PBFetchUserBoxItemsReq.Builder req = pb.bidding.Bidding.PBFetchUserBoxItemsReq.newBuilder();
        req.setQidiId(qidiId);
        Payload payload = PayloadUtils.buildPayload(PBCmd.CmdQiDi_FetchUserBoxItems, req.build());
        ByteArrayEntity entity = new ByteArrayEntity(payload.toByteArray());
        client.post(AppContext.getContext(), baseUrl, entity, "application/octet-stream", responseHandler);
    }

    /**
     * 获取自己宝箱中已确认（onlyAccept）的所有物品
     * 
     * @param qidiId
     * @param responseHandler
     */
    public static void fetchAcceptedBoxItems(long qidiId, AsyncHttpResponseHandler responseHandler) {
        // Same command as fetchUserBoxItems, with onlyAccept set to 1 and onlyUnaccept to 0 to ask
        // for accepted items only.
        pb.bidding.Bidding.PBFetchUserBoxItemsReq.Builder req = pb.bidding.Bidding.PBFetchUserBoxItemsReq.newBuilder();
        req.setQidiId(qidiId);
        req.setOnlyAccept(1);
        req.setOnlyUnaccept(0);

        Payload payload = PayloadUtils.buildPayload(PBCmd.CmdQiDi_FetchUserBoxItems, req.build());
        ByteArrayEntity entity = new ByteArrayEntity(payload.toByteArray());
        client.post(AppContext.getContext(), baseUrl, entity, "application/octet-stream", responseHandler);
    }

}
