package com.solvinia.oa.joint.api;

import android.content.Context;

import com.dornelio.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solvinia.common.http.HttpUtil;

/**
 * The office joints (协同) over JSON: lists, detail, comments, creation and attachment upload,
 * under the address R.string.oa_joint_root_url. cid is the corp id and wid the worker's id.
 */
public class JointApi extends HttpUtil {

	private static String url(Context context, String path) {
		return context.getString(R.string.oa_joint_root_url) + path;
	}

	private static RequestParams page(int lastId, int firstId, int pageSize, String cid, String wid) {
		return new RequestParams("last_id", lastId, "first_id", firstId, "page_size", pageSize, "cid", cid,
				"wid", wid);
	}

	/** Joints sent to the worker, newest first, older than lastId when it is not 0. Reply: opRinjoint. */
	public static void getReceivedJoints(Context context, AsyncHttpResponseHandler handler, int lastId,
			int firstId, int pageSize, String cid, String wid) {
		get(context, url(context, "received"), page(lastId, firstId, pageSize, cid, wid), handler);
	}

	/** Joints the worker follows. Reply: opRinjoint. */
	public static void getTrackedJoints(Context context, AsyncHttpResponseHandler handler, int lastId,
			int firstId, int pageSize, String cid, String wid) {
		get(context, url(context, "tracked"), page(lastId, firstId, pageSize, cid, wid), handler);
	}

	/** Joints the worker sent. Reply: opRoutjoint. */
	public static void getSentJoints(Context context, AsyncHttpResponseHandler handler, int lastId,
			int firstId, int pageSize, String cid, String wid) {
		get(context, url(context, "sent"), page(lastId, firstId, pageSize, cid, wid), handler);
	}

	/** Reply: opRjointdetails. */
	public static void getJointDetail(Context context, AsyncHttpResponseHandler handler, String cotId,
			String cid, String wid) {
		get(context, url(context, "detail"),
				new RequestParams("cot_id", cotId, "cid", cid, "wid", wid), handler);
	}

	/** Reply: opRjointreply. */
	public static void getReplies(Context context, AsyncHttpResponseHandler handler, String cotId,
			String cid, String wid) {
		get(context, url(context, "replies"),
				new RequestParams("cot_id", cotId, "cid", cid, "wid", wid), handler);
	}

	/** Comments on a joint. Reply: opreplyresult. */
	public static void postReply(Context context, AsyncHttpResponseHandler handler, String cotId,
			String cid, String wid, String content) {
		post(context, url(context, "reply"),
				new RequestParams("cot_id", cotId, "cid", cid, "wid", wid, "content", content), handler);
	}

	/**
	 * Sends a new joint to the workers (comma-separated ids) with the uploaded attachments
	 * (comma-separated ids). Reply: {"result":"1"} on success.
	 */
	public static void createJoint(Context context, AsyncHttpResponseHandler handler, long wid, long cid,
			String workerIds, String title, String content, int needReply, String attachIds) {
		post(context, url(context, "create"),
				new RequestParams("wid", wid, "cid", cid, "workers", workerIds, "title", title, "content", content,
						"need_reply", needReply, "attaches", attachIds), handler);
	}

	/** Reply: UploadResult. */
	public static void uploadAttach(Context context, AsyncHttpResponseHandler handler, String path) {
		uploadFile(url(context, "upload"), handler, path);
	}
}
