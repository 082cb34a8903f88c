/*
 * Replaces HttpUtil's shared client with one that records request bodies, then sends one
 * park-frame request and one charge request. For the frame it checks that the line logged under
 * the HttpClient tag is protobuf text that parses back to the exact frame posted, that the frame
 * carries the session's user id, and that its extension holds the original request. For the charge
 * package it checks that the text form round-trips and that its payload carries the requested
 * currency. The real client is put back in a finally block so later tests never run with the
 * recording one.
 */
package com.solvinia.boji.park.frame;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.protobuf.TextFormat;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;
import com.solvinia.android.account.UserSession;
import com.solvinia.boji.park.payment.proto.ProtoParser;
import com.solvinia.boji.park.payment.request.ChargeRequests;
import com.solvinia.common.http.HttpUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import pb.pay.ali.jpkg.SolviniaPBPackageStub;
import pb.pay.ali.jpkg.charge.ChargeCMDStub;
import solvinia.protobuf.Phpframe.PBPHPFrame;
import solvinia.protobuf.circle.PhpParks;

@RunWith(RobolectricTestRunner.class)
public class ParkHttpClientTest {

	/** Keeps the bodies the app posts instead of sending them. */
	static class CapturingClient extends AsyncHttpClient {
		/**
		 * Bodies are kept in call order, so index 0 is the park frame and index 1 the charge
		 * package.
		 */
		final List<byte[]> bodies = new ArrayList<byte[]>();

		@Override
		public RequestHandle post(Context context, String url, HttpEntity entity, String contentType,
				ResponseHandlerInterface handler) {
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// Writing the entity out copies the whole body; any failure becomes an
				// AssertionError so the test fails instead of losing the body.
				entity.writeTo(out);
				bodies.add(out.toByteArray());
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			// Nothing is sent and no handle is returned, so the response handler is never called.
			return null;
		}
	}

	@Test
	public void parkFrameAndChargePackageLogAndParseBackWithTheirPayload() throws Exception {
		PhpParks.PBBindingParkReq req = PhpParks.PBBindingParkReq.newBuilder().setParkId(12L).setFullname("Li").build();
		AsyncHttpClient real = HttpUtil.client;
		CapturingClient capture = new CapturingClient();
		HttpUtil.client = capture;
		// The handler does nothing because only the posted bodies are checked.
		AsyncHttpResponseHandler ignored = new AsyncHttpResponseHandler() {
			public void onSuccess(int status, Header[] headers, byte[] body) {
			}

			public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
			}
		};
		try {
			// The user id is set before sending so the frame should carry it, checked by getUid
			// below.
			UserSession.getInstance().setUserId(9L);
			// Clearing the log makes entry 0 under the HttpClient tag the one written by this
			// send.
			ShadowLog.clear();
			ParkHttpClient.sendToBase(PBPHPFrame.Cmd.Cmd_BindingParkReq, req, RuntimeEnvironment.getApplication(), ignored);
			ChargeRequests.fetchAccount(SolviniaPBPackageStub.Command.ChargeApiFetchAccountRegiste,
					ChargeCMDStub.CurrencyType.O_COIN, ignored);
		} finally {
			HttpUtil.client = real;
		}

		// the frame's log line is its text form, which parses back to the frame that was sent
		PBPHPFrame sent = PBPHPFrame.parseFrom(capture.bodies.get(0));
		PBPHPFrame.Builder logged = PBPHPFrame.newBuilder();
		// TextFormat.merge fills the builder from the logged text; equality with the posted frame
		// shows the log line holds every field.
		TextFormat.merge(ShadowLog.getLogsForTag("HttpClient").get(0).msg, logged);
		assertEquals(sent, logged.build());
		assertEquals(9L, sent.getUid());
		// The frame's extension is parsed back into the request type and must equal the request
		// built above, field by field.
		assertEquals(req, FrameHelper.parseExtensionFrame(capture.bodies.get(0), PhpParks.PBBindingParkReq.class));

		SolviniaPBPackageStub.Package pkg = SolviniaPBPackageStub.Package.parseFrom(capture.bodies.get(1));
		// A message's toString is its protobuf text form; parsing it back must give an equal
		// package.
		assertEquals(pkg, TextFormat.parse(pkg.toString(), SolviniaPBPackageStub.Package.class));
		// The package's ext data holds the charge request, parsed here to read the currency it
		// carries.
		assertEquals(ChargeCMDStub.CurrencyType.O_COIN, ProtoParser.parseMessage(pkg.getPackageExtData(),
				ChargeCMDStub.CmdChargeApiFetchAccountReq.class).getCurrType());
	}
}
