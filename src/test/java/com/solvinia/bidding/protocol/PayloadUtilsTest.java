/*
 * Round-trips a fetch request through PayloadUtils: it is built into a Payload, serialized, parsed
 * back, and its body is decoded again with parseMessage. parseMessage is expected to give null on
 * bytes that do not parse, rather than throw.
 */
package com.solvinia.bidding.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.protobuf.ByteString;
import com.solvinia.android.account.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pb.bidding.Bidding.PBReqFetchQiDi;
import pb_global.Global.ApiVersion;
import pb_global.Global.PBCmd;
import pb_global.Global.Payload;

@RunWith(RobolectricTestRunner.class)
public class PayloadUtilsTest {

	@Test
	public void payloadRoundTripKeepsHeadAndBody() {
		// Set before buildPayload, because the head's passport id is expected to equal this
		// session user id, 42.
		UserSession.getInstance().setUserId(42L);
		PBReqFetchQiDi req = PBReqFetchQiDi.newBuilder().setKey("k1").setCallFrom(PBReqFetchQiDi.TypeCallFrom.Type_User).build();

		Payload parsed = PayloadUtils.parsePayload(PayloadUtils.buildPayload(PBCmd.CmdQiDi_FetchQiDi, req).toByteArray());

		assertEquals(PBCmd.CmdQiDi_FetchQiDi, parsed.getHead().getCmd());
		assertEquals(ApiVersion.Api_V220, parsed.getHead().getApiVersion());
		assertEquals(42L, parsed.getHead().getPassportId());
		// Protobuf messages compare by value, so equality shows the body bytes decoded to the same
		// fields.
		assertEquals(req, PayloadUtils.parseMessage(parsed.getExtentionData(), PBReqFetchQiDi.class));
		// a body that does not parse gives null, not an exception
		assertNull(PayloadUtils.parseMessage(ByteString.copyFrom(new byte[] { (byte) 0xff }), PBReqFetchQiDi.class));
	}
}
