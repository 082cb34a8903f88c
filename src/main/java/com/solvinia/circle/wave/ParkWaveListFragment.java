/*
 * Presenter for the park wave feed that keeps a local content-provider copy in step with the
 * server and feeds the host fragment from it. refreshWaves and loadMoreWaves request wave id
 * abstracts, and ParkWaveIdsResponseHandler trims the local store and stores the newest id in
 * shared preferences. It then hands the response to ParkWaveIdsTask, which syncs waves and finds
 * missing comments off the main thread. applyWaveIds then fetches full waves and comments, and
 * those handlers save them. Cursor loaders read the store back and push waves and the unread
 * notification count to the host; lastWaveId, pageIndex and uris are shared by all these steps.
 */
package com.solvinia.circle.wave;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.presenter.LoaderPresenter;
import com.solvinia.boji.park.mine.api.AppUpdater;
import com.solvinia.circle.api.FrameHelper;
import com.solvinia.circle.api.WaveApi;
import com.solvinia.circle.bean.db.UserInfoWithAllName;
import com.solvinia.circle.bean.ui.WaveComment;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.ui.fragment.CircleHomeFragment;
import com.solvinia.circle.wave2.CommentManager;
import com.solvinia.circle.wave2.NotificationManager2;
import com.solvinia.circle.wave2.WaveManager;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.util.PreferenceKeys;
import com.solvinia.db.provider.ProviderUris;
import com.solvinia.login.UserInfoApi;
import com.solvinia.login.protocol.PayloadFactory;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Frame;
import solvinia.protobuf.circle.Circle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import pb.im.global.Global;
import pb.userinfo.Userinfo;

public class ParkWaveListFragment extends LoaderPresenter<CircleHomeFragment> {
	
	/**
	 * Rows shown per page; the feed loader's LIMIT is pageIndex*pageSize, so with pageIndex 3 the
	 * query returns up to 60 waves.
	 */
	private static int pageSize = 20;
	/**
	 * Id of the last abstract in the most recent non-empty id response, sent as the paging
	 * argument by loadMoreWaves; stays 0 until such a response arrives.
	 */
	private long lastWaveId = 0;
	/**
	 * Set to 1 after a refresh finishes and incremented after each load-more finishes, whether the
	 * request succeeded or failed, so the loader window grows instead of appending.
	 */
	private int pageIndex = 1;
	/**
	 * URI list handed to WaveManager and CommentManager with every save; onSaveInstanceState adds
	 * URI_WAVE_USERINFO to it.
	 */
	private List<Uri> uris = new ArrayList<>();
	
	@Override
	public void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		// Starts the feed loader and the unread notification count loader, each with its own
		// callbacks object.
		startLoader(R.id.id_loader_circle, null, new ParkWaveLoaderCallbacks());
		startLoader(R.id.id_loader_wave_notification_count, null, new UnreadCountLoaderCallbacks());
		uris.add(ProviderUris.URI_WAVE_USERINFO);
	}
	
	/**
	 * Restarting makes the loader call onCreateLoader again, which re-runs the login check that
	 * decides whether a notification query is built.
	 */
	public void restartNotificationLoader() {
		restartLoader(R.id.id_loader_wave_notification_count, null, 
				new UnreadCountLoaderCallbacks());
	}
	
	/**
	 * All paging arguments are null, so the handler runs in refresh mode over the newest
	 * abstracts.
	 */
	public void refreshWaves() {
		WaveApi.fetchParkWaveIds(null, null, null, new ParkWaveIdsResponseHandler(ParkWaveIdsResponseHandler.MODE_REFRESH));
	}
	
	public void loadMoreWaves() {
		// Passes lastWaveId as the paging argument so the server continues after the last wave
		// already received.
		WaveApi.fetchParkWaveIds(null, lastWaveId, null, new ParkWaveIdsResponseHandler(ParkWaveIdsResponseHandler.MODE_LOAD_MORE));
	}

	
	/**
	 * Builds a set-user-info request for the session user that carries only the non-empty fields
	 * of userinfo; the real name fills both realname and nickname.
	 */
	public void saveUserInfo(UserInfoWithAllName userinfo) {
		Userinfo.PBReqSetUserInfo.Builder reqBuilder = Userinfo.PBReqSetUserInfo.newBuilder();
		// userinfo
		Userinfo.PBUserinfo.Builder user = Userinfo.PBUserinfo.newBuilder();
		user.setUid(UserSession.getInstance().getUserId());
		if (!TextUtils.isEmpty(userinfo.getAvatarUrl())) {
			user.setAvatarFile(userinfo.getAvatarUrl());
		}
		if (!TextUtils.isEmpty(userinfo.getBirthday())) {
			user.setBirthday(userinfo.getBirthday());
		}
		if (!TextUtils.isEmpty(userinfo.getRealName())) {
			user.setRealname(userinfo.getRealName());
			user.setNickname(userinfo.getRealName());
		}
		if (!TextUtils.isEmpty(userinfo.getSignature())) {
			user.setSignature(userinfo.getSignature());
		}
		// Gender 1 maps to female; every other value, including 0, maps to male.
		if (userinfo.getGender()==1) {
			user.setGender(Userinfo.PBUserinfo.Gender.Gender_Female);	
		}
		else {
			user.setGender(Userinfo.PBUserinfo.Gender.Gender_Male);
		}

		reqBuilder.setUserInfo(user.build());
		// The real name goes to the handler so that it is applied to the session only after the
		// server accepts the change.
		AppUpdater.updateUserInfo(reqBuilder, new UserInfoSaveHandler(getHost(), userinfo.getRealName()));
	}
	private class ParkWaveLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			// Selects non-deleted waves of the current park, newest wave id first, capped at
			// pageIndex*pageSize rows.
			return new CursorLoader(getContext(), ProviderUris.URI_WAVE_USERINFO, null,
					"_deleted_at<=0 AND _park_id=" + UserSession.getInstance().getCurrentParkId(), 
					null, "_wave_id DESC Limit " + pageIndex*pageSize);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			List<WaveInfo> waves = WaveInfo.fromCursor(cursor);
			getHost().setWaves(waves);
			// Collects the user ids of waves whose display name contains the literal marker tested
			// below and asks UserInfoApi to fetch them; no request is made when none match.
			List<Long> userIds=new ArrayList<Long>();
			for(WaveInfo wave:waves){
				if(wave.getUserInfo()!=null && wave.getUserInfo().getDisplayName().contains("会员_")){
					userIds.add(wave.getUserInfo().getUserId());
				}
			}
			if(!userIds.isEmpty()){
				UserInfoApi.fetchUserInfos(userIds);
			}	
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
		}
	}

	private class UnreadCountLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			// A loader is built only when the session has a positive user id and a passed login;
			// otherwise null is returned.
			if (UserSession.getInstance().getUserId()>0 &&
					UserSession.getInstance().isLoginPass()) {
				// Counts notifications whose _is_readed column is 0 or NULL.
				return new CursorLoader(getContext(), ProviderUris.URI_NOTIFICATION, 
						null, "_is_readed=0 OR _is_readed IS NULL", null, null);
			}
			return null;
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			if (cursor!=null) {
				getHost().updateUnreadCount(cursor.getCount());
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
		}
		
	}
	
	/**
	 * Handles the wave id response; mode (MODE_REFRESH or MODE_LOAD_MORE) selects how local rows
	 * are trimmed and how onFinish sets pageIndex.
	 */
	public class ParkWaveIdsResponseHandler extends AsyncHttpResponseHandler {
		public static final int MODE_REFRESH = 1;
		public static final int MODE_LOAD_MORE = 2;
		
		private int mode;
		
		public ParkWaveIdsResponseHandler(int mode) {
			this.mode = mode;
		}
		
		@Override
		public void onStart() {
			super.onStart();
			getHost().startLoadingAnimation();
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			Frame.PBFrame frame = FrameHelper.parseFrame(responseBody, Circle.fetchParkWaveIdsResp);
			 
			new String(responseBody);
			if (frame!=null) {
				Logger.d("Dev", "success2 "
						+ frame.toString());
			}
			
			// A frame counts as a success only when it parsed and its detail text is empty;
			// otherwise nothing is stored or synced.
			if (frame!=null && TextUtils.isEmpty(frame.getDetail())) {
				Circle.PBFetchParkWaveIdsResp resp = frame.
						getExtension(Circle.fetchParkWaveIdsResp);
				// Pull-to-load stays enabled only while the server reports more abstracts.
				getHost().setPullEnabled(resp.getHasMore());
				List<Circle.PBWaveAbstract> abstracts = resp.getAbstractsList();
				// A refresh with no abstracts passes "0" to deleteNewerWaves.
				if (mode == MODE_REFRESH && ListUtils.isEmpty(abstracts)) {
					WaveManager.deleteNewerWaves("0");
				}
				if (!ListUtils.isEmpty(abstracts)) {
					// For abstracts with ids [905, 880, 871], lastWaveId becomes 871 and 905 is
					// written to preferences.
					lastWaveId = abstracts.get(abstracts.size()-1).getWaveId();
					
					Circle.PBWaveAbstract firstAbstract = abstracts.get(0);
					// The preference write needs an attached activity, so it is skipped when the
					// host or its activity is null.
					if (getHost() != null  &&  getHost().getActivity() != null) {
						SharedPreferences.Editor editor = getHost().getActivity().
							getSharedPreferences(PreferenceKeys.parkPreferenceName, 
								Context.MODE_PRIVATE).edit();
						// The key ends with the current park id, so each park keeps its own newest
						// wave id.
						editor.putLong("park_local_circlest_id_" + 
								UserSession.getInstance().getCurrentParkId(), 
							firstAbstract.getWaveId());
						editor.commit();
					}
					
					if (mode == MODE_REFRESH) {
						if (ListUtils.isEmpty(abstracts)) {
							WaveManager.deleteNewerWaves("0");
						}
						else {
							// On refresh, the id of the newest abstract is passed to
							// deleteNewerWaves.
							WaveManager.deleteNewerWaves(String.valueOf(abstracts.get(0).getWaveId()));
						}
					}
					// When the server has no more pages, the received abstracts are passed to
					// deleteOlderWaves.
					if (!resp.getHasMore()) {
						WaveManager.deleteOlderWaves(abstracts);
					}
					// Syncing and comment lookups run on the AsyncTask's worker thread; the
					// follow-up fetches start from onPostExecute on the main thread.
					ParkWaveIdsTask task = new ParkWaveIdsTask();
					task.execute(new Circle.PBFetchParkWaveIdsResp[]{resp});
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			// A failed load-more re-enables pull so the user can retry.
			if (mode == MODE_LOAD_MORE) {
				getHost().setPullEnabled(true);
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (mode == MODE_LOAD_MORE) {
				pageIndex ++;
				restartLoader(R.id.id_loader_circle, null, 
						new ParkWaveLoaderCallbacks());
			}
			else {
				pageIndex = 1;
				restartLoader(R.id.id_loader_circle, null, 
						new ParkWaveLoaderCallbacks());
			}
			getHost().stopLoadingAnimation();
		}
	}
	
	/**
	 * Raw AsyncTask: doInBackground passes the response array to parseWaveIds, and onPostExecute
	 * passes the resulting ParkWaveIds to applyWaveIds.
	 */
	private class ParkWaveIdsTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			return parseWaveIds((Circle.PBFetchParkWaveIdsResp[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			applyWaveIds((ParkWaveIds)result);
		}

		/**
		 * Only params[0] is read. After the wave sync, each top text comment id is checked against
		 * the local store and queued for fetching when no row exists or the row has no comment
		 * object.
		 */
		protected ParkWaveIds parseWaveIds(Circle.PBFetchParkWaveIdsResp... params) {
			Circle.PBFetchParkWaveIdsResp resp = params[0];
			
			markCommentsRead(resp.getMyCommentIdsList());
			
			// sync new waves
			List<Long> waveIds = WaveManager.syncParkWaves(resp, null, null, uris);
			
			// get missing comments
			List<Long> missingCommentIds = new ArrayList<>();
			for (Circle.PBWaveAbstract abs : resp.getAbstractsList()) {
				for (Long cidLong : abs.getTopTextCommentIdsList()) {
					long cid = cidLong;
					WaveComment dbComment = CommentManager.findCommentById(cid);
					if (dbComment == null) {
						// comment not exists at all
						missingCommentIds.add(cid);
					}
					else {
						if (dbComment.getComment() == null) {
							// comment object missing
							missingCommentIds.add(cid);
						}
					}
				}
			}
			
			ParkWaveIds result = new ParkWaveIds();
			result.waveIds = waveIds;
			result.missingCommentIds = missingCommentIds;
			return result;
		}
		
		/**
		 * Passes the response's my-comment ids to NotificationManager2.insertNewNotifications with
		 * the two notification URIs; the local list shadows the uris field.
		 */
		private void markCommentsRead(List<Long> commentIds) {
			List<Uri> uris = new ArrayList<>();
			uris.add(ProviderUris.URI_NOTIFICATION_INFO);
			uris.add(ProviderUris.URI_NOTIFICATION);
			NotificationManager2.insertNewNotifications(commentIds, uris);
		}

		/**
		 * Stops the animation when there is nothing to fetch; otherwise it starts the wave fetch
		 * and the comment fetch independently, each only for a non-empty id list.
		 */
		protected void applyWaveIds(ParkWaveIds ids) {
			super.onPostExecute(ids);
			if (ListUtils.isEmpty(ids.waveIds) && ListUtils.isEmpty(ids.missingCommentIds)) {
				getHost().stopLoadingAnimation();
			}
			if (!ListUtils.isEmpty(ids.waveIds)) {
				WaveApi.fetchWaves(ids.waveIds, new WavesResponseHandler());
			}
			if (!ListUtils.isEmpty(ids.missingCommentIds)) {
				WaveApi.fetchWaveComments(ids.missingCommentIds, new CommentsResponseHandler());
			}
		}
	}
	
	/**
	 * Saves the fetched waves with the shared uris list when the frame parsed with empty detail;
	 * failures are ignored.
	 */
	public class WavesResponseHandler extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			Frame.PBFrame frame = FrameHelper.parseFrame(responseBody, Circle.fetchWavesResp);
			
			if (frame!=null) {
				Logger.d("protobuf", frame.toString());
			}
			if (frame!=null && TextUtils.isEmpty(frame.getDetail())) {
				Circle.PBFetchWavesResp resp = frame.getExtension(Circle.fetchWavesResp);
				WaveManager.saveWaves(resp.getWavesList(), uris);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
		}
		
	}
	
	/**
	 * Saves fetched comments on success; a parsed frame that carries detail text shows that text
	 * as a toast.
	 */
	private class CommentsResponseHandler extends AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			Frame.PBFrame frame = FrameHelper.parseFrame(responseBody, Circle.fetchWaveCommentResp);
			if ((frame != null) && TextUtils.isEmpty(frame.getDetail())) {
				Circle.PBFetchWaveCommentResp resp = frame.getExtension(Circle.fetchWaveCommentResp);
				CommentManager.saveComments(resp.getCommentsList(), uris);
			}
			else if ((frame != null) && !TextUtils.isEmpty(frame.getDetail())) {
				Toast.makeText(getContext(), frame.getDetail(), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
	
	/**
	 * Carries the worker thread's results to the main thread: wave ids to fetch and comment ids
	 * that are absent or incomplete locally.
	 */
	private class ParkWaveIds {
		List<Long> waveIds;
		List<Long> missingCommentIds;
	}
	/**
	 * Handles the profile save: a parsed payload with error code Err_Nil updates the session name,
	 * closes the name dialog and refetches the user's info. Any other code, or a transport
	 * failure, shows the error toast; a null or unparseable body does nothing.
	 */
	class UserInfoSaveHandler extends HttpResponseHandlerFragment<CircleHomeFragment> {

		String nickname;
		public UserInfoSaveHandler(CircleHomeFragment host, String nickname) {
			super(host);
			this.nickname = nickname;
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			Global.Payload payload = null;
			if(null!=responseBody){
				payload = PayloadFactory.parsePayload(responseBody);
				if(payload!=null){
					if(payload.getHead().getErrorCode()!=Global.PBErr.Err_Nil){
						//提交失败
						ParkWaveListFragment.this.showToast("提交失败,请重试!");
					}else{
						Logger.e("TW", "xiugaihale ");
						UserSession.getInstance().setUserName(nickname);
						getFragment().dismissNameDialog();
						UserInfoApi.fetchUserInfo(UserSession.getInstance().getUserId());
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody,
				Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			ParkWaveListFragment.this.showToast("提交失败,请重试!");
		}

		@Override
		public void onFinish() {
			super.onFinish();
					
		}
	}
}
