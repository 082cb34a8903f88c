/*
 * Application subclass that creates the database helper factory and registers it as the shared
 * instance, and starts the crash reporter only when is_debug is false. It keeps a list of live
 * activities so that onAppExit can finish them. It also initializes the Baidu map SDK and installs
 * MultiDex.
 */
package com.solvinia;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.baidu.mapapi.SDKInitializer;
import com.dornelio.R;
import com.solvinia.android.SolviniaApplication;
import com.solvinia.android.account.ClientFactory;
import com.solvinia.android.util.ListUtils;
import com.solvinia.db.factory.DbHelperFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SolviniaChatApplication extends SolviniaApplication {
	private ClientFactory database;
	private List<Activity> activities;

	@Override
	protected void initComponents() {
		database = new DbHelperFactory();
		DbHelperFactory.setInstance(database);
		if(!this.getResources().getBoolean(R.bool.is_debug)){
			initCrashReporter();
		}
	}
	
	@Override
	public void onActivityChanged(Activity a) {
		if(activities == null) {
			activities = new ArrayList<Activity>();
		}
		// Finishing or destroyed activities are dropped here, so onAppExit finishes every live
		// one recorded, skipping nulls.
		for(Iterator<Activity> it = activities.iterator(); it.hasNext();) {
			Activity old = it.next();
			// isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so on older devices entries
			// are pruned by isFinishing alone.
			if(old == null || old.isFinishing()
					|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && old.isDestroyed())) {
				it.remove();
			}
		}
		activities.add(a);
	}
	
	@Override
	public void onAppExit() {
		if(!ListUtils.isEmpty(activities)) {
			for(Activity a : activities) {
				if(a != null) {
					a.finish();
				}
			}
		}
	}
	
	@Override
	protected void initialize() {
		// The map SDK is initialized before the parent's initialize runs.
		SDKInitializer.initialize(this);
		super.initialize();
	}
	
	public void initCrashReporter(){
		CrashHandler.getInstance().init(this);
	}
	
	@Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run in attachBaseContext after super, so the secondary dex files
        // load before other app code needs them.
        MultiDex.install(this);
    }

	

}
