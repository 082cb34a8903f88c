/*
 * Runs the log-out flow for the SettingFragment host. startExit launches a fresh AsyncTask that
 * shows a loading dialog, runs its background step, then dismisses the dialog, opens the login
 * activity as the root of a new task and finishes the host activity.
 */
package com.solvinia.boji.park.mine.profile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;

import com.dornelio.R;
import com.solvinia.android.ui.presenter.BasePresenter;
import com.solvinia.boji.park.mine.SettingFragment;
import com.solvinia.login.ui.ActSolviniaLogin;

public class ExitFragment extends BasePresenter<SettingFragment> {

    public void startExit() {
        new ExitTask().execute();
    }

    private class ExitTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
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
            // NEW_TASK combined with CLEAR_TASK removes every activity of the current task, so the
            // login screen ends up as the only one.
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
