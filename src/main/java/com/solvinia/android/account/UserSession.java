/*
 * Keeps the user's session state in memory and mirrors it to SharedPreferences: the USER_PREF_NAME
 * file holds app flags, account, tokens, user, region and corporation ids, and PARK_PREF_NAME
 * holds the current park. SolviniaApplication creates one and calls install, which publishes it as
 * the static instance and runs load; getInstance throws until then. Setters that persist change
 * the field first and then commit the matching key, while setCorpId, setCaseId, setExtra,
 * setEnabled, setUpdating, setAutoCheckTime and setUserIdAndAuth change memory only and are lost
 * on the next load.
 */
package com.solvinia.android.account;

import static com.solvinia.android.AppConstants.PrefKeys.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.solvinia.android.AppConstants;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class UserSession {

	protected static final String TAG = UserSession.class.getSimpleName();

	public static final int STATE_NONE = -1;
	public static final int STATE_VALID = 1;

	private static UserSession instance;
	protected boolean firstStart;
	protected int versionCode;
	protected long autoCheckUpdateTime;
	protected String account;
	protected String password;
	protected long userId;
	protected String userName;
	protected String userAvatar;
	
	protected long cityId;
	private String cityName;

	protected long provinceId;
	protected String provinceName;
	
	/**
	 * Saved as one string under KEY_CORPS_ID_SET via ListUtils.join and read back with
	 * ListUtils.split.
	 */
	protected List<Long> corpIds;

	protected boolean authPass;
	protected boolean loginPass;
	protected String extra;
	
	// 当前的停车场信息
	protected long currentParkId = 0;
	protected String currentParkName = "";
	/**
	 * corpId and caseId live only in memory: load never sets them, so a freshly installed session
	 * starts with null.
	 */
	protected String corpId;
	protected String caseId;
	protected boolean currentParkHasHouse = false;
	protected int currentParkStatus;

	private boolean enabled;
	private long timestamp;
	/**
	 * Saved under the literal key "access_token", not a PrefKeys constant; loadAccessToken must
	 * use the same string.
	 */
	private String accessToken;

	/**
	 * Saved under the literal key "tgt_token" and read back in loadAppInfo.
	 */
	private String tgtToken;
	/** Set while the user has gone off to install a newer version of the app. */
	private boolean updating;
	public String getTgtToken() {
		return tgtToken;
	}

	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * A later call replaces the published instance and reloads all fields from storage.
	 */
	public static void install(UserSession session, Context context) {
		instance = session;
		instance.load(context);
	}

	/**
	 * Throws until install has run, e.g. in a secondary process where SolviniaApplication skips
	 * initialization.
	 */
	public static UserSession getInstance() {
		if (instance == null) {
			throw new IllegalStateException("Cookie instance Null");
		}
		return instance;
	}

	/**
	 * getUserPreferences and getUserPrefs open the same file, so app, user and token fields come
	 * from one store and park fields from another.
	 */
	public void load(Context context) {
		Logger.log(TAG, "initCookie");
		loadAppInfo(getUserPreferences(context));
		loadUserInfo(getUserPrefs(context));
		loadParkInfo(getParkPreferences(context));
		loadAccessToken(getUserPreferences(context));		
	}

	protected void loadAppInfo(SharedPreferences prefs) {
		// On a fresh install firstStart reads true, versionCode 0 and autoCheckUpdateTime -1 until
		// the setters store values.
		firstStart = prefs.getBoolean(KEY_FIRST_START, true);
		versionCode = prefs.getInt(KEY_VERSION_CODE, 0);
		autoCheckUpdateTime = prefs.getLong(KEY_AUTO_CHECK_UPDATE_TIME, -1L);
		account = prefs.getString(KEY_ACCOUNT, null);
		password = prefs.getString(KEY_PASSWORD, null);

		authPass = prefs.getBoolean(KEY_AUTH_PASS, false);
		tgtToken = prefs.getString("tgt_token", null);
	}

	protected void loadUserInfo(SharedPreferences prefs) {
		userId = prefs.getLong(KEY_USER_ID, 0l);
		userName = prefs.getString(KEY_USER_NAME, null);
		userAvatar = prefs.getString(KEY_USER_AVATAR, null);
		
		cityId = prefs.getLong(KEY_CITY_ID, 0);
		cityName = prefs.getString(KEY_CITY_NAME, null);
		
		provinceId = prefs.getLong(KEY_PROVINCE_ID, 0);
		provinceName = prefs.getString(KEY_PROVINCE_NAME, null);
		
		loginPass = prefs.getBoolean(KEY_LOGIN_PASS, false);
		
		// The list is rebuilt on every load; if split returns null it stays empty. Each piece goes
		// through Long.valueOf, which throws NumberFormatException on a non-numeric piece, so the
		// stored string must keep the form ListUtils.join writes.
		corpIds = new ArrayList<Long>();
		String corps = prefs.getString(KEY_CORPS_ID_SET, null);
		String[] corpsArr = ListUtils.split(corps);
		if (corpsArr != null) {
			for(String corp:corpsArr){
				corpIds.add(Long.valueOf(corp));
			}
		}

	}

	protected SharedPreferences getUserPreferences(Context context) {
		return context.getSharedPreferences(AppConstants.USER_PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Same file as getUserPreferences; writes through either method share keys, so setAuthPass and
	 * setAuthPassInUser both update KEY_AUTH_PASS in one place.
	 */
	protected SharedPreferences getUserPrefs(Context context) {
		return context.getSharedPreferences(AppConstants.USER_PREF_NAME, Context.MODE_PRIVATE);
	}

	protected SharedPreferences getParkPreferences(Context context) {
		return context.getSharedPreferences(AppConstants.PARK_PREF_NAME, Context.MODE_PRIVATE);
	}

	public long getUserId() {
		return userId;
	}
	
	public void setUserId(long userId) {
		this.userId = userId;
		SharedPreferences prefs = getUserPrefs(AppContext.getContext());
		Editor editor = prefs.edit();
		editor.putLong(KEY_USER_ID, this.userId);
		// commit writes synchronously on the calling thread; its success result is ignored here
		// and in the other setters.
		editor.commit();
	}
	
	public long getCityId() {
		return cityId;
	}

	public long getProvinceId() {
		return provinceId;
	}
	/**
	 * Null or empty becomes "", so callers never get null, unlike getUserName.
	 */
	public String getProvinceName() {
		return TextUtils.isEmpty(provinceName) ? "" : provinceName;
	}
	
	public void setCity(long cityId, String cityName) {
		this.cityId = cityId;
		this.cityName = cityName;
		SharedPreferences prefs = getUserPrefs(AppContext.getContext());
		Editor editor = prefs.edit();
		editor.putLong(KEY_CITY_ID, cityId);
		editor.putString(KEY_CITY_NAME, cityName);
		editor.commit();
	}
	
	public void setProvince(long provinceId, String provinceName) {
		this.provinceId = provinceId;
		this.provinceName = provinceName;
		SharedPreferences prefs = getUserPrefs(AppContext.getContext());
		Editor editor = prefs.edit();
		editor.putLong(KEY_PROVINCE_ID, provinceId);
		editor.putString(KEY_PROVINCE_NAME, provinceName);
		editor.commit();
	}

	public String getCityName() {
		return TextUtils.isEmpty(cityName) ? "" : cityName;
	}

	public void setAccount(String account, String password) {
		this.account = account;
		this.password = password;
		SharedPreferences prefs = getUserPreferences((AppContext.getContext()));
		Editor editor = prefs.edit();
		editor.putString(KEY_ACCOUNT, account);
		editor.putString(KEY_PASSWORD, password);
		editor.commit();
	}
	
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
		SharedPreferences prefs = getUserPreferences((AppContext.getContext()));
		Editor editor = prefs.edit();
		editor.putString("access_token", accessToken);
		editor.commit();
	}
	
	public String getAccessToken() {
		return accessToken;
	}
	
	/**
	 * Goes to the park file, which clear() does not touch, so the current park outlives a cleared
	 * user file.
	 */
	public void setCurrentPark(long parkId, String parkName, int status, boolean hasHouse) {
		currentParkId = parkId;
		currentParkName = parkName;
		currentParkStatus = status;
		currentParkHasHouse = hasHouse;
		
		SharedPreferences prefs = getParkPreferences(AppContext.getContext());
		Editor editor = prefs.edit();
		editor.putLong(KEY_CURRENT_PARK_ID, currentParkId);
		editor.putString(KEY_CURRENT_PARK_NAME, currentParkName);
		editor.putInt(KEY_CURRENT_PARK_STATUS, currentParkStatus);
		editor.putBoolean(KEY_CURRENT_PARK_HAS_HOUSE, currentParkHasHouse);
		editor.commit();
	}
	
	protected void loadAccessToken(SharedPreferences prefs) {
		accessToken = prefs.getString("access_token", null);
	}

	public void loadParkInfo(SharedPreferences prefs) {
		currentParkId = prefs.getLong(KEY_CURRENT_PARK_ID, 0l);
		// Defaults give id 0 and status 1, but the name reads null rather than the field's initial
		// "", so getCurrentParkName can return null.
		currentParkName = prefs.getString(KEY_CURRENT_PARK_NAME, null);
		currentParkStatus = prefs.getInt(KEY_CURRENT_PARK_STATUS, 1);
		currentParkHasHouse = prefs.getBoolean(KEY_CURRENT_PARK_HAS_HOUSE, false);
	}

	public void setAuthPass(boolean authPass) {
		this.authPass = authPass;
		SharedPreferences prefs = getUserPreferences(AppContext.getContext());
		Editor editor = prefs.edit();
		editor.putBoolean(KEY_AUTH_PASS, authPass);
		editor.commit();
	}

	public long getCurrentParkId() {
		return currentParkId;
	}

	public String getCurrentParkName() {
		return currentParkName;
	}


	public boolean isCurrentParkHasHouse() {
		return currentParkHasHouse;
	}
	
	public int getCurrentParkStatus() {
		return currentParkStatus;
	}
	
	public void setFirstStart(boolean firstStart) {
		this.firstStart = firstStart;
		SharedPreferences prefs = getUserPreferences(AppContext.getContext());
		Editor editor = prefs.edit();
		editor.putBoolean(KEY_FIRST_START, firstStart);
		editor.commit();
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
		SharedPreferences prefs = getUserPreferences(AppContext.getContext());
		Editor editor = prefs.edit();
		editor.putInt(KEY_VERSION_CODE, versionCode);
		editor.commit();
	}

	public void setUpdating(boolean updating) {
		this.updating = updating;
	}

	public void setAutoCheckUpdateTime(long autoCheckUpdateTime) {
		this.autoCheckUpdateTime = autoCheckUpdateTime;
		SharedPreferences prefs = getUserPreferences(AppContext.getContext());
		Editor editor = prefs.edit();
		editor.putLong(KEY_AUTO_CHECK_UPDATE_TIME, autoCheckUpdateTime);
		editor.commit();
	}

	/**
	 * Changes memory only: after the next load, userId and authPass return to the saved values.
	 */
	public void setUserIdAndAuth(long userId) {
		this.userId = userId;
		authPass = true;
	}

	public String getAccount() {
		return account;
	}
	
	public String getPassword() {
		return password;
	}

	public boolean isAuthPass() {
		return authPass;
	}
	
	public boolean isLoginPass() {
		return loginPass;
	}

	/**
	 * Also marks loginPass true, both in memory and in storage.
	 */
	public void setUserInfo(String userName, String userAvatar) {
		this.userName = userName;
		this.userAvatar = userAvatar;
		loginPass = true;
		SharedPreferences prefs = getUserPrefs(AppContext.getContext());
		Editor editor = prefs.edit();
		editor.putString(KEY_USER_NAME, userName);
		editor.putString(KEY_USER_AVATAR, userAvatar);
		editor.putBoolean(KEY_LOGIN_PASS, true);
		editor.commit();
	}
	
	public void setAuthPassInUser(boolean authPass) {
		this.authPass = authPass;		
		SharedPreferences prefs = getUserPrefs(AppContext.getContext());
		Editor editor = prefs.edit();
		editor.putBoolean(KEY_AUTH_PASS, authPass);
		editor.commit();		
	}
	
	public void setLoginPass(boolean loginPass) {
		this.loginPass = loginPass;		
		SharedPreferences prefs = getUserPrefs(AppContext.getContext());
		Editor editor = prefs.edit();
		editor.putBoolean(KEY_LOGIN_PASS, loginPass);
		editor.commit();
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
		SharedPreferences prefs = getUserPrefs(AppContext.getContext());
		Editor editor = prefs.edit();
		editor.putString(KEY_USER_NAME, userName);
		editor.commit();
	}
	
	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
		SharedPreferences prefs = getUserPrefs(AppContext.getContext());
		Editor editor = prefs.edit();
		editor.putString(KEY_USER_AVATAR, userAvatar);
		editor.commit();
	}

    public void setTgtToken(String tgtToken) {
		this.tgtToken = tgtToken;
		SharedPreferences prefs = getUserPreferences(AppContext.getContext());
		Editor editor = prefs.edit();
		editor.putString("tgt_token", tgtToken);
		editor.commit();        
    }

	/**
	 * Empties the whole user file, including account, password, tokens, firstStart and
	 * versionCode, but leaves all in-memory fields and the park file unchanged until the next
	 * load.
	 */
	public void clear() {
		SharedPreferences prefs = getUserPrefs(AppContext.getContext());
		Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
	}

	public String getUserName() {
		return userName;
	}

	public String getUserAvatar() {
		return userAvatar;
	}
	
	/**
	 * Keeps the caller's list itself, so later edits to it show in getCorpIds but are not saved
	 * until setCorpIds runs again; returns true in every case.
	 */
	public boolean setCorpIds(List<Long> corps) {
		corpIds = corps;
		SharedPreferences prefs = getUserPrefs(AppContext.getContext());
		Editor editor = prefs.edit();
		editor.putString(KEY_CORPS_ID_SET, ListUtils.join(corpIds));
		editor.commit();
		return true;
	}
	
	/**
	 * Returns a fresh copy, and an empty list when corpIds is null, so callers cannot change the
	 * session's list through it.
	 */
	public List<Long> getCorpIds(){
		return corpIds != null ? new ArrayList<Long>(corpIds): new ArrayList<Long>();
	}

	public boolean isFirstStart() {
		return firstStart;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public long getAutoCheckUpdateTime() {
		return autoCheckUpdateTime;
	}

	/**
	 * Unlike setAutoCheckUpdateTime, this does not write to storage.
	 */
	public void setAutoCheckTime(long autoCheckTime) {
		autoCheckUpdateTime = autoCheckTime;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getCaseId() {
		return caseId;
	}

	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}

	public String getCorpId() {
		return corpId;
	}

	public void setCorpId(String corpId) {
		this.corpId = corpId;
	}

	public boolean hasCorpIds() {
		return corpIds != null && corpIds.size() > 0;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
	
	/**
	 * Sets the fields first, then calls the persisting setters, so eight separate commits run.
	 * currentParkStatus becomes 1 only in memory, while account, password, city, province, park id
	 * and name and firstStart keep their values.
	 */
	public void reset() {
		userId = 0l;
		userName = "";
		userAvatar = "";
		corpIds = new ArrayList<Long>();
		authPass = false;
		loginPass = false;
		timestamp = 0l;
		accessToken = "";
		currentParkStatus = 1;
		tgtToken = "";
		caseId = "";

		setUserId(userId);
		setTgtToken(tgtToken);
		setUserName(userName);
		setAccessToken(accessToken);
		setUserAvatar(userAvatar);
		setLoginPass(loginPass);
		setAuthPassInUser(authPass);
		setCorpIds(corpIds);
	}
}
