/*
 * Drives the Finds screen's circle preview. loadCircleWaves requests the park's wave ids;
 * ParkWaveIdsHandler records paging data and prunes cached waves, then FetchWaveIdsTask syncs the
 * ids off the main thread and requests the waves and comments still missing. WavesHandler and
 * WaveCommentHandler save those through the content provider under the shared uris list. When each
 * id response finishes, the cursor loader restarts so WaveCursorCallbacks reads the newest
 * non-deleted wave and hands it to the host fragment, with pageIndex, shared by handler and
 * loader, capping how many rows the query returns.
 */
package com.solvinia.finds;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.dornelio.R;
import com.solvinia.android.ui.presenter.LoaderPresenter;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.circle.api.FrameHelper;
import com.solvinia.circle.api.WaveApi;
import com.solvinia.circle.bean.ui.WaveComment;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.wave2.CommentManager;
import com.solvinia.circle.wave2.NotificationManager2;
import com.solvinia.circle.wave2.WaveManager;
import com.solvinia.common.util.PreferenceKeys;
import com.solvinia.db.provider.ProviderUris;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Frame;
import solvinia.protobuf.circle.Circle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;

public class FindsDataController extends LoaderPresenter<FindsFragment> {
	/**
	 * Rows per page; the loader's row cap is pageIndex times this value.
	 */
	private static int PAGE_SIZE = 20;
	private long lastWaveId = 0;
	/**
	 * Page count starting at 1; a refresh resets it to 1 and a load-more raises it by one before
	 * the loader restarts.
	 */
	private int pageIndex = 1;
	/**
	 * URIs passed to the WaveManager and CommentManager save calls. URI_WAVE_USERINFO is added when
	 * the controller is created.
	 */
	private List<Uri> uris = new ArrayList<Uri>(Arrays.asList(ProviderUris.URI_WAVE_USERINFO));

	/**
	 * Carries the background task's two id lists to the main thread: ids to fetch as full waves
	 * and comment ids not yet stored locally.
	 */
	private class WaveIdResult {
		List<Long> commentIds;
		List<Long> unfetchedIds;
	}

	private class FetchWaveIdsTask extends AsyncTask<Circle.PBFetchParkWaveIdsResp, Void, FindsDataController.WaveIdResult> {

		protected FindsDataController.WaveIdResult doInBackground(Circle.PBFetchParkWaveIdsResp[] params) {
			return parseResponse(params);
		}

		protected void onPostExecute(FindsDataController.WaveIdResult result) {
			deliverResult(result);
		}

		protected FindsDataController.WaveIdResult parseResponse(Circle.PBFetchParkWaveIdsResp[] resps) {
			Circle.PBFetchParkWaveIdsResp resp = resps[0];
			// My-comment ids from the response go to NotificationManager2 with the notification
			// URIs before the waves are synced.
			markCommentsRead(resp.getMyCommentIdsList());
			// The ids returned by the sync are fetched as full waves later, in deliverResult.
			List<Long> commentIds = WaveManager.syncParkWaves(resp, null, null, uris);
			List<Long> unfetchedIds = new ArrayList<Long>();

			// A top comment counts as unfetched when it is absent locally or stored without its
			// comment body; e.g. three ids, one missing and one bodiless, give two unfetched ids.
			for (Circle.PBWaveAbstract abs : resp.getAbstractsList()) {
				for (long commentId : abs.getTopTextCommentIdsList()) {
					WaveComment comment = CommentManager.findCommentById(commentId);
					if (comment == null) {
						unfetchedIds.add(commentId);
					}else {
						if(comment.getComment() == null){
							unfetchedIds.add(commentId);
						}
					}
				}
			}
			FindsDataController.WaveIdResult result = new FindsDataController.WaveIdResult();
			result.commentIds = commentIds;
			result.unfetchedIds = unfetchedIds;
			return result;
		}

		private void markCommentsRead(List<Long> commentIds) {
			List<Uri> uris = new ArrayList<Uri>();
			uris.add(ProviderUris.URI_NOTIFICATION_INFO);
			uris.add(ProviderUris.URI_NOTIFICATION);
			NotificationManager2.insertNewNotifications(commentIds, uris);
		}

		/**
		 * Runs on the main thread via onPostExecute; each non-empty list triggers its own request,
		 * so an empty list sends nothing.
		 */
		protected void deliverResult(FindsDataController.WaveIdResult result) {
			super.onPostExecute(result);
			if (!ListUtils.isEmpty(result.commentIds)) {
				WaveApi.fetchWaves(result.commentIds, new FindsDataController.WavesHandler());
			}
			if (!ListUtils.isEmpty(result.unfetchedIds)) {
				WaveApi.fetchWaveComments(result.unfetchedIds, new FindsDataController.WaveCommentHandler());
			}
		}
	}

	private class WaveCommentHandler extends AsyncHttpResponseHandler {

		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		}

		public void onSuccess(int statusCode, Header[] headers, byte[] frameBuffer) {
			Frame.PBFrame frame = FrameHelper.parseFrame(frameBuffer, Circle.fetchWaveCommentResp);
			// An empty detail string marks a successful frame; any other frame is dropped without
			// saving anything.
			if (frame != null && android.text.TextUtils.isEmpty(frame.getDetail())) {
				Circle.PBFetchWaveCommentResp resp = frame.getExtension(Circle.fetchWaveCommentResp);
				List<Circle.PBWaveComment> commentsList = resp.getCommentsList();
				CommentManager.saveComments(commentsList, uris);
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

	/**
	 * 獲取wave列表
	 */
	public class WavesHandler extends AsyncHttpResponseHandler {

		public WavesHandler() {
		}

		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		}

		public void onSuccess(int statusCode, Header[] headers, byte[] frameBuffer) {
			// Parsed frames are logged even when they carry an error detail, but only frames with
			// an empty detail save their waves.
			Frame.PBFrame frame = FrameHelper.parseFrame(frameBuffer, Circle.fetchWavesResp);
			if (frame != null) {
				Logger.info("protobuf", frame.toString());
			}

			if (frame != null && android.text.TextUtils.isEmpty(frame.getDetail())) {
				Circle.PBFetchWavesResp resp = frame.getExtension(Circle.fetchWavesResp);
				List<Circle.PBWave> waves = resp.getWavesList();
				WaveManager.saveWaves(waves, uris);
			}
		}
	}

	/**
	 * 获取Finds界面的圈子cell
	 */
	public class ParkWaveIdsHandler extends AsyncHttpResponseHandler {
		/**
		 * Mode constants: refresh resets paging and prunes newer waves, while load-more advances
		 * the page.
		 */
		public static final int TYPE_REFRESH = 1;
		public static final int TYPE_LOAD_MORE = 2;
		private int mode;

		public ParkWaveIdsHandler(int mode) {
			this.mode = mode;
		}

		public void onStart() {
			super.onStart();
		}

		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		}

		public void onSuccess(int statusCode, Header[] headers, byte[] frameBuffer) {
			Frame.PBFrame frame = FrameHelper.parseFrame(frameBuffer, Circle.fetchParkWaveIdsResp);
			if (frame != null) {
				Logger.info("DevTrace", "success2 " + frame.toString());
			}
			// Only frames with an empty detail go on; failures and error frames leave the cache
			// and paging as they were, though onFinish still restarts the loader.
			if (frame != null && android.text.TextUtils.isEmpty(frame.getDetail())) {
				Circle.PBFetchParkWaveIdsResp resp = frame.getExtension(Circle.fetchParkWaveIdsResp);

				List<Circle.PBWaveAbstract> abstracts = resp.getAbstractsList();
				if (!ListUtils.isEmpty(abstracts)) {
					// The last abstract's id is kept as lastWaveId. The first abstract's id is
					// stored in preferences under "park_local_circlest_id_" and the park id.
					lastWaveId = abstracts.get(abstracts.size() - 1).getWaveId();
					Circle.PBWaveAbstract pWaveAbstract = abstracts.get(0);
					Activity circleActivity;
					// The preference write is skipped when the fragment or its activity is gone,
					// while lastWaveId is still updated.
					if (getHost() != null && getHost().getActivity() != null) {
						circleActivity = getHost().getActivity();
						SharedPreferences sharedPreferences = circleActivity.getSharedPreferences(PreferenceKeys.parkPreferenceName,
								circleActivity.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putLong("park_local_circlest_id_" + UserSession.getInstance().getCurrentParkId(), pWaveAbstract.getWaveId());
						editor.commit();
					}
				}

				// On refresh the first abstract's id is passed to deleteNewerWaves; an empty list
				// passes "0".
				if (mode == TYPE_REFRESH) {
					if (ListUtils.isEmpty(abstracts)) {
						WaveManager.deleteNewerWaves("0");
					} else {
						WaveManager.deleteNewerWaves(String.valueOf(abstracts.get(0).getWaveId()));
					}
				}

				// When the server reports no further pages, deleteOlderWaves receives this page's
				// abstracts.
				if (!resp.getHasMore()) {
					WaveManager.deleteOlderWaves(abstracts);
				}

				// Parsing and database sync move to an AsyncTask so they run off the main thread.
				new FetchWaveIdsTask().execute(resp);
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// onFinish follows both success and failure; e.g. two load-mores after a refresh make
			// pageIndex 3, so the next query allows 60 rows.
			if (mode == TYPE_LOAD_MORE) {
				pageIndex++;
				restartLoader(R.id.id_loader_circle, null, new WaveCursorCallbacks());
			} else {
				pageIndex = 1;
				restartLoader(R.id.id_loader_circle, null, new WaveCursorCallbacks());
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// circle
		startLoader(R.id.id_loader_finds_circle, null, new FindsDataController.WaveCursorCallbacks());

	}

	public void loadCircleWaves() {
		// Always a refresh with no paging arguments, so pageIndex returns to 1 once the response
		// finishes.
		WaveApi.fetchParkWaveIds(null, null, null, new ParkWaveIdsHandler(ParkWaveIdsHandler.TYPE_REFRESH));
	}

	private class WaveCursorCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			Uri url = ProviderUris.URI_WAVE_USERINFO;
			String selection = "_deleted_at<=0";
			// Newest-first query over rows with _deleted_at<=0, the row cap appended to the sort
			// order; e.g. pageIndex 2 gives "_wave_id DESC Limit 40".
			return new CursorLoader(getContext(), url, null, selection, null, "_wave_id DESC Limit " + pageIndex * PAGE_SIZE);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor itemsCursor) {
			// Only the first row, the newest wave, reaches the host; an empty result passes null
			// so the preview is cleared.
			List<WaveInfo> waves = WaveInfo.fromCursor(itemsCursor);
			if (!ListUtils.isEmpty(waves)) {
				getHost().showLatestWave(waves.get(0));
			} else {
				getHost().showLatestWave(null);
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
		}
	}
}
