package com.solvinia.oa.approve.api;

import android.content.Context;
import android.net.Uri;

import com.dornelio.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solvinia.android.util.AppContext;
import com.solvinia.common.http.HttpUtil;

/**
 * The office approvals (审批), under R.string.oa_approve_root_url: the form list as JSON, the forms
 * themselves as web pages, and file upload for them.
 */
public class ApproveApi extends HttpUtil {

	private static String url(Context context, String path) {
		return context.getString(R.string.oa_approve_root_url) + path;
	}

	/** Reply: a JSON array of NewFormList. */
	public static void fetchFormList(long userId, Context context, AsyncHttpResponseHandler handler) {
		get(context, url(context, "forms"),
				new RequestParams("uid", userId), handler);
	}

	/** The page of one form, to fill in a web view. */
	public static String getFormUrl(String formId, String userId) {
		return Uri.parse(url(AppContext.getContext(), "form")).buildUpon()
				.appendQueryParameter("form_id", formId)
				.appendQueryParameter("uid", userId).build().toString();
	}

	/** Reply: UploadResult. */
	public static void uploadFile(Context context, AsyncHttpResponseHandler handler, String path) {
		uploadFile(url(context, "upload"), handler, path);
	}
}
