/*
 * Sends the user back to the login screen for the ModifyPwdFragment host. startRelogin launches a
 * fresh AsyncTask that shows a loading dialog with a re-login message and runs its background
 * step. It then dismisses the dialog, starts the login activity as the root of a new task and
 * finishes the host activity.
 */
package com.solvinia.boji.park.mine.profile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;

import com.solvinia.android.ui.presenter.BasePresenter;
import com.solvinia.boji.park.mine.ModifyPwdFragment;
import com.solvinia.login.ui.ActSolviniaLogin;

public class ReloginFragment extends BasePresenter<ModifyPwdFragment> {

    public void startRelogin() {
        new ReloginTask().execute();
    }

    private class ReloginTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            showLoadingDialog("请重新登录!");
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
            Intent intent = new Intent(getHostActivity(), ActSolviniaLogin.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The _modify_pwd extra is set to true only here; the two exit flows start the same
            // login activity without it.
            intent.putExtra("_modify_pwd", true);
            startActivity(intent);
            getHostActivity().finish();
        }
    }
}
