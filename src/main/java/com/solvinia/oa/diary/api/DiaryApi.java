package com.solvinia.oa.diary.api;

import android.content.Context;

import com.dornelio.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solvinia.common.http.HttpUtil;

/**
 * The office diary (日志) over JSON, under R.string.diary_root_url. cid is the corp id and wid the
 * worker's id.
 */
public class DiaryApi extends HttpUtil {

	private static String url(Context context, String path) {
		return context.getString(R.string.diary_root_url) + "index.php/api/" + path;
	}

	/** Reply: OpReplyResult, "1" on success. */
	public static void createDiary(Context context, AsyncHttpResponseHandler handler, String title,
			String content, String cid, String wid) {
		post(context, url(context, "create"),
				new RequestParams("title", title, "content", content, "cid", cid, "wid", wid), handler);
	}

	/** Reply: OpRDiaryDetail. */
	public static void getDetail(Context context, AsyncHttpResponseHandler handler, String logId,
			String cid, String wid) {
		get(context, url(context, "detail"),
				new RequestParams("log_id", logId, "cid", cid, "wid", wid), handler);
	}

	/** Comments of a diary, older than lastId when it is not 0. Reply: OpRdiarytreply. */
	public static void getReplies(Context context, AsyncHttpResponseHandler handler, int lastId,
			int firstId, int pageSize, String logId, String cid, String wid) {
		get(context, url(context, "replies"),
				new RequestParams("last_id", lastId, "first_id", firstId, "page_size", pageSize, "log_id", logId,
						"cid", cid, "wid", wid), handler);
	}

	/** Reply: OpReplyResult, the comment's id or negative on failure. */
	public static void postComment(Context context, AsyncHttpResponseHandler handler, String logId,
			String content, String cid, String wid) {
		post(context, url(context, "comment"),
				new RequestParams("log_id", logId, "content", content, "cid", cid, "wid", wid), handler);
	}

	/** The same comment, as the legacy tab container posts it. */
	public static void addReply(Context context, AsyncHttpResponseHandler handler, String logId,
			String content, String cid, String wid) {
		postComment(context, handler, logId, content, cid, wid);
	}
}
