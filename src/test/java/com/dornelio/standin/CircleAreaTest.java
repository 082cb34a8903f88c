package com.dornelio.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornelio.R;
import com.google.protobuf.GeneratedMessage.GeneratedExtension;
import com.solvinia.android.account.UserSession;
import com.solvinia.circle.api.FrameHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import solvinia.protobuf.Frame.PBFrame;
import solvinia.protobuf.Frame.PBFrame.Cmd;
import solvinia.protobuf.circle.Circle;

/** The circle as the app's frames reach it: a wave one user sends, another sees, likes and can't delete. */
@RunWith(RobolectricTestRunner.class)
public class CircleAreaTest {

	@Test
	public void aSentWaveIsInItsParkTimelineAndItsLikeNotifiesTheAuthorUntilCleared() throws Exception {
		BackendServer.start();
		UserSession.getInstance().setUserId(10001L);
		Circle.PBWave wave = Circle.PBWave.newBuilder().setType(Circle.PBWave.Type.Type_Common).setBody(Circle.PBWaveBody.newBuilder()
				.addItems(Circle.PBWaveBody.Item.newBuilder().setType(Circle.PBWaveBody.Item.Type.Type_Text).setText("Bike to share"))).build();
		long waveId = send(Cmd.Cmd_SendWave, Circle.sendWaveReq, Circle.PBSendWaveReq.newBuilder().setWave(wave).setParkId(3).build(),
				Circle.sendWaveResp).getWave().getId();

		UserSession.getInstance().setUserId(10002L);
		Circle.PBFetchParkWaveIdsReq park3 = Circle.PBFetchParkWaveIdsReq.newBuilder().setParkId(3).build();
		assertEquals(waveId, timeline(park3).getAbstracts(0).getWaveId());
		assertEquals("Bike to share", send(Cmd.Cmd_FetchWaves, Circle.fetchWavesReq, Circle.PBFetchWavesReq.newBuilder()
				.addWaveIds(waveId).build(), Circle.fetchWavesResp).getWaves(0).getBody().getItems(0).getText());
		Circle.PBWaveComment like = Circle.PBWaveComment.newBuilder().setWaveId(waveId).setType(Circle.PBWaveComment.Type.Type_Like).build();
		long likeId = send(Cmd.Cmd_SendWaveComment, Circle.sendWaveCommentReq, Circle.PBSendWaveCommentReq.newBuilder()
				.setComment(like).build(), Circle.sendWaveCommentResp).getComment().getId();
		assertEquals(likeId, timeline(park3).getAbstracts(0).getYouLikeCommentId());
		assertEquals(0, send(Cmd.Cmd_DeleteWave, Circle.deleteWaveReq, Circle.PBDeleteWaveReq.newBuilder().addWaveIds(waveId).build(),
				Circle.deleteWaveResp).getDeletedWaveIdsCount());

		UserSession.getInstance().setUserId(10001L);
		Circle.PBFetchParkWaveIdsResp mine = timeline(park3);
		assertEquals(1, mine.getAbstracts(0).getLikeCommentCount());
		assertEquals(0, mine.getAbstracts(0).getYouLikeCommentId());
		assertEquals(Collections.singletonList(likeId), mine.getMyCommentIdsList());
		send(Cmd.Cmd_ClearMyWaveComment, null, null, null);
		assertTrue(timeline(park3).getMyCommentIdsList().isEmpty());
	}

	private static Circle.PBFetchParkWaveIdsResp timeline(Circle.PBFetchParkWaveIdsReq req) throws Exception {
		return send(Cmd.Cmd_FetchParkWaves, Circle.fetchParkWaveIdsReq, req, Circle.fetchParkWaveIdsResp);
	}

	/** Posts the frame as WaveClient does and reads the reply's extension; a reply with a detail fails. */
	private static <Q, A> A send(Cmd cmd, GeneratedExtension<PBFrame, Q> req, Q value, GeneratedExtension<PBFrame, A> resp)
			throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication().getString(R.string.circle_base_url))
				.openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/octet-stream");
		try (OutputStream out = c.getOutputStream()) {
			out.write(FrameHelper.buildFrame(cmd, req, value).toByteArray());
		}
		try (InputStream in = c.getInputStream()) {
			PBFrame frame = FrameHelper.parseFrame(in.readAllBytes(), resp);
			assertEquals("", frame.getDetail());
			return resp == null ? null : frame.getExtension(resp);
		}
	}
}
