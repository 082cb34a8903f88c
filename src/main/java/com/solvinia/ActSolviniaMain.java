/*
 * Hosts a bottom bar of five tab radio buttons, each tied to a fragment that is created on first
 * use and stacked in one container, plus an open_door button. The starting tab comes from the
 * launching intent, then from saved state, then from a value that onDestroy stores in shared
 * preferences. selectTab hides every known fragment and then adds or shows the chosen one in a
 * single transaction. On create a throttled update check may start, and its handler shows an
 * optional or a forced update dialog. On resume the user's parks are fetched if the park cache is
 * empty, and the mall and service fragments are asked to refresh.
 */
package com.solvinia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.boji.park.ParkFragment;
import com.solvinia.boji.park.allparks.CustomParkCache;
import com.solvinia.boji.park.allparks.api.ParkApi;
import com.solvinia.boji.park.CircleUnreadCallback;
import com.solvinia.boji.park.frame.FrameHelper;
import com.solvinia.boji.park.market.cache.CartCache;
import com.solvinia.boji.park.mine.MeFragment;
import com.solvinia.boji.park.mine.api.AppUpdater;
import com.solvinia.common.bean.AppVersionBean;
import com.solvinia.common.http.ActivityResponseHandler;
import com.solvinia.finds.FindsFragment;
import com.solvinia.login.ui.ActSolviniaLogin;
import com.solvinia.opendoor.ui.OpenDoorCaptureActivity;
import com.solvinia.service.ui.ServiceMainFragment;
import com.solvinia.visit.VisitTracker;
import com.solvinia.weal.ui.address.MarketFragment;

import solvinia.protobuf.circle.PhpParks;

import java.util.List;

import org.apache.http.Header;

public class ActSolviniaMain extends ActSolviniaFragmentBase implements View.OnClickListener, CircleUnreadCallback {
	/**
	 * Each tag names a fragment inside the manager, so onCreate can find fragments the system
	 * restored after recreation and selectTab does not add second copies.
	 */
	private String homeTag = "home";

	private String mallTag = "mall";

	private String serviceTag = "service";

	private String mineTag = "mine";

	private String officeTag = "office";

	private FragmentManager fragmentManager;

	private ParkFragment homeFragment;

	private MarketFragment mallFragment;

	private ServiceMainFragment serviceFragment;

	private MeFragment mineFragment;

	private FindsFragment officeFragment;

	private RadioButton mallTab;

	private RadioButton mainTab;

	private RadioButton mineTab;

	private RadioButton serviceTab;

	private RadioButton officeTab;

	private ImageView notifyPoint;

	private TextView unreadNotifyText;

	/**
	 * Set in onCreate and used as the toast context in onBackPressed; onDestroy clears it only
	 * while it still refers to this instance, so destroying an older instance leaves a newer one's
	 * reference in place.
	 */
	private static Context mainActivity;

	/**
	 * Set to true when the mall tab is clicked while the session has no case id.
	 */
	public static boolean mallPending = false;

	public static boolean officePending = false;

	/**
	 * Tab ids are not contiguous (1, 2, 4, 5, 6), and the same values travel in the tab_index
	 * intent extra, the saved state and the stored preference, so renumbering them changes what an
	 * existing stored value restores to.
	 */
	public static final int TAB_MAIN = 1;

	public static final int TAB_MALL = 2;
	
	public static final int TAB_OFFICE = 6;

	public static final int TAB_MINE = 5;

	public static final int TAB_SERVICE = 4;
	
	
	/**
	 * -1 matches no tab, so the first selectTab call runs its transaction unless onCreate has set
	 * this field beforehand.
	 */
	private int currentTab = -1;

	long lastBackPressTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_act_main);
		if(fragmentManager == null) {
			fragmentManager = getSupportFragmentManager();
		}
		mainActivity = this;
		mainTab = (RadioButton) findViewById(R.id.id_main);
		notifyPoint = (ImageView) findViewById(R.id.notify_point);
		mallTab = (RadioButton) findViewById(R.id.id_mall);
		officeTab = (RadioButton) findViewById(R.id.id_office);
		mineTab = (RadioButton) findViewById(R.id.id_mine);
		serviceTab = (RadioButton) findViewById(R.id.id_service);
		notifyPoint.setVisibility(View.GONE);
		unreadNotifyText=(TextView) findViewById(R.id.id_unread_notify);
		unreadNotifyText.setVisibility(View.GONE);
		mallTab.setOnClickListener(this);
		officeTab.setOnClickListener(this);
		mainTab.setOnClickListener(this);
		mineTab.setOnClickListener(this);
		serviceTab.setOnClickListener(this);
		findViewById(R.id.open_door).setOnClickListener(this);
		int tabIndex = 0;
		// An explicit tab_index extra wins, then saved state, then the tab stored by onDestroy,
		// defaulting to TAB_MAIN.
		if(getIntent() != null && getIntent().hasExtra("tab_index")){
			tabIndex = getIntent().getIntExtra("tab_index",TAB_MAIN);
		}else if(savedInstanceState != null){
			// Because currentTab is set to TAB_MAIN before selectTab, a restored index of TAB_MAIN
			// makes selectTab return without a transaction, while any other index runs it.
			currentTab = TAB_MAIN;
			tabIndex =   savedInstanceState.getInt("tab_index", TAB_MALL);
		}else{
			tabIndex = getApplicationContext().getSharedPreferences("currentTabIndex", Context.MODE_WORLD_READABLE).getInt("currentTabIndex", TAB_MAIN);
		}
		// check for an app update at most once a day
		if(System.currentTimeMillis() - UserSession.getInstance().getAutoCheckUpdateTime() >= 86400000L){
			// The timestamp is stored before the request starts, so a check that fails or gets no
			// answer still waits the full 86400000 ms (24 hours) before the next one.
			UserSession.getInstance().setAutoCheckUpdateTime(System.currentTimeMillis());
			AppUpdater.checkUpdate(getApplicationContext(), new UpdateCheckHandler(this));
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// After recreation the manager may already hold fragments under these tags, and picking
		// them up here keeps selectTab from adding duplicates.
		homeFragment = (ParkFragment) fragmentManager.findFragmentByTag(homeTag);
		mallFragment = (MarketFragment) fragmentManager.findFragmentByTag(mallTag);
		serviceFragment = (ServiceMainFragment) fragmentManager.findFragmentByTag(serviceTag);
		mineFragment = (MeFragment) fragmentManager.findFragmentByTag(mineTag);
		officeFragment = (FindsFragment) fragmentManager.findFragmentByTag(officeTag);
		hideFragments(fragmentManager.beginTransaction());
		selectTab(tabIndex);
	}
	
	@Override
	public void onBackPressed() {
		// Two presses within 1000 ms exit: a press at t=0 shows the toast and stores t, a press at
		// t=600 finishes, and a press at t=1500 would show the toast again instead.
		if(System.currentTimeMillis() - lastBackPressTime > 1000) {
			lastBackPressTime = System.currentTimeMillis();
			Toast.makeText(mainActivity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
		}
		else {
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only an empty cache triggers a fetch. onDestroy clears the cache, so the next instance
		// fetches again, and a fetch that returns no parks leaves it empty so the next resume
		// retries.
		if(ListUtils.isEmpty(CustomParkCache.getInstance().getParks())) {
			loadMyParks();
		}
		refreshMallFragment();
		refreshServiceStore();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the tab constant, which onCreate reads back only when the intent carries no
		// tab_index extra.
		outState.putInt("tab_index", currentTab);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	
	/**
	 * Checks only the button whose constant equals currentTab and unchecks the rest, so with an
	 * unknown value no button is checked.
	 */
	private void updateTabChecks() {
		mainTab.setChecked(currentTab == TAB_MAIN);
		mallTab.setChecked(currentTab == TAB_MALL);
		serviceTab.setChecked(currentTab == TAB_SERVICE);
		mineTab.setChecked(currentTab == TAB_MINE);
		officeTab.setChecked(currentTab == TAB_OFFICE);
	}

	@Override
	public void onClick(View v) {
		// Starting from currentTab makes the open_door branch end in a selectTab call that does
		// nothing, since the index is unchanged.
		int index = currentTab;
		if (v.getId() == R.id.id_mall) {
			// A non-empty case id is reported to VisitTracker; without one only mallPending is
			// raised, and the tab switches either way.
			if (!TextUtils.isEmpty(UserSession.getInstance().getCaseId())) {
				VisitTracker.trackVisit(UserSession.getInstance().getCaseId(), null);
			} else {
				mallPending = true;
			}
			index = TAB_MALL;
		} else if (v.getId() == R.id.id_office) {	//办公		
			if (!TextUtils.isEmpty(UserSession.getInstance().getCorpId())) {
				VisitTracker.trackVisit(UserSession.getInstance().getCorpId(), null);
			} else {
				officePending = true;
			}
			index = TAB_OFFICE;
		} else if (v.getId() == R.id.id_main) {
			index = TAB_MAIN;
		} else if (v.getId() == R.id.id_mine) {
			index = TAB_MINE;
		} else if (v.getId() == R.id.id_service) {
			index = TAB_SERVICE;
		} else if (v.getId() == R.id.open_door) {
			// Users who are not logged in are sent to the login screen instead of the door capture
			// screen.
			if(!UserSession.getInstance().isLoginPass()){
				startActivity(new Intent(this,ActSolviniaLogin.class));
			} else {
				startActivity(new Intent(this,OpenDoorCaptureActivity.class));
			}
		}
		selectTab(index);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mainActivity == this) {
			mainActivity = null;
		}
		// onCreate falls back to this stored tab when there is neither an intent extra nor saved
		// state; a logged-out user is reset to TAB_MAIN.
		SharedPreferences prefs = getApplicationContext().getSharedPreferences("currentTabIndex",
				Context.MODE_PRIVATE);
		if (!UserSession.getInstance().isLoginPass()) {
			prefs.edit().putInt("currentTabIndex", TAB_MAIN).commit();
		} else {
			prefs.edit().putInt("currentTabIndex", currentTab).commit();
		}
		// Clearing the caches here is what makes the next onResume fetch the parks again.
		CustomParkCache.getInstance().clear();
		CartCache.getInstance().clear();
	}

	/**
	 * The null checks are needed because a fragment exists only once its tab has been selected or
	 * restored. This method only queues hide operations, and the caller must commit ft.
	 */
	public void hideFragments(FragmentTransaction ft) {
		if (homeFragment != null) {
			ft.hide(homeFragment);
		}
		if (mallFragment != null) {
			ft.hide(mallFragment);
		}
		if (officeFragment != null) {
			ft.hide(officeFragment);
		}
		if (mineFragment != null) {
			ft.hide(mineFragment);
		}
		if(serviceFragment != null){
			ft.hide(serviceFragment);
		}
	}

	public void selectTab(int index) {
		// Reselecting the current tab does nothing: no transaction is committed and the button
		// checks stay as they are.
		if (currentTab != index) {
			currentTab = index;
			FragmentTransaction ft = fragmentManager.beginTransaction();
			hideFragments(ft);
			switch (currentTab) {
			case TAB_MALL:
				// A missing or detached fragment is replaced by a new one added under its tag;
				// otherwise the existing instance is shown and keeps its state.
				if (mallFragment == null || mallFragment.isDetached()) {
					mallFragment = new MarketFragment();
					ft.add(R.id.id_framework, mallFragment, mallTag);
				} else {
					ft.show(mallFragment);
				}
				break;
			case TAB_OFFICE:
				if (null == officeFragment || officeFragment.isDetached()) {					
					officeFragment = new FindsFragment();
					ft.add(R.id.id_framework, officeFragment, officeTag);
				} else {
					ft.show(officeFragment);
				}
				break;
			case TAB_MINE:
				if (mineFragment == null || mineFragment.isDetached()) {
					mineFragment = new MeFragment();
					ft.add(R.id.id_framework, mineFragment, mineTag);
				} else {
					ft.show(mineFragment);
				}
				break;
			case TAB_MAIN:
				if (homeFragment == null || homeFragment.isDetached()) {
					homeFragment = new ParkFragment();
					ft.add(R.id.id_framework, homeFragment, homeTag);
				} else {
					ft.show(homeFragment);
				}
				break;
			case TAB_SERVICE:
				if (serviceFragment == null || serviceFragment.isDetached()) {
					serviceFragment = new ServiceMainFragment();
					ft.add(R.id.id_framework, serviceFragment,serviceTag);
				} else {
					ft.show(serviceFragment);
				}
				break;
			// An unknown index still updates currentTab, leaves every fragment hidden and unchecks
			// every button.
			default:
				break;
			}
			// commitAllowingStateLoss lets a switch run after onSaveInstanceState without an
			// IllegalStateException, though such a late change may not be kept in the saved state.
			ft.commitAllowingStateLoss();
			updateTabChecks();
		}
	}

	/**
	 * Like selectTab, this adds the new fragment under officeTag, but it leaves currentTab
	 * unchanged.
	 */
	public void reloadOfficeFragment() {
		// Removing the old instance in the same transaction leaves one fragment under officeTag
		// for findFragmentByTag to return.
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if(officeFragment != null) {
			ft.remove(officeFragment);
		}
		officeFragment = new FindsFragment();
		ft.add(R.id.id_framework, officeFragment, officeTag);
		ft.commitAllowingStateLoss();
	}
	
	@Override
	public void onCircleUnreadResult(boolean hasUnread) {
		// Shows the notify_point dot when the callback reports unread items and hides it
		// otherwise.
		if (hasUnread) {
			notifyPoint.setVisibility(View.VISIBLE);
		} else {
			notifyPoint.setVisibility(View.GONE);
		}
	}

	public void loadMyParks() {
		// The response arrives in MyParksHandler, which fills CustomParkCache and updates the home
		// and mine fragments.
		ParkApi.fetchMyParks(new MyParksHandler(this));
	}

	class MyParksHandler extends ActivityResponseHandler<ActSolviniaMain> {
		public MyParksHandler(ActSolviniaMain act) {
			super(act);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] body) {
			super.onSuccess(statusCode, headers, body);
			// A null body or an unparsed frame is ignored. An empty park list leaves the cache
			// untouched, so onResume will fetch again.
			if (null == body) {
				return;
			}
			PhpParks.PBFetchMyCustomParksResp resp = FrameHelper.parseExtensionFrame(body, PhpParks.PBFetchMyCustomParksResp.class);
			if (resp != null) {
				List<PhpParks.CustomParkLists> parks = resp.getParkListsList();
				if (!ListUtils.isEmpty(parks)) {
					CustomParkCache.getInstance().setParks(parks);
					// Fragments that have not been created yet are skipped.
					if (homeFragment != null) {
						homeFragment.updateParkInfo();
					}
					if (mineFragment != null) {
						mineFragment.updateParkName();
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

	/**
	 * Called from onResume, and does nothing until a mall fragment exists.
	 */
	public void refreshMallFragment() {
		if(null != mallFragment) {
			mallFragment.refreshData();
		}
	}
	
	public void refreshOfficeFragment() {
		if(null != officeFragment) {
			officeFragment.refreshData();
		}
	}
	
	/**
	 * Called from onResume, and does nothing until a service fragment exists.
	 */
	public void refreshServiceStore(){
		if(null != serviceFragment){
			serviceFragment.updateServiceStore();
		}
	}
	
	class UpdateCheckHandler extends ActivityResponseHandler<ActSolviniaMain>{
		public UpdateCheckHandler(ActSolviniaMain act) {
			super(act);
		}
		@Override
		public void onStart() {
			super.onStart();
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] body) {
			super.onSuccess(statusCode, headers, body);
			if(null == body){
				return;
			}
			// Decodes the body with the platform default charset and maps the JSON onto
			// AppVersionBean.
			String resultStr = new String(body);
			AppVersionBean version = JsonUtil.fromJson(resultStr, AppVersionBean.class);
			// Both codes are parsed as integers and compared with the installed version. With
			// installed 10 and server 12, a base of 11 gives a forced update, while a base of 10
			// or an empty base gives an optional one. A non-numeric code makes Integer.valueOf
			// throw NumberFormatException.
			if(version != null && !TextUtils.isEmpty(version.getVersionCode()) && Integer.valueOf(version.getVersionCode()) > AppContext.getVersionCode(AppContext.getContext())){
				boolean isForceUpdate = false;
				if(!TextUtils.isEmpty(version.getBaseVersionCode()) && Integer.valueOf(version.getBaseVersionCode()) > AppContext.getVersionCode(AppContext.getContext())){
						//强制更新
					isForceUpdate = true;
				}
				// The message starts with update_desc_formate filled with the release version, and
				// each release note is then added on its own line.
				StringBuilder message = new StringBuilder(AppContext.getContext().getString(R.string.update_desc_formate, version.getReleaseVersion()));
				if(version.getReleaseDescription() != null && !version.getReleaseDescription().isEmpty()){
					for (String note : version.getReleaseDescription()) {
						message.append("\n").append(note);
					}
				}
				if (isForceUpdate) {
					final AlertDialog dialog = new AlertDialog.Builder(getActivity()
					).setTitle(R.string.app_update)
							.setMessage(message.toString()).setPositiveButton(
									R.string.update_now,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// Before opening the download URL in a viewer, this
											// records the running version code and sets the
											// first-start flag in the session.
											UserSession.getInstance()
													.setVersionCode(AppContext.getVersionCode(ActSolviniaMain.this));
											UserSession.getInstance()
													.setFirstStart(true);
											Intent intent = new Intent();
											intent.setAction(Intent.ACTION_VIEW);
											intent.setData(Uri
													.parse(version.getPackageDownloadUrl()));
											getActivity()
													.startActivity(intent);
											
										}
									}).create();
					// With cancelable false the back key cannot close it. The positive button
					// still dismisses it, and the listener below then shows it again, so it comes
					// back after the download link opens.
					dialog.setCancelable(false);
					// a forced update dialog shows itself again whenever it is dismissed
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface arg0) {
							dialog.show();
						}
					});
					dialog.show();
				} else {
					// The optional dialog adds a later button with no listener, which only closes
					// the dialog.
					new AlertDialog.Builder(getActivity())
							.setTitle(R.string.app_update)
							.setMessage(message.toString())
							.setPositiveButton(R.string.update_now,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
											UserSession.getInstance().setVersionCode(AppContext.getVersionCode(ActSolviniaMain.this));
											UserSession.getInstance().setFirstStart(true);
											Intent intent = new Intent();
											intent.setAction(Intent.ACTION_VIEW);
											intent.setData(Uri.parse(version.getPackageDownloadUrl()));
											getActivity().startActivity(intent);
										}
									}
							)
							.setNegativeButton(R.string.update_later,null).create().show();
				}
			}
			
		}
		
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
}
