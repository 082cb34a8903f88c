/*
 * Keeps a user's system-sent waves in step with the server and shows them page by page.
 * loadFirstPage and refresh request the first page of wave ids through fetchWaveIds, and
 * loadNextPage continues from lastWaveId. Each successful response updates the host's footer,
 * reconciles the local wave table for this user and the system sender, and requests missing waves
 * and top comments. When a request finishes, the cursor loader is restarted with pageNumber reset
 * to 1 or raised by one, and the query keeps up to pageNumber times PAGE_SIZE rows, newest wave id
 * first. The host's progress indicator is shown when a request starts and hidden after a refresh
 * finishes.
 */
package com.solvinia.circle.wave;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.presenter.LoaderPresenter;
import com.solvinia.circle.api.FrameHelper;
import com.solvinia.circle.api.WaveApi;
import com.solvinia.circle.bean.db.DBWave;
import com.solvinia.circle.bean.ui.WaveComment;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.ui.fragment.PersonalTimelineFragment2;
import com.solvinia.circle.wave2.CommentManager;
import com.solvinia.circle.wave2.WaveManager;
import com.solvinia.db.provider.ProviderUris;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Frame;
import solvinia.protobuf.circle.Circle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class WaveControl extends LoaderPresenter<PersonalTimelineFragment2> {

    /**
     * Id of the last abstract in the most recent non-empty response; it is 0 before any response
     * and is sent by loadNextPage.
     */
    private long lastWaveId = 0;
    private static int PAGE_SIZE = 20;
    /**
     * Multiplied by PAGE_SIZE, it gives the loader's row limit.
     */
    private int pageNumber = 1;
    /**
     * Given to every sync and save call; the wave user info URI is appended each time
     * onSaveInstanceState runs.
     */
    private List<Uri> uris = new ArrayList<Uri>();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        startLoader(R.id.id_loader_circle_personal_homepage, null, new SystemWavesLoader());
        uris.add(ProviderUris.URI_WAVE_USERINFO);
    }

    public void loadFirstPage() {
        // The casts pick the overload for the null arguments.
        WaveApi.fetchWaveIds((Integer) null, (Long) null, getHost().getUserId(), new SystemParkWaveIdsFetchHandler(SystemParkWaveIdsFetchHandler.TYPE_REFRESH));

    }
    public void loadNextPage() {
        WaveApi.fetchWaveIds(null, lastWaveId, getHost().getUserId(), new SystemParkWaveIdsFetchHandler(SystemParkWaveIdsFetchHandler.TYPE_LOAD_MORE));
    }

    public void refresh(){
        loadFirstPage();
    }
    /**
     * type picks the follow-up: TYPE_REFRESH passes the first id to deleteNewerWavesByAuthor and
     * resets pageNumber, while TYPE_LOAD_MORE raises pageNumber.
     */
    public class SystemParkWaveIdsFetchHandler extends AsyncHttpResponseHandler {

        public static final int TYPE_REFRESH = 1;
        public static final int TYPE_LOAD_MORE = 2;

        private int type;

        public SystemParkWaveIdsFetchHandler(int type){
            super();
            this.type = type;
        }

        @Override
        public void onStart() {
            super.onStart();
            getHost().showProgress();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            Frame.PBFrame frame = FrameHelper.parseFrame(responseBody, Circle.fetchParkWaveIdsResp);

            if(frame != null){
                Logger.log("protobuf", frame.toString());
            }
            if(frame != null && TextUtils.isEmpty(frame.getDetail())){
                Circle.PBFetchParkWaveIdsResp response = frame.getExtension(Circle.fetchParkWaveIdsResp);
                // The footer follows the server's has-more flag.
                getHost().setFooterEnabled(response.getHasMore());
                List<Circle.PBWaveAbstract> waveList = response.getAbstractsList();
                if(!ListUtils.isEmpty(waveList)){
                    lastWaveId = waveList.get(waveList.size()-1).getWaveId();
                }
                // Refresh only: the first abstract's id, or "0" for an empty page, goes to
                // deleteNewerWavesByAuthor with the system sender. For ids 150 down to 131, "150"
                // is passed and lastWaveId becomes 131.
                if (type == TYPE_REFRESH) {
                    if(ListUtils.isEmpty(waveList)){
                        WaveManager.deleteNewerWavesByAuthor("0", String.valueOf(getHost().getUserId()), DBWave.SENDER_SYSTEM);
                    } else {
                        WaveManager.deleteNewerWavesByAuthor(String.valueOf(waveList.get(0).getWaveId()), String.valueOf(getHost().getUserId()), DBWave.SENDER_SYSTEM);
                    }

                }
                // On a final page the last id goes to deleteOlderWavesByAuthor; an empty final
                // page skips this call.
                if(!response.getHasMore() && !ListUtils.isEmpty(waveList)) {
                    WaveManager.deleteOlderWavesByAuthor(String.valueOf(waveList.get(waveList.size()-1).getWaveId()), String.valueOf(getHost().getUserId()), DBWave.SENDER_SYSTEM);
                }
                // The user id goes in the third argument with the second null; the returned ids
                // are fetched in full only when there are any.
                List<Long> waves = WaveManager.syncParkWaves(response, null, getHost().getUserId(), uris);
                if (!ListUtils.isEmpty(waves)) {
                    WaveApi.fetchWaves(waves, new SystemWavesFetchHandler());
                }


                // Top comments not cached locally (or cached without content) are fetched again
                List<Long> needFetchComments = new ArrayList<Long>();
                for(Circle.PBWaveAbstract wave:response.getAbstractsList()){
                    for(Long commentId:wave.getTopTextCommentIdsList()){
                        WaveComment comment = CommentManager.findCommentById(commentId);
                        if(comment==null){
                            needFetchComments.add(commentId);
                        }else if(comment.getComment()==null){
                            needFetchComments.add(commentId);
                        }
                    }
                }
                WaveApi.fetchWaveComments(needFetchComments, new SystemCommentFetchHandler());
            }
        }


        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Only a failed load-more enables the footer again, letting the user retry.
            if (type == TYPE_LOAD_MORE) {
                getHost().setFooterEnabled(true);

            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if(type == TYPE_LOAD_MORE){
                pageNumber++;
                restartLoader(R.id.id_loader_circle_personal_homepage, null, new SystemWavesLoader());
            }else{
                pageNumber=1;
                restartLoader(R.id.id_loader_circle_personal_homepage, null, new SystemWavesLoader());
                getHost().hideProgress();
            }
        }
    }

    /**
     * Saves the fetched waves when the detail is empty; any frame that parses is logged.
     */
    public class SystemWavesFetchHandler extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            Frame.PBFrame frame = FrameHelper.parseFrame(responseBody, Circle.fetchWavesResp);

            if(frame != null){
                Logger.log("protobuf", frame.toString());
            }
            if(frame != null && TextUtils.isEmpty(frame.getDetail())){
                Circle.PBFetchWavesResp response = frame.getExtension(Circle.fetchWavesResp);
                WaveManager.saveWaves(response.getWavesList(), uris);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        }
    }

    /**
     * Saves the fetched comments when the detail is empty and shows a non-empty detail as a toast;
     * a null frame and failures are ignored.
     */
    private class SystemCommentFetchHandler extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            Frame.PBFrame frame = FrameHelper.parseFrame(responseBody, Circle.fetchWaveCommentResp);
            if(frame != null && TextUtils.isEmpty(frame.getDetail())){
                Circle.PBFetchWaveCommentResp response = frame.getExtension(Circle.fetchWaveCommentResp);
                CommentManager.saveComments(response.getCommentsList(), uris);
            } else if (frame != null && !TextUtils.isEmpty(frame.getDetail())) {
                Toast.makeText(getContext(), frame.getDetail(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        }
    }

    private class SystemWavesLoader implements LoaderManager.LoaderCallbacks<Cursor>{
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle params) {
            // The sender value is joined into the selection text, so selectionArgs is null; rows
            // with _deleted_at above 0 are excluded.
            return new CursorLoader(getContext(), ProviderUris.URI_WAVE_USERINFO, null, "_author_id=" + getHost().getUserId() + " AND _deleted_at<=0 AND _is_sended_by_system=" + DBWave.SENDER_SYSTEM, null,
                    "_wave_id DESC Limit " + pageNumber*PAGE_SIZE);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            List<WaveInfo> waveInfos = WaveInfo.fromCursor(cursor);
            // Each delivered cursor is converted and handed to the host's refreshWaves.
            getHost().refreshWaves(waveInfos);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }

    }
}
