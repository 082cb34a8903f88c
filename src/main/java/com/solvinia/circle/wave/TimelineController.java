/*
 * Drives a user's own timeline: it asks the server for a page of wave abstracts, reconciles the
 * local wave table with it, fetches any waves and top comments it lacks, and shows the cached
 * waves through a cursor loader. loadFirstPage and refresh request the first page, and
 * loadNextPage passes lastWaveId to continue from the last abstract received. Each ids response
 * updates lastWaveId and the host's load-more state. When the request finishes, the loader is
 * restarted with pageNumber reset to 1 or raised by one, so the query's row limit grows with the
 * pages loaded. Only waves by the host's user id and marked with the passport sender are queried
 * and passed to the delete calls.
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
import com.solvinia.circle.ui.fragment.PersonalTimelineFragment;
import com.solvinia.circle.wave2.CommentManager;
import com.solvinia.circle.wave2.WaveManager;
import com.solvinia.db.provider.ProviderUris;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Frame;
import solvinia.protobuf.circle.Circle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class TimelineController extends LoaderPresenter<PersonalTimelineFragment>{

    /**
     * Id of the last abstract in the most recent non-empty ids response; it starts at 0 and is
     * sent by loadNextPage.
     */
    private long lastWaveId = 0;
    private static int PAGE_SIZE = 20;
    /**
     * Counts loaded pages; multiplied by PAGE_SIZE, it gives the loader's row limit.
     */
    private int pageNumber = 1;
    /**
     * Passed to every sync and save call; it gains the wave user info URI each time
     * onSaveInstanceState runs.
     */
    private List<Uri> uris = new ArrayList<Uri>();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        startLoader(R.id.id_loader_circle_personal_homepage, null, new PersonalWavesLoader());
        uris.add(ProviderUris.URI_WAVE_USERINFO);
    }

    public void loadFirstPage() {
        // The user id goes in the third argument, and the first two are null for the first page.
        WaveApi.fetchParkWaveIds(null, null, getHost().getUserId(), new PersonalParkWaveIdsFetchHandler(PersonalParkWaveIdsFetchHandler.TYPE_REFRESH));

    }
    public void loadNextPage() {
        WaveApi.fetchParkWaveIds(null, lastWaveId, getHost().getUserId(), new PersonalParkWaveIdsFetchHandler(PersonalParkWaveIdsFetchHandler.TYPE_LOAD_MORE));
    }

    public void refresh(){
        loadFirstPage();
    }
    /**
     * type decides what happens after a response: TYPE_REFRESH passes the first id to
     * deleteNewerWavesByAuthor and resets the page count, while TYPE_LOAD_MORE raises the page
     * count.
     */
    public class PersonalParkWaveIdsFetchHandler extends AsyncHttpResponseHandler {

        public static final int TYPE_REFRESH = 1;
        public static final int TYPE_LOAD_MORE = 2;

        private int type;

        public PersonalParkWaveIdsFetchHandler(int type){
            super();
            this.type = type;
        }

        @Override
        public void onStart() {
            super.onStart();
            getHost().startRefreshAnimation();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            Frame.PBFrame frame = FrameHelper.parseFrame(responseBody, Circle.fetchParkWaveIdsResp);

            if(frame != null){
                Logger.log("protobuf", frame.toString());
            }
            if(frame != null && TextUtils.isEmpty(frame.getDetail())){
                Circle.PBFetchParkWaveIdsResp response = frame.getExtension(Circle.fetchParkWaveIdsResp);
                // The server's has-more flag decides whether the host allows loading another page.
                getHost().setLoadMoreEnabled(response.getHasMore());
                List<Circle.PBWaveAbstract> waveList = response.getAbstractsList();
                if(!ListUtils.isEmpty(waveList)){
                    lastWaveId = waveList.get(waveList.size()-1).getWaveId();
                }
                // On refresh, the first abstract's id, or "0" when the page is empty, goes to
                // deleteNewerWavesByAuthor for this user and the passport sender. For abstracts
                // with ids 90 down to 71, "90" is passed and lastWaveId becomes 71.
                if (type == TYPE_REFRESH) {
                    if(ListUtils.isEmpty(waveList)){
                        WaveManager.deleteNewerWavesByAuthor("0", String.valueOf(getHost().getUserId()), DBWave.SENDER_PASSPORT);
                    } else {
                        WaveManager.deleteNewerWavesByAuthor(String.valueOf(waveList.get(0).getWaveId()), String.valueOf(getHost().getUserId()), DBWave.SENDER_PASSPORT);
                    }

                }
                // When the server reports no more pages, the last id of a non-empty page goes to
                // deleteOlderWavesByAuthor.
                if(!response.getHasMore() && waveList!=null && waveList.size() > 0) {
                    WaveManager.deleteOlderWavesByAuthor(String.valueOf(waveList.get(waveList.size()-1).getWaveId()), String.valueOf(getHost().getUserId()), DBWave.SENDER_PASSPORT);
                }
                // The user id goes in the second argument with the third null; the returned ids
                // are fetched in full only when the list is non-empty.
                List<Long> waves = WaveManager.syncParkWaves(response, getHost().getUserId(), null, uris);
                if (!ListUtils.isEmpty(waves)) {
                    WaveApi.fetchWaves(waves, new PersonalWavesFetchHandler());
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
                WaveApi.fetchWaveComments(needFetchComments, new PersonalCommentFetchHandler());
            }
        }


        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // A failed load-more enables the control again so another attempt can be made; a
            // failed refresh changes nothing here.
            if (type == TYPE_LOAD_MORE) {
                getHost().setLoadMoreEnabled(true);

            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if(type == TYPE_LOAD_MORE){
                pageNumber++;
                restartLoader(R.id.id_loader_circle_personal_homepage, null, new PersonalWavesLoader());
            }else{
                pageNumber=1;
                restartLoader(R.id.id_loader_circle_personal_homepage, null, new PersonalWavesLoader());
                getHost().finishRefresh();
            }
        }
    }

    /**
     * Stores the full waves for the ids returned by syncParkWaves when the frame's detail is
     * empty, and logs any frame that parses.
     */
    public class PersonalWavesFetchHandler extends AsyncHttpResponseHandler {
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
     * Stores the fetched top comments when the detail is empty and toasts a non-empty detail; null
     * frames and failures are ignored.
     */
    private class PersonalCommentFetchHandler extends AsyncHttpResponseHandler {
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

    private class PersonalWavesLoader implements LoaderManager.LoaderCallbacks<Cursor>{
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle params) {
            // The row limit is pageNumber*PAGE_SIZE, e.g. page 3 shows up to 60 rows. Only rows
            // with _deleted_at zero or below and sent by the user, not the system, are kept. The
            // user id is joined into the selection text.
            return new CursorLoader(getContext(), ProviderUris.URI_WAVE_USERINFO, null, "_author_id=" + getHost().getUserId() + " AND _deleted_at<=0 AND _is_sended_by_system=?", new String[] { String.valueOf(DBWave.SENDER_PASSPORT) }, "_wave_id DESC Limit "+pageNumber*PAGE_SIZE);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // Each cursor the loader delivers is converted and handed to the host's showWaves.
            List<WaveInfo> waveInfos = WaveInfo.fromCursor(cursor);
            getHost().showWaves(waveInfos);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }

    }
}
