package com.solvinia.android;

public class AppConstants {
	
	public static final String ACCOUNT_PREF_NAME = "account_info";
	public static final String USER_PREF_NAME = "info_user";
	public static final String PARK_PREF_NAME = "info_park";
	
	public static final int DEFAULT_MODE = 1;
	
	public interface PrefKeys {
		String KEY_FIRST_START = "first_start";
		String KEY_VERSION_CODE = "version_code";
		String KEY_AUTO_CHECK_UPDATE_TIME = "auto_check_update_time";
		
		String KEY_AUTH_PASS = "auth_pass";
		String KEY_LOGIN_PASS = "login_pass";
		String KEY_USER_ID = "user_id";
		
		
		String KEY_ACCOUNT = "account";
		String KEY_PASSWORD = "password";
		String KEY_USER_NAME = "user_name";
		String KEY_USER_AVATAR = "user_avatar";
		
		String KEY_CITY_ID = "city_id";
		String KEY_CITY_NAME = "city_name";
		
		String KEY_PROVINCE_ID = "province_id";
		String KEY_PROVINCE_NAME = "province_name";
		
		String KEY_CORPS_ID_SET = "corps_id_set";
		
		String KEY_DEVICES_INFO_VER = "devices_info_ver";
		
		String KEY_SCREEN_WIDTH = "screen_width";
		String KEY_SCREEN_HEIGHT = "screen_height";
		String KEY_CORP_ID = "key_corp_id";
		String KEY_CASE_ID = "key_case_id";
		
		String KEY_CURRENT_PARK_ID = "current_park_id";
		String KEY_CURRENT_PARK_NAME = "current_park_name";
		String KEY_CURRENT_PARK_STATUS = "current_park_status";
		String KEY_CURRENT_PARK_HAS_HOUSE = "current_park_has_house";
		
	}
}
