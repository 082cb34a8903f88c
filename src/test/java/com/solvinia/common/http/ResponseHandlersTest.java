package com.solvinia.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;

import com.solvinia.Idle;
import com.loopj.android.http.RequestParams;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.apache.http.Header;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A reply reaches the screen that owns the handler, and the handler's loading dialog goes away. */
@RunWith(RobolectricTestRunner.class)
public class ResponseHandlersTest {

	public static class ListScreen extends Fragment {
		String reply;
		int failedStatus;
	}

	private HttpServer server;
	private String base;
	private boolean done;
	private boolean dialogShownWithReply;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			byte[] reply = ("echo:" + body + exchange.getRequestURI().getQuery()).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		});
		server.createContext("/broken", exchange -> {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void waitForReply() throws InterruptedException {
		assertTrue("no reply", Idle.until(() -> done));
	}

	@Test
	public void fragmentHandlerHandsReplyAndFailureToItsFragment() throws Exception {
		ActSolviniaFragmentBase activity = Robolectric.buildActivity(ActSolviniaFragmentBase.class).setup().get();
		final ListScreen screen = new ListScreen();
		activity.getSupportFragmentManager().beginTransaction().add(screen, "list").commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		final Dialog[] dialog = new Dialog[1];

		RequestParams params = new RequestParams();
		params.put("page", "2");
		HttpUtil.get(activity, base + "/echo", params, new HttpResponseHandlerFragment<ListScreen>(screen) {
			@Override
			public void onStart() {
				dialog[0] = showProgressDialog("loading", dialog[0]);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				dialogShownWithReply = dialog[0].isShowing();
				getFragment().reply = new String(body);
			}

			@Override
			public void onFinish() {
				dismissProgressDialog(dialog[0]);
				done = true;
			}
		});
		waitForReply();
		assertTrue(dialogShownWithReply);
		assertEquals("echo:page=2", screen.reply);
		assertFalse(dialog[0].isShowing());

		done = false;
		HttpUtil.get(activity, base + "/broken", null, new HttpResponseHandlerFragment<ListScreen>(screen) {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				getFragment().failedStatus = statusCode;
				done = true;
			}
		});
		waitForReply();
		assertEquals(500, screen.failedStatus);
	}

	@Test
	public void activityHandlerHandsProtobufReplyToItsActivity() throws Exception {
		ActSolviniaFragmentBase activity = Robolectric.buildActivity(ActSolviniaFragmentBase.class).setup().get();
		ProtobufHttpUtil.post(base + "/echo", "frame".getBytes("UTF-8"),
				new ActivityResponseHandler<ActSolviniaFragmentBase>(activity) {
					@Override
					public void onStart() {
						showProgressDialog("sending");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] body) {
						dialogShownWithReply = ShadowDialog.getLatestDialog().isShowing();
						getActivity().setTitle(new String(body));
					}

					@Override
					public void onFinish() {
						dismissProgressDialog();
						done = true;
					}
				});
		waitForReply();
		assertTrue(dialogShownWithReply);
		assertEquals("echo:framenull", activity.getTitle().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
