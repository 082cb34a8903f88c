package com.dornelio.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;
import com.pb.opendoor.IGuardManage.IGuardFrame;
import com.pb.opendoor.OpenDoorBody;
import com.solvinia.android.account.UserSession;
import com.solvinia.opendoor.http.GuardHttpClient;
import com.solvinia.opendoor.http.OpenDoorHttpClient;
import com.solvinia.opendoor.http.OpenDoorPBFrameUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The door through the app's guard and door clients: a stranger gets no key until a member authorises them at a door. */
@RunWith(RobolectricTestRunner.class)
public class DoorAreaTest {

	private static final ByteString LOCK_KEY = ByteString.copyFrom(new byte[] {1, 2, 3, 4, 5});

	@Test
	public void aDoorOpensOnlyForMembersAndAuthorisedVisitors() throws Exception {
		BackendServer.start();
		UserSession.getInstance().setCurrentPark(1, "North Gate Science Park", 0, false);
		UserSession.getInstance().setUserId(10002L);
		assertEquals("-1", open("5a:4d:00:00:00:01").getStatus());
		assertEquals(0, IGuardFrame.CheckMemberResp.parseFrom(Replies.of(GuardHttpClient::enterMemberManage)).getFlag());
		assertEquals(0, IGuardFrame.SaveAuthResp.parseFrom(Replies.of(h -> GuardHttpClient.authDoorToVisitor("13800000002", "d-1", h)))
				.getCommonResp().getResult());

		UserSession.getInstance().setUserId(10001L);
		OpenDoorBody.IOTApiDeviceOpenResp member = open("5A:4D:00:00:00:02");
		assertEquals("1", member.getStatus());
		assertTrue(!member.getGuardKey().isEmpty());
		IGuardFrame.InitAuthAllResp doors = IGuardFrame.InitAuthAllResp.parseFrom(Replies.of(GuardHttpClient::requestForDoorList));
		assertEquals("d-1", doors.getUnitList(0).getDeviceList(0).getDeviceId());
		assertEquals(1, IGuardFrame.SaveAuthResp.parseFrom(Replies.of(h -> GuardHttpClient.authDoorToVisitor("13800000002", "d-1", h)))
				.getCommonResp().getResult());

		UserSession.getInstance().setUserId(10002L);
		assertEquals("0", open("5A:4D:00:00:00:01").getStatus()); // the visitor's door
		assertEquals("-1", open("5A:4D:00:00:00:02").getStatus());
	}

	private static OpenDoorBody.IOTApiDeviceOpenResp open(String mac) throws Exception {
		return OpenDoorBody.IOTApiDeviceOpenResp.parseFrom(OpenDoorPBFrameUtils.decodeBasePBFrame(
				Replies.of(h -> OpenDoorHttpClient.requestForOpenDoorKey(mac, LOCK_KEY, h))).getPackageExtData());
	}
}
