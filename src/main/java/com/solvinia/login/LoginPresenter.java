/*
 * Presenter for the login fragment: it sends the sign-in request and starts a background service
 * that syncs user info.
 */
package com.solvinia.login;

import android.content.Context;
import android.content.Intent;

import com.solvinia.android.ui.presenter.BasePresenter;
import com.solvinia.login.service.FetchUserInfosService;
import com.solvinia.login.ui.LoginFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class LoginPresenter extends BasePresenter<LoginFragment> {


    public void login(String account, String password, AsyncHttpResponseHandler responseHandler) {
        // UserInfoApi.login puts only its third argument into the request, so the password given
        // here is the one sent.
        com.solvinia.login.UserInfoApi.login(account, password, password, responseHandler);
    }

    public void startUserInfoSync(Context context) {
        Intent it = new Intent(context, FetchUserInfosService.class);
        context.startService(it);
    }

}
