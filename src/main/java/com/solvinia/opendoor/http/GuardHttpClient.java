/*
 * Builds the guard-management protobuf requests and posts them asynchronously. Each public method
 * fills one request type, attaches a common header from buildCommonReq, serializes it and sends it
 * to that type's endpoint through the inherited post. Results reach only the supplied handler;
 * nothing is returned. Most requests take the unit id from the current park in the user session at
 * call time, and all set unit type 1.
 */
package com.solvinia.opendoor.http;

import android.text.TextUtils;

import com.solvinia.android.account.UserSession;
import com.solvinia.common.http.ProtobufHttpUtil;
import com.solvinia.common.util.NetworkUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pb.opendoor.IGuardManage.IGuardFrame.ApplyMemberReq;
import com.pb.opendoor.IGuardManage.IGuardFrame.CheckMemberReq;
import com.pb.opendoor.IGuardManage.IGuardFrame.CommonReq;
import com.pb.opendoor.IGuardManage.IGuardFrame.DelMemberReq;
import com.pb.opendoor.IGuardManage.IGuardFrame.FetchGroupListReq;
import com.pb.opendoor.IGuardManage.IGuardFrame.FetchMemberListReq;
import com.pb.opendoor.IGuardManage.IGuardFrame.IguardMemberTo;
import com.pb.opendoor.IGuardManage.IGuardFrame.InitAuthALLReq;
import com.pb.opendoor.IGuardManage.IGuardFrame.InitAuthReq;
import com.pb.opendoor.IGuardManage.IGuardFrame.SaveAuthReq;
import com.pb.opendoor.IGuardManage.IGuardFrame.SaveMemberReq;

public class GuardHttpClient extends ProtobufHttpUtil {

    /**
     * One endpoint constant per request type; each method below posts to exactly one of them.
     */
    public static final String ENTER_AUTH_REQ = "https://guard.service.example/api/cmd/initAuth";
    public static final String ENTER_MEMBER_MANAGE_REQ = "https://guard.service.example/api/cmd/checkMember";
    public static final String MEMBER_LIST_REQ = "https://guard.service.example/api/cmd/fetchMemberList";
    public static final String ADD_MEMBER_REQ = "https://guard.service.example/api/cmd/saveMember";
    public static final String DELETE_MEMBER_REQ = "https://guard.service.example/api/cmd/delMember";

	public static final String DOOR_LIST_REQ = "https://guard.service.example/api/cmd/initAuthAll";
	public static final String DOOR_AUTH_REQ = "https://guard.service.example/api/cmd/saveAuth";
    public static final String CORP_LIST_REQ = "https://guard.service.example/api/cmd/fetchGroupList";

    public static final String APPLY_MEMBER_REQ = "https://guard.service.example/api/cmd/applyMember";

    /**
     * protobuffer通用请求
     *
     * @param urlStr
     * @param body
     * @param responseHandler
     */
    private static void postProtobuffer(String urlStr,final byte[] body,AsyncHttpResponseHandler responseHandler){
        post(urlStr,body,responseHandler);
    }

    /**
     * Built afresh for every request, so the user id and IP address are read at the moment of each
     * call. The device value is fixed.
     */
    public static CommonReq buildCommonReq() {
        CommonReq.Builder builder = CommonReq.newBuilder();
        builder.setUserId(UserSession.getInstance().getUserId()).setDevice("4").setIp(NetworkUtil.getIpAddress(true));
        return builder.build();
    }

    /**
     * 请求成员列表
     * @param queryKey	查询用到的key
     * @param handler
     */
	public static void requestForMemberList(String queryKey, AsyncHttpResponseHandler handler) {
        FetchMemberListReq.Builder memberlistReq = FetchMemberListReq.newBuilder();
        memberlistReq.setCommonReq(buildCommonReq());
        memberlistReq.setUnitType(1);
        memberlistReq.setUnitId(UserSession.getInstance().getCurrentParkId());
        if (!TextUtils.isEmpty(queryKey)) {
        	memberlistReq.setQueryKey(queryKey);
        }

        postProtobuffer(MEMBER_LIST_REQ,memberlistReq.build().toByteArray(),handler);
    }

    /**
     * The new member is tied to the session's current park and unit type 1.
     */
    public static void addMember(String memberName, String mobile, AsyncHttpResponseHandler handler) {
        SaveMemberReq.Builder saveMemberReq = SaveMemberReq.newBuilder();
        saveMemberReq.setCommonReq(buildCommonReq());
        saveMemberReq.setMember(IguardMemberTo.newBuilder().setMemberName(memberName)
                .setMemberMobile(mobile).setMemberUnitType(1)
                .setMemberParkId(UserSession.getInstance().getCurrentParkId()).build());
        postProtobuffer(ADD_MEMBER_REQ, saveMemberReq.build().toByteArray(), handler);
    }

    /**
     * Identifies the member to delete only by uuId; no unit or park is sent.
     */
    public static void removeMember(String uuId, AsyncHttpResponseHandler handler) {
        DelMemberReq.Builder delMemberReq = DelMemberReq.newBuilder();
        delMemberReq.setCommonReq(buildCommonReq());
        delMemberReq.setUuId(uuId);
        postProtobuffer(DELETE_MEMBER_REQ, delMemberReq.build().toByteArray(), handler);
    }

    /**
     * 请求权限列表
     * @param handler
     */
	public static void requestForDoorList(AsyncHttpResponseHandler handler) {
        InitAuthALLReq.Builder authReq = InitAuthALLReq.newBuilder();
        authReq.setCommonReq(buildCommonReq());
        authReq.setUnitType(1);
        postProtobuffer(DOOR_LIST_REQ,authReq.build().toByteArray(),handler);
    }

    /**
     * 给访客授权门
     * @param mobile
     * @param doorId
     * @param handler
     */
	public static void authDoorToVisitor(String mobile, String doorId, AsyncHttpResponseHandler handler) {
        SaveAuthReq.Builder saveAuthReq = SaveAuthReq.newBuilder();
        saveAuthReq.setCommonReq(buildCommonReq());
        saveAuthReq.setDevice(doorId);
        saveAuthReq.setMember(IguardMemberTo.newBuilder().setMemberMobile(mobile)
                .setMemberUnitType(1).setMemberParkId(UserSession.getInstance().getCurrentParkId()).build());
        postProtobuffer(DOOR_AUTH_REQ, saveAuthReq.build().toByteArray(), handler);
    }

    /**
     * 请求单位列表
     * @param unitId	单位Id
     * @param queryKey	查询用到的key
     * @param handler
     */
	public static void requestForCorpList(long unitId, String queryKey,
			AsyncHttpResponseHandler handler) {
        FetchGroupListReq.Builder groupListReq = FetchGroupListReq.newBuilder();
        groupListReq.setCommonReq(buildCommonReq());
        groupListReq.setUnitType(1);
        groupListReq.setUnitId(UserSession.getInstance().getCurrentParkId());
        if (!TextUtils.isEmpty(queryKey)) {
        	groupListReq.setQueryKey(queryKey);
        }
        groupListReq.setUnitId(unitId);

        postProtobuffer(CORP_LIST_REQ,groupListReq.build().toByteArray(),handler);
    }

    /**
     *
     * @param groupUUId	申请的组织
     * @param userName	申请人
     * @param userMobile	申请人部门
     * @param handler
     */
	public static void applyForAuth(String groupUUId, String userName,
			String userMobile, AsyncHttpResponseHandler handler) {
        ApplyMemberReq.Builder applyReq = ApplyMemberReq.newBuilder();
        applyReq.setCommonReq(buildCommonReq());
        applyReq.setGroupUUId(groupUUId);
        applyReq.setName(userName);
        applyReq.setDept(userMobile);
        postProtobuffer(APPLY_MEMBER_REQ, applyReq.build().toByteArray(), handler);
    }

	/**
	 * Sends the current park as unit id with unit type 1.
	 */
	public static void enterAuth(AsyncHttpResponseHandler handler) {
        InitAuthReq.Builder initAuthReq = InitAuthReq.newBuilder();
        initAuthReq.setCommonReq(buildCommonReq());
        initAuthReq.setUnitId(UserSession.getInstance().getCurrentParkId());
        initAuthReq.setUnitType(1);
        postProtobuffer(ENTER_AUTH_REQ, initAuthReq.build().toByteArray(), handler);
	}

	/**
	 * Same fields as enterAuth, but posted to the member-management check endpoint.
	 */
	public static void enterMemberManage(AsyncHttpResponseHandler handler) {
        CheckMemberReq.Builder checkMemberReq = CheckMemberReq.newBuilder();
        checkMemberReq.setCommonReq(buildCommonReq());
        checkMemberReq.setUnitId(UserSession.getInstance().getCurrentParkId());
        checkMemberReq.setUnitType(1);
        postProtobuffer(ENTER_MEMBER_MANAGE_REQ, checkMemberReq.build().toByteArray(), handler);
	}

}
