/*
 * Loads the signed-in user's row from the users-info content provider, hands it to the MeFragment
 * host and refreshes the session's cached name and avatar. It also runs a log-out flow that ends
 * on the login screen. onCreate starts the loader, and reloadUserInfo restarts it under the same
 * id and callbacks, so the query runs again for the current session user id. The exit path is an
 * AsyncTask: a loading dialog shows before the background step, and afterwards the dialog is
 * dismissed and the login activity replaces the whole task. A nested HTTP response handler parses
 * ticket-count response frames.
 */
package com.solvinia.boji.park.mine.profile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.ui.presenter.LoaderPresenter;
import com.solvinia.boji.park.mine.MeFragment;
import com.solvinia.circle.api.FrameHelper;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.db.provider.ProviderUris;
import com.solvinia.login.UserInfoApi;
import com.solvinia.login.bean.UserInfo;
import com.solvinia.login.ui.ActSolviniaLogin;

import solvinia.protobuf.Frame;
import solvinia.protobuf.circle.Circle;

import org.apache.http.Header;

public class ChatSettingsFragment extends LoaderPresenter<MeFragment> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader id and the shared callbacks field are reused by reloadUserInfo, so a restart
        // replaces this query rather than adding a second one.
        startLoader(R.id.id_loader_user_info_single, null, loaderCallbacks);
    }

    /**
     * Callbacks for a one-row query keyed by the session user id; held in a field so start and
     * restart share the same instance.
     */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager
            .LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The id is read each time a loader is created, so a restart after the session changes
            // queries the new user.
            String userId = String.valueOf(UserSession.getInstance().getUserId());
            CursorLoader cl = new CursorLoader(getContext(), ProviderUris.URI_USERS_INFO, null,
                    "_id=?", new String[]{String.valueOf(userId)}, null);
            return cl;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            UserInfo info = new UserInfo();
            // An empty or null cursor leaves the host and the session untouched and starts no
            // fetch; only a present first row is read.
            if (data != null && data.moveToFirst()) {
                info = (UserInfo) info.readFromCursor(data);
                // When the row reads into a UserInfo, the session cache is updated before the host
                // shows it; if readFromCursor returns null, UserInfoApi.fetchUserInfo is called
                // for the session user instead.
                if (info != null) {
                    UserSession.getInstance().setUserName(info.getUserName());
                    UserSession.getInstance().setUserAvatar(info.getAvatar());
                    getHost().showUserInfo(info);
                } else {
                    UserInfoApi.fetchUserInfo(UserSession.getInstance().getUserId());
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    public void onSessionReset() {

    }

    public void reloadUserInfo() {
        // Restarting the same id discards the previous cursor and runs onCreateLoader again.
        restartLoader(R.id.id_loader_user_info_single, null, loaderCallbacks);
    }

    public void showClearHistoryMessage() {
        showLoadingDialog(R.string.clear_chat_history);
    }

    /**
     * Handler for the ticket-count request; each callback defers to the base class, and onSuccess
     * also parses a non-null body as a Frame of type fetchRedPacketMyTicketCountResp.
     */
    class RedPacketCountHandler extends HttpResponseHandlerFragment<MeFragment> {
        public RedPacketCountHandler(MeFragment presenter) {
            super(presenter);
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            super.onSuccess(statusCode, headers, responseBody);

            if (responseBody != null) {
                Frame.PBFrame frame = FrameHelper.parseFrame(responseBody, Circle.fetchRedPacketMyTicketCountResp);
                if (frame != null) {
                    if (TextUtils.isEmpty(frame.getDetail())) {
                    }
                }
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                              Throwable error) {
            super.onFailure(statusCode, headers, responseBody, error);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    }

    public void startExit() {
        // A new task is built on each call, since an AsyncTask instance can execute only once.
        new ExitTask().execute();
    }

    private class ExitTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background step, so the dialog is already showing
            // while runBackground executes.
            showLoadingDialog(R.string.exit);
        }

        @SuppressLint("NewApi")
        @Override
        protected Void doInBackground(Void... params) {
            return runBackground(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            navigateToLogin(result);
        }

        @SuppressLint("NewApi")
        protected Void runBackground(Void... params) {
            return null;
        }

        protected void navigateToLogin(Void result) {
            dismissDialog();
            // Together the four flags clear the existing task and start login as the root of a new
            // one, so Back cannot return here; the host activity is finished as well.
            Intent intent = new Intent(getHostActivity(), ActSolviniaLogin.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            getHostActivity().finish();
        }
    }
}
