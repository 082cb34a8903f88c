package com.dornelio.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solvinia.android.util.JsonUtil;
import com.solvinia.oa.common.bean.UploadResult;
import com.solvinia.oa.joint.api.JointApi;
import com.solvinia.oa.joint.bean.opRinjoint;
import com.solvinia.oa.joint.bean.opRjointdetails;
import com.solvinia.oa.joint.bean.opinjoint;
import com.solvinia.oa.task.api.TaskApi;
import com.solvinia.oa.task.bean.TasksDetail;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.loopj.android.http.AsyncHttpResponseHandler;

/** The office APIs as the app's Api classes reach them: a joint with its attachment, and who may do what to a task. */
@RunWith(RobolectricTestRunner.class)
public class OaAreaTest {

	private final Context c = RuntimeEnvironment.getApplication();

	@Test
	public void aJointReachesOnlyItsWorkersAndIsTrackedOnceAnswered() throws Exception {
		BackendServer.start();
		File plan = File.createTempFile("plan", ".png");
		Files.write(plan.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2});
		String file = JsonUtil.fromJson(text(h -> JointApi.uploadAttach(c, h, plan.getPath())), UploadResult.class).uploadedFiles.get(0).id;
		assertEquals("{\"result\":\"0\"}", text(h -> JointApi.createJoint(c, h, 10002, 301, "10001,77", "Desk move", "Friday", 1, file)));
		assertEquals("{\"result\":\"1\"}", text(h -> JointApi.createJoint(c, h, 10002, 301, "10001", "Desk move", "Friday", 1, file)));

		opinjoint joint = received("10001");
		assertEquals("Desk move", joint.cot_title);
		assertEquals(0, joint.task_is_read);
		String id = String.valueOf(joint.cot_id);
		assertNull(JsonUtil.fromJson(text(h -> JointApi.getJointDetail(c, h, id, "301", "10003")), opRjointdetails.class).ext);
		opRjointdetails detail = JsonUtil.fromJson(text(h -> JointApi.getJointDetail(c, h, id, "301", "10001")), opRjointdetails.class);
		assertTrue(detail.ext.cot_attaches.get(0).attach_name.endsWith(".png"));
		assertEquals(1, received("10001").task_is_read);

		assertTrue(tracked().ext.stream().noneMatch(j -> j.cot_id == joint.cot_id));
		assertTrue(Integer.parseInt(JsonUtil.fromJson(text(h -> JointApi.postReply(c, h, id, "301", "10001", "Fine")),
				com.solvinia.oa.joint.bean.opreplyresult.class).result) > 0);
		assertEquals(joint.cot_id, tracked().ext.get(0).cot_id);
	}

	@Test
	public void onlyTheCreatorEndsATaskWhileItsChargerSetsProgress() throws Exception {
		BackendServer.start();
		assertTrue(text(h -> TaskApi.endTask(c, "token-10001", 301, 421, 1, 1, "done", h)).contains("\"result\":\"0\""));
		assertEquals("{\"result\":\"1\"}", text(h -> TaskApi.updateProgress(c, "token-10001", 301, 421, 60, h)));
		TasksDetail task = JsonUtil.fromJson(text(h -> TaskApi.getTaskDetail(c, 10003, 301, 421, h)), TasksDetail.class);
		assertEquals("60", task.extendObject.progress);
		assertEquals("Lin Ana", task.extendObject.chargerName);
		assertEquals("{\"result\":\"1\"}", text(h -> TaskApi.endTask(c, "token-10002", 301, 421, 1, 1, "done", h)));
	}

	private opinjoint received(String wid) throws Exception {
		return JsonUtil.fromJson(text(h -> JointApi.getReceivedJoints(c, h, 0, 0, 10, "301", wid)), opRinjoint.class).ext.get(0);
	}

	private opRinjoint tracked() throws Exception {
		return JsonUtil.fromJson(text(h -> JointApi.getTrackedJoints(c, h, 0, 0, 10, "301", "10001")), opRinjoint.class);
	}

	private static String text(Consumer<AsyncHttpResponseHandler> api) throws InterruptedException {
		return new String(Replies.of(api), java.nio.charset.StandardCharsets.UTF_8);
	}
}
