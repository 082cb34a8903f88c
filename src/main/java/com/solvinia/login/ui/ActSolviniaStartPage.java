/*
 * Splash screen that waits 600 ms and then routes on saved session state. It opens ActSolviniaMain
 * if any of three checks passes, tried in order. Otherwise it resets the session and opens the
 * ActSolviniaIndex guide.
 */
package com.solvinia.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dornelio.R;
import com.solvinia.ActSolviniaMain;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActSolviniaStartPage extends ActSolviniaFragmentBase {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		// The Handler is created on the main thread, so the routing runs there after the delay.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent intent;
				// First check: logged in, and the stored version code equals the installed one.
				if(UserSession.getInstance().isLoginPass() 
						&& UserSession.getInstance().getVersionCode() == AppContext.getVersionCode(ActSolviniaStartPage.this)){
					intent = new Intent(ActSolviniaStartPage.this, ActSolviniaMain.class);
					ActSolviniaStartPage.this.startActivity(intent);
					ActSolviniaStartPage.this.finish();
				} else if (UserSession.getInstance().getVersionCode() >= 11
                        && UserSession.getInstance().getCurrentParkId()> 0){
                    // Second check: a stored version of at least 11 and a positive park id are
                    // enough, whatever the login state.
                    intent = new Intent(ActSolviniaStartPage.this, ActSolviniaMain.class);
                    ActSolviniaStartPage.this.startActivity(intent);
                    ActSolviniaStartPage.this.finish();
                } else if (UserSession.getInstance().getCurrentParkId() != 0
						&& UserSession.getInstance().getVersionCode() >= AppContext.getVersionCode(ActSolviniaStartPage.this)){
					// Third check: a nonzero park id and a stored version not older than the
					// installed one, for example stored 12 and installed 12.
					intent = new Intent(ActSolviniaStartPage.this, ActSolviniaMain.class);
					ActSolviniaStartPage.this.startActivity(intent);
					ActSolviniaStartPage.this.finish();
				} else {
					// Fallback: for example stored version 10, installed 12 and park id 0 fail all
					// three checks. The session then records the installed version, clears login
					// and user id, and sets first start so the guide shows.
					UserSession.getInstance().setVersionCode(AppContext.getVersionCode(ActSolviniaStartPage.this));
					UserSession.getInstance().setLoginPass(false);
					UserSession.getInstance().setUserId(0L);
					UserSession.getInstance().setFirstStart(true);
					intent = new Intent(ActSolviniaStartPage.this, ActSolviniaIndex.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ActSolviniaStartPage.this.startActivity(intent);
					ActSolviniaStartPage.this.finish();
				} 
			}
		}, 600);
	}

}
