/*
 * Loads notification rows from the local content provider, builds a WaveItem with a parsed comment
 * and wave for each row, and passes the complete items to the host fragment. Rows whose comment or
 * wave blob is absent are left out of the list. Their ids are collected and fetched from the
 * server, and the responses are saved through CommentManager and WaveManager along with the uris
 * list. The loader is started, and the notification URI added to uris, when onSaveInstanceState
 * runs.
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
import com.google.protobuf.InvalidProtocolBufferException;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.presenter.LoaderPresenter;
import com.solvinia.circle.api.FrameHelper;
import com.solvinia.circle.api.WaveApi;
import com.solvinia.circle.bean.db.UserInfoWithAllName;
import com.solvinia.circle.bean.ui.WaveComment;
import com.solvinia.circle.bean.ui.WaveItem;
import com.solvinia.circle.ui.fragment.NotificationFragment;
import com.solvinia.circle.wave2.CommentManager;
import com.solvinia.circle.wave2.WaveManager;
import com.solvinia.db.provider.ProviderUris;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Frame;
import solvinia.protobuf.circle.Circle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class NotificationPresenter extends LoaderPresenter<NotificationFragment>{
    /**
     * Passed to both save calls made by the fetch handlers; it gains the notification URI each
     * time onSaveInstanceState runs.
     */
    private List<Uri> uris = new ArrayList<Uri>();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        startLoader(R.id.id_loader_wave_notification, null, new NotificationCursorCallbacks());
        uris.add(ProviderUris.URI_NOTIFICATION_INFO);
    }

    private class NotificationCursorCallbacks implements LoaderManager.LoaderCallbacks<Cursor>{
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle params) {
            // Reads all columns with no filter, newest notification id first.
            return new CursorLoader(getContext(), ProviderUris.URI_NOTIFICATION_INFO, null, null, null, "_notification_id DESC");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            if (cursor != null) {
                List<WaveItem> waveItems = new ArrayList<WaveItem>();
                List<Long> comments = new ArrayList<Long>();
                List<Long> waves = new ArrayList<Long>();
                // Rewinding to before the first row makes moveToNext start at row 0, whatever
                // position the cursor was left at.
                cursor.moveToPosition(-1);
                while(cursor.moveToNext()) {
                    try {
                        byte[] commentBytes = cursor.getBlob(cursor.getColumnIndex("_comment"));
                        byte[] waveBytes = cursor.getBlob(cursor.getColumnIndex("_wave"));
                        WaveItem waveItem = new WaveItem();
                        waveItem.setId(cursor.getLong(cursor.getColumnIndex("_notification_id")));
                        waveItem.setLiked(cursor.getInt(cursor.getColumnIndex("_is_readed"))==1);
                        // Both blobs are parsed before either null check, and a malformed blob
                        // throws InvalidProtocolBufferException, which skips only this row.
                        WaveComment waveComment = parseWaveComment(cursor, commentBytes);
                        Circle.PBWave wave = parseWave(waveBytes);
                        // Items missing their comment or wave are fetched from the server instead
                        if(waveComment == null){
                            comments.add(waveItem.getId());
                            continue;
                        }
                        if(wave == null){
                            waves.add(waveComment.getComment().getWaveId());
                            continue;
                        }
                        waveItem.setComment(waveComment);
                        waveItem.setWave(wave);
                        waveItems.add(waveItem);
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
                // The host gets only the rows that had both parts; the server fetches below run
                // after this call.
                getHost().setNotifications(waveItems);

                if(!ListUtils.isEmpty(comments)){
                    WaveApi.fetchWaveComments(comments, new NotificationCommentFetchHandler());
                }
                if (!ListUtils.isEmpty(waves)) {
                    WaveApi.fetchWaves(waves, new NotificationWavesFetchHandler());
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }

        /**
         * Returns null when the blob is null. Otherwise the user fields are read from the cursor's
         * current row, so this must be called while the cursor is still on the row the blob came
         * from.
         */
        public WaveComment parseWaveComment(Cursor cursor, byte[] commentBytes) throws InvalidProtocolBufferException {
            if(commentBytes != null){
                WaveComment comment = new WaveComment();
                Circle.PBWaveComment pb = Circle.PBWaveComment.parseFrom(commentBytes);
                UserInfoWithAllName user = UserInfoWithAllName.fromCursor(cursor);
                comment.setComment(pb);
                comment.setUser(user);
                return comment;
            }
            return null;
        }

        /**
         * Returns null for a null blob, otherwise the parsed wave; malformed bytes throw.
         */
        public Circle.PBWave parseWave(byte[] waveBytes) throws InvalidProtocolBufferException {
            if(waveBytes != null){
                return Circle.PBWave.parseFrom(waveBytes);
            }
            return null;
        }

    }

    /**
     * Handles the comment fetch. A frame with an empty detail carries comments to save, and a
     * non-empty detail is shown as a short toast; a null frame or a network failure is ignored.
     */
    private class NotificationCommentFetchHandler extends AsyncHttpResponseHandler {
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

    /**
     * Saves the fetched waves when the frame parses and its detail is empty. Any frame that parses
     * is logged, and other outcomes are ignored.
     */
    public class NotificationWavesFetchHandler extends AsyncHttpResponseHandler {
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
}
