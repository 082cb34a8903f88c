/*
 * Round-trips a fetch-waves request through FrameHelper's build and parse. A frame built from a
 * request with wave ids 3 and 5 must come back with the fetch-waves command, the session's user id
 * as its passport id and the Park app. The ids must be readable through the registered extension,
 * and without that registration the extension must not be present.
 */
package com.solvinia.circle.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.solvinia.android.account.UserSession;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import solvinia.protobuf.Frame.PBFrame;
import solvinia.protobuf.circle.Circle;

@RunWith(RobolectricTestRunner.class)
public class FrameHelperTest {

	@Test
	public void frameRoundTripCarriesTheExtension() {
		UserSession.getInstance().setUserId(7L);
		Circle.PBFetchWavesReq req = Circle.PBFetchWavesReq.newBuilder().addAllWaveIds(Arrays.asList(3L, 5L)).build();
		byte[] bytes = FrameHelper.buildFrame(PBFrame.Cmd.Cmd_FetchWaves, Circle.fetchWavesReq, req).toByteArray();

		PBFrame frame = FrameHelper.parseFrame(bytes, Circle.fetchWavesReq);
		assertEquals(PBFrame.Cmd.Cmd_FetchWaves, frame.getCmd());
		// buildFrame takes the passport id from the session, which was set to 7 above.
		assertEquals(7L, frame.getPassportId());
		assertEquals(PBFrame.App.Park, frame.getApp());
		assertEquals(Arrays.asList(3L, 5L), frame.getExtension(Circle.fetchWavesReq).getWaveIdsList());
		// without the extension registered its bytes stay unknown
		assertFalse(FrameHelper.parseFrame(bytes, null).hasExtension(Circle.fetchWavesReq));
	}
}
