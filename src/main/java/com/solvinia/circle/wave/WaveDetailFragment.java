/*
 * Presenter for a single wave's detail screen. Three cursor loaders read the wave row, its text
 * comments (type 2, paged) and its likes (type 1) from the content provider and pass them to the
 * host. Network handlers fetch comment ids and missing comments, send likes, delete comments and
 * delete the wave, writing results to the provider. lastCommentId and pageIndex drive paging, and
 * the wave cached by the detail loader decides whether removeYouLikeComment adds or removes a
 * like.
 */
package com.solvinia.circle.wave;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.presenter.LoaderPresenter;
import com.solvinia.circle.api.FrameHelper;
import com.solvinia.circle.api.WaveApi;
import com.solvinia.circle.bean.ui.WaveComment;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.wave2.CommentManager;
import com.solvinia.circle.wave2.WaveManager;
import com.solvinia.db.provider.ProviderUris;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Frame;
import solvinia.protobuf.circle.Circle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class WaveDetailFragment extends LoaderPresenter<com.solvinia.circle.ui.fragment.WaveDetailFragment> {
	/**
	 * Text comment page size; the comments loader's LIMIT is pageIndex*PAGE_SIZE.
	 */
	public static final int PAGE_SIZE = 20;
	/**
	 * Id of the last text comment in the latest id response that had any, sent as the paging
	 * argument by loadMoreComments; 0 until then.
	 */
	private long lastCommentId = 0;
	/**
	 * Set by the detail loader; removeYouLikeComment does nothing while it is null.
	 */
	private WaveInfo wave;
	/**
	 * Reset to 1 after a refresh finishes and incremented after a load-more finishes, so the
	 * comment window grows by 20 rows each time.
	 */
	private int pageIndex = 1;
	
	@Override
	public void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		// Starts the wave, text comment and like loaders with separate ids and callbacks.
		startLoader(R.id.id_loader_wave_detail, null, new WaveDetailLoaderCallbacks());
		startLoader(R.id.id_loader_wave_detail_comments, null, new CommentsLoaderCallbacks());
		startLoader(R.id.id_loader_wave_detail_likes, null, new LikesLoaderCallbacks());
	}
	
	/**
	 * Null paging arguments request the newest comment ids; refresh mode also syncs likes and
	 * counts.
	 */
	public void refreshComments() {
		WaveApi.fetchWaveCommentIds(getHost().getWaveId(), 
				null, null, new CommentIdsHandler(CommentIdsHandler.MODE_REFRESH));
	}
	
	/**
	 * Continues after lastCommentId.
	 */
	public void loadMoreComments() {
		WaveApi.fetchWaveCommentIds(getHost().getWaveId(), 
				null, lastCommentId, 
				new CommentIdsHandler(CommentIdsHandler.MODE_LOAD_MORE));
	}
	
	/**
	 * Sends a like request for the host's wave; SendCommentHandler stores the returned comment.
	 */
	public void sendComment() {
		WaveApi.likeWave(getHost().getWaveId(), new SendCommentHandler());
	}
	
	/**
	 * Wraps the single wave id in a list because the delete call takes a list.
	 */
	public void deleteWave() {
		List<Long> delList=new ArrayList<Long>();
		delList.add(getHost().getWaveId());
		WaveApi.deleteWaves(delList, new DeleteWaveHandler());
	}
	
	/**
	 * Toggles the current user's like. Without a like from this user it sends one; otherwise it
	 * deletes the like comment whose id the abstract records. For example, a recorded id of 4412
	 * sends deleteComments([4412]), but an id of 0 or less sends nothing.
	 */
	public void removeYouLikeComment() {
		if (wave!=null) {
			if (!wave.hasYouLikeComment(UserSession.getInstance().getUserId())) {
				WaveApi.likeWave(wave.getDbWave().getWave().getId(), new SendCommentHandler());
				
			}else if(wave.getDbWave()!=null && wave.getDbWave().getWaveAbstract()!=null && wave.getDbWave().getWaveAbstract().getYouLikeCommentId()>0){
				List<Long> ids=new ArrayList<Long>();
				long youId = wave.getDbWave().getWaveAbstract().getYouLikeCommentId();
				ids.add(youId);
				WaveApi.deleteComments(ids, new DeleteCommentHandler(wave.getDbWave().getWaveAbstract().getWaveId()));
			}
		}
	}
	
	/**
	 * Handles the like deletion: it removes the returned comment ids locally, then clears the like
	 * from the wave whose id was captured when the request was made; the frame's detail text is
	 * not checked here.
	 */
	private class DeleteCommentHandler extends AsyncHttpResponseHandler{
		private long waveId;
		
		public DeleteCommentHandler(long waveId) {
			this.waveId=waveId;
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			Frame.PBFrame frame= FrameHelper.parseFrame(responseBody, Circle.deleteWaveCommentResp);
			if(frame!=null){
				Circle.PBDeleteWaveCommentResp resp= frame.getExtension(Circle.deleteWaveCommentResp);
				List<Long> deletedWaveCommentIdsList = resp.getDeletedWaveCommentIdsList();
				if(deletedWaveCommentIdsList!=null){
					List<Uri> uris = new ArrayList<>();
					uris.add(ProviderUris.URI_COMMENT);
					uris.add(ProviderUris.URI_COMMENT_USERINFO);
					uris.add(ProviderUris.URI_WAVE);
					uris.add(ProviderUris.URI_WAVE_USERINFO);
					CommentManager.deleteComments(deletedWaveCommentIdsList, uris);
					WaveManager.removeLikeFromWave(waveId,uris);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
			if(error!=null){
				Logger.d("Dev CircleTimeLineFragment", error.getMessage());
			}
		}
	}
	
	/**
	 * Shows a progress dialog while the request runs; onFinish dismisses it after success or
	 * failure.
	 */
	private class DeleteWaveHandler extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
			WaveDetailFragment.this.showLoadingDialog("正在删除...");
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
			Frame.PBFrame frame= FrameHelper.parseFrame(responseBody, Circle.deleteWaveResp);
			// Only a frame with empty detail deletes the returned waves locally and closes the
			// activity; any other response leaves the screen open.
			if(frame!=null && TextUtils.isEmpty(frame.getDetail())){
				Circle.PBDeleteWaveResp resp= frame.getExtension(Circle.deleteWaveResp);
				List<Long> deletedWaveIdsList = resp.getDeletedWaveIdsList();
				if(deletedWaveIdsList!=null){
					List<Uri> uris = new ArrayList<>();
					uris.add(ProviderUris.URI_WAVE_USERINFO);
					uris.add(ProviderUris.URI_WAVE);
					WaveManager.deleteWaves(deletedWaveIdsList, uris);
				}
				getHost().getActivity().finish();
			}
			else if(frame!=null && frame.getDetail()!=null){
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
		}

		@Override
		public void onFinish() {
			super.onFinish();
			WaveDetailFragment.this.dismissDialog();
		}
	}
	
	/**
	 * Stores the comment returned by the server and then applies it to its wave, both with the
	 * four comment and wave URIs.
	 */
	private class SendCommentHandler extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			Frame.PBFrame frame= null;
			frame = FrameHelper.parseFrame(responseBody, Circle.sendWaveCommentResp);

			if(frame!=null && TextUtils.isEmpty(frame.getDetail())){
				Circle.PBSendWaveCommentResp resp= frame.getExtension(Circle.sendWaveCommentResp);
				if(resp!=null && resp.getComment()!=null){
					List<Circle.PBWaveComment> sentComments = new ArrayList<Circle.PBWaveComment>();
					sentComments.add(resp.getComment());
					List<Uri> uris = new ArrayList<Uri>();
					uris.add(ProviderUris.URI_COMMENT);
					uris.add(ProviderUris.URI_COMMENT_USERINFO);
					uris.add(ProviderUris.URI_WAVE);
					uris.add(ProviderUris.URI_WAVE_USERINFO);
					CommentManager.saveComments(sentComments, uris);
					
					WaveManager.applyCommentToWave(resp.getComment(),uris);
				}
			}
			else if(frame!=null && frame.getDetail()!=null){
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
	
	/**
	 * Saves fetched comments with only the comment-userinfo URI.
	 */
	private class WaveCommentsHandler extends AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			Frame.PBFrame frame= FrameHelper.parseFrame(responseBody, Circle.fetchWaveCommentResp);
			if (frame!=null && TextUtils.isEmpty(frame.getDetail())) {
				Circle.PBFetchWaveCommentResp resp= frame.getExtension(Circle.fetchWaveCommentResp);
				List<Uri>uris= new ArrayList<>();
				uris.add(ProviderUris.URI_COMMENT_USERINFO);
				CommentManager.saveComments(resp.getCommentsList(), uris);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
		}
	}
	
	/**
	 * Handles the comment id response; in MODE_REFRESH it also updates the like and count data,
	 * and in both modes it syncs the text comments.
	 */
	private class CommentIdsHandler extends AsyncHttpResponseHandler {

		public static final int MODE_REFRESH = 1;
		public static final int MODE_LOAD_MORE = 2;
		
		private int mode;
		
		public CommentIdsHandler(int mode) {
			this.mode = mode;
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			Frame.PBFrame frame= FrameHelper.parseFrame(responseBody, Circle.fetchWaveCommentIdsResp);
			if(frame!=null && TextUtils.isEmpty(frame.getDetail())){
				Circle.PBFetchWaveCommentIdsResp resp= frame.getExtension(Circle.fetchWaveCommentIdsResp);
				Circle.PBWaveCommentIds commentIds = resp.getIds();
				
				// Pull-to-load stays enabled only while the server reports more comments.
				getHost().setPullEnabled(resp.getHasMore());
				
				// update last comment id
				if (!ListUtils.isEmpty(commentIds.getTextCommentIdsList())) {
					lastCommentId = commentIds.getTextCommentIds(commentIds.getTextCommentIdsCount()-1);
				}
				
				// refresh mode to save likes
				if (mode == CommentIdsHandler.MODE_REFRESH) {
					// likes
					List<Uri> uris = new ArrayList<>();
					uris.add(ProviderUris.URI_WAVE);
					uris.add(ProviderUris.URI_WAVE_USERINFO);
					// The like count is the number of like ids received, while the text total
					// comes from the response itself; both are written to the wave row.
					int likeCount = commentIds.getLikeCommentIdsCount();
					List<Long> likeIds = commentIds.getLikeCommentIdsList();
					int totalCount=resp.getTotalTextCommentCount();
					//update wave counts
					WaveManager.updateWaveCounts(getHost().getWaveId(), likeCount, totalCount, uris);
					// syncLikeComments returns the like ids not yet stored locally, and only those
					// are fetched.
					List<Long> unfetchedLikeIds = CommentManager.syncLikeComments(likeIds, getHost().getWaveId());
					if (!ListUtils.isEmpty(unfetchedLikeIds)){
						WaveApi.fetchWaveComments(unfetchedLikeIds, new WaveCommentsHandler());
					}
				}
				// Text ids are synced on both refresh and load-more, and only unstored ones are
				// fetched.
				List<Long> unfetchedTextIds = CommentManager.syncTextComments(commentIds.getTextCommentIdsList(), getHost().getWaveId());
				if(!ListUtils.isEmpty(unfetchedTextIds)){
					WaveApi.fetchWaveComments(unfetchedTextIds, new WaveCommentsHandler());
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
			if(error!=null){
				Logger.d("Dev", error.getMessage());
			}
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			if (mode == CommentIdsHandler.MODE_LOAD_MORE) {
				getHost().onLoadMoreComplete();
				pageIndex++;
				restartLoader(R.id.id_loader_wave_detail_comments,
					null, new CommentsLoaderCallbacks());
			}
			else {
				getHost().onRefreshComplete();
				pageIndex = 1;
				restartLoader(R.id.id_loader_wave_detail_comments,
					null, new CommentsLoaderCallbacks());
			}
		}
	}
	
	/**
	 * Reads text comments (_comment_type=2) for the host's wave, newest comment id first, capped
	 * at pageIndex*PAGE_SIZE rows.
	 */
	private class CommentsLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			String waveId = String.valueOf(getHost().getWaveId());
			return new CursorLoader(getContext(), 
					ProviderUris.URI_COMMENT_USERINFO, null, 
					"_wave_id=" + waveId + " AND _comment_type=2",
					null, "_comment_id DESC Limit " + pageIndex*PAGE_SIZE);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			List<WaveComment> comments = WaveComment.listFromCursor(cursor);
			getHost().setComments(comments);
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
		}
	}
	
	/**
	 * Reads all likes (_comment_type=1) for the wave, with no order or limit.
	 */
	private class LikesLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			String waveId = String.valueOf(getHost().getWaveId());
			return new CursorLoader(getContext(), 
					ProviderUris.URI_COMMENT_USERINFO, null, 
					"_wave_id=" + waveId + " AND _comment_type=1",
					null, null);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			List<WaveComment> comments = WaveComment.listFromCursor(cursor);
			getHost().setLikes(comments);
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
			
		}
		
	}
	
	/**
	 * Reads the wave's row with the latest _created_at, at most one, and caches it in the wave
	 * field before passing it to the host; an empty result changes nothing.
	 */
	private class WaveDetailLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			String waveId = String.valueOf(getHost().getWaveId());
			return new CursorLoader(getContext(), 
					ProviderUris.URI_WAVE_USERINFO, null, 
					"_wave_id=" + waveId, 
					null, "_created_at DESC Limit 1");
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			List<WaveInfo> waves = WaveInfo.fromCursor(cursor);
			if (!ListUtils.isEmpty(waves)) {
				WaveInfo wave = waves.get(0);
				if(wave!=null){
					WaveDetailFragment.this.wave = wave;
					WaveDetailFragment.this.getHost().setWave(wave);
				}
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
		}
		
	}
}
