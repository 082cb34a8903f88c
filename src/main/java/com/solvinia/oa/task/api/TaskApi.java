package com.solvinia.oa.task.api;

import android.content.Context;

import com.dornelio.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solvinia.common.http.HttpUtil;

/**
 * The office tasks (任务) over JSON, under R.string.oa_task_root_url. Writes answer AllResult
 * (result "1" on success); times are seconds, worker and file ids comma-separated.
 */
public class TaskApi extends HttpUtil {

	private static String url(Context context, String path) {
		return context.getString(R.string.oa_task_root_url) + path;
	}

	/** The task's corp and id, then the other keys and values. */
	private static RequestParams task(long corpId, int taskId, Object... keysAndValues) {
		RequestParams params = new RequestParams(keysAndValues);
		params.put("cid", corpId);
		params.put("task_id", taskId);
		return params;
	}

	/** Reply: TasksDetail. */
	public static void getTaskDetail(Context context, long workerId, long corpId, int taskId,
			AsyncHttpResponseHandler handler) {
		get(context, url(context, "detail"), task(corpId, taskId, "wid", workerId), handler);
	}

	/** Copies the task to the workers. */
	public static void copyTask(Context context, long workerId, long corpId, int taskId, String workerIds,
			AsyncHttpResponseHandler handler) {
		post(context, url(context, "copy"), task(corpId, taskId, "wid", workerId, "workers", workerIds), handler);
	}

	/** status 1 finished, 2 stopped; evaluate 1 to 3; text is the comment or the reason. */
	public static void endTask(Context context, String token, long corpId, int taskId, int status,
			int evaluate, String text, AsyncHttpResponseHandler handler) {
		post(context, url(context, "end"), task(corpId, taskId, "token", token, "status", status,
				"evaluate", evaluate, "text", text), handler);
	}

	/** Creates a task; with taskId > 0 it becomes a subtask of that task. degree is 1 to 3. */
	public static void createTask(Context context, String token, long corpId, String name, int taskId,
			String description, long deadline, int degree, String chargerIds, String partnerIds,
			String ccIds, String fileIds, AsyncHttpResponseHandler handler) {
		post(context, url(context, "create"), task(corpId, taskId, "token", token, "name", name, "description",
				description, "deadline", deadline, "degree", degree, "charger", chargerIds, "partners", partnerIds,
				"cc", ccIds, "files", fileIds), handler);
	}

	public static void editTask(Context context, String token, long corpId, String name, int taskId,
			String description, long deadline, int degree, String chargerIds, String partnerIds,
			String ccIds, String fileIds, AsyncHttpResponseHandler handler) {
		post(context, url(context, "edit"), task(corpId, taskId, "token", token, "name", name, "description",
				description, "deadline", deadline, "degree", degree, "charger", chargerIds, "partners", partnerIds,
				"cc", ccIds, "files", fileIds), handler);
	}

	/** Sets the task's progress, in percent. */
	public static void updateProgress(Context context, String token, long corpId, int taskId,
			int progress, AsyncHttpResponseHandler handler) {
		post(context, url(context, "progress"), task(corpId, taskId, "token", token, "progress", progress), handler);
	}

	/** Adds the worker's feedback to the task. */
	public static void addFeedback(Context context, String token, long corpId, int taskId,
			String content, AsyncHttpResponseHandler handler) {
		post(context, url(context, "feedback"), task(corpId, taskId, "token", token, "content", content), handler);
	}

	/** Reply: UploadResult. */
	public static void uploadAttachment(Context context, AsyncHttpResponseHandler handler, String path) {
		uploadFile(url(context, "upload"), handler, path);
	}
}
