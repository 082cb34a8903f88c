/*
 * Reads and writes single values in one private preferences file through a lazily created
 * instance. getInstance stores the given context in a static field on every call, falling back to
 * AppContext when it is null. Every method then reaches the file through that context, some via
 * its application context. Because preferences are looked up by name within the app, both paths
 * reach the same data.
 */
package com.solvinia.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvinia.android.util.AppContext;

/**
 * A singleton over the private preferences file "solviniaShare". Every write uses commit, which
 * blocks until the data is on disk.
 */
public class SharedPreferenceHelper
{
    private static SharedPreferenceHelper instance;
    private static Context appContext;
    private String prefsName = "solviniaShare";

    private SharedPreferenceHelper()
    {
    }

    public static SharedPreferenceHelper getInstance(Context context)
    {
        // The shared context is replaced on every call, so the last caller's context serves all
        // later reads and writes until the next call.
        appContext = context;
        if (instance == null)
        {
            instance = new SharedPreferenceHelper();
        }

        if (appContext == null)
        {
            appContext = AppContext.getContext();
        }
        return instance;
    }

    public void putLong(String key, long value)
    {
        appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }

    public long getLong(String key)
    {

        // A missing key reads as 0, so it cannot be told apart from a stored 0; in the same case
        // getString gives null and getBoolean gives false.
        return appContext.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .getLong(key, 0);
    }

    public void putString(String key, String value)
    {
        appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public void remove(String key)
    {
        appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    public void putBoolean(String key, boolean value)
    {
        appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public String getString(String key)
    {

        return appContext.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .getString(key, null);
    }

    public void putLongViaAppContext(String key, long value)
    {
        appContext.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
                .putLong(key, value).commit();
    }

    public long getLongViaAppContext(String key)
    {

        return appContext.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .getLong(key, 0);
    }

    public void putStringPair(String lastLocation, String final_address, String locationKey, String addressKey)
    {
        // Writes final_address under key lastLocation and locationKey under lastLocation plus
        // addressKey; with "loc" and "_addr" the keys are "loc" and "loc_addr".
        SharedPreferences sharePrefs = (appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE));
        // Each put is committed separately, so if the second commit fails the first value is
        // already stored.
        sharePrefs.edit().putString(lastLocation, final_address).commit();
        sharePrefs.edit().putString(lastLocation + addressKey, locationKey).commit();
    }

    public void putLongAndString(String lastUpdateKey, long last_updated_time, String lastLocation,
            String final_address)
    {
        SharedPreferences sharePrefs = appContext.getApplicationContext().getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        // Two separate commits, as in putStringPair: the long goes under lastUpdateKey, then the
        // string under lastLocation.
        sharePrefs.edit().putLong(lastUpdateKey, last_updated_time).commit();
        sharePrefs.edit().putString(lastLocation, final_address).commit();
    }

    public void putBooleanViaAppContext(String key, boolean value)
    {
        appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key)
    {

        return appContext.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .getBoolean(key, false);
    }

    public void putLongAppContext(String key, long value)
    {
        appContext.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
                .putLong(key, value).commit();
    }

    public long getLongDirect(String key)
    {

        return appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(key, 0);
    }

}
