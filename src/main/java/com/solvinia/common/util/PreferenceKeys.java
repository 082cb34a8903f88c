/*
 * Collects string constants that name values stored in SharedPreferences, as public static fields
 * shared across the code.
 */
package com.solvinia.common.util;

public class PreferenceKeys
{
    /**
     * Each value is the stored key itself, so changing one leaves data saved under the old string
     * unreachable through this field.
     */
    public static final String appDownloadAddressKey = "app_download_address";
    public static final String parkEventLastIdKey = "park_event_last_id";
    public static final String parkLocalCirclestIdKey = "park_local_circlest_id";
    public static String parkPreferenceName = "boji_park_shared_preference";
    public static String marketHomeResTimeKey = "service_market_home_res_time";
    public static String marketHomeResDataKey = "service_market_home_res_data";
    public static String todayRecommendResTimeKey = "today_recommend_res_time";
    public static String todayRecommendResDataKey = "today_recommend_res_data";
    public static String marketSearchHistoryKey = "market_search_history";
    public static String circleNotificationKey = "circle_notification_key";
    public static String appBgUrlKey = "app_bg_url";
    public static String appBgVersionKey = "app_bg_version";
    public static String parkLocalNewestNoticeIdKey = "park_local_newest_notice_id";
}
