/*
 * Copies the signed-in account's user id and token into AppSession, then the worker and corp ids
 * from the launching intent's extras. When the corp is new or different, it replaces
 * AppSession.corp with a bare corp. If the current corp has no workers, it asks the office server
 * for the account's corps in the background. The reply fills in the corp's name, its workers and
 * the account's worker id, but only while AppSession.corp still has the requested id.
 */
package com.solvinia.oa.common;

import android.app.Activity;
import android.content.Context;

import com.dornelio.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solvinia.android.account.UserSession;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.bean.corp.Corp;
import com.solvinia.common.http.HttpUtil;
import com.solvinia.common.session.AppSession;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills AppSession where an office screen learns it: the signed-in account (user id, token) and the corp and
 * worker its launcher passes ("cid", "wid"); the corp's workers come from the office server's list of the
 * account's corps.
 */
public class OfficeSession {

	public static void enter(Activity activity) {
		UserSession user = UserSession.getInstance();
		AppSession.userId = user.getUserId();
		AppSession.token = user.getAccessToken();
		// Extras may hold the ids as numbers or strings, so text() goes through toString; missing
		// or empty values become null and leave those session fields as they were.
		String cid = text(activity.getIntent().getExtras() == null ? null : activity.getIntent().getExtras().get("cid"));
		String wid = text(activity.getIntent().getExtras() == null ? null : activity.getIntent().getExtras().get("wid"));
		if (wid != null) {
			// A wid that is not a number throws NumberFormatException out of enter.
			AppSession.workerId = Long.parseLong(wid);
		}
		// The same cid keeps the existing corp and its loaded workers, so re-entering does not
		// refetch; a different cid drops the old worker list.
		if (cid != null && (AppSession.corp == null || AppSession.corp.getCorpId() != Long.parseLong(cid))) {
			AppSession.corp = new Corp(Long.parseLong(cid), null);
		}
		// This also runs when no cid came but an earlier corp with no workers is still held.
		if (AppSession.corp != null && AppSession.corp.getWorkers().isEmpty()) {
			loadCorps(activity, AppSession.corp.getCorpId());
		}
	}

	private static String text(Object extra) {
		return extra == null || extra.toString().isEmpty() ? null : extra.toString();
	}

	private static void loadCorps(Context context, final long cid) {
		HttpUtil.get(context, context.getString(R.string.oa_corps_url), new RequestParams("token", AppSession.token),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int status, Header[] headers, byte[] body) {
						try {
							JSONArray corps = new JSONArray(new String(body, "UTF-8"));
							for (int i = 0; i < corps.length(); i++) {
								JSONObject c = corps.getJSONObject(i);
								// Skips every corp but the requested one, and also skips it if the
								// session moved to another corp while the request was in flight,
								// so a late reply cannot overwrite it.
								if (c.getLong("corpId") != cid || AppSession.corp == null || AppSession.corp.getCorpId() != cid) {
									continue;
								}
								// The workers go into a fresh Corp that replaces the placeholder
								// only after all of them are read, so a parse error midway leaves
								// AppSession.corp untouched.
								Corp corp = new Corp(cid, c.optString("name"));
								JSONArray workers = c.getJSONArray("workers");
								for (int j = 0; j < workers.length(); j++) {
									corp.getWorkers().add(new WorkerInfo(workers.getJSONObject(j).getLong("workerid"),
											workers.getJSONObject(j).getString("fullname")));
								}
								AppSession.corp = corp;
								// The worker id from the server overrides the wid taken from the
								// intent.
								AppSession.workerId = c.getLong("workerid");
							}
						} catch (Exception e) {
							// an unreadable list leaves the corp without its workers
						}
					}

					@Override
					public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
					}
				});
	}
}
