/*
 * Stores lists of strings or integers in a single preference string by joining the items with "&",
 * and splits that string back into a list on load. The save methods only put the joined value into
 * the given editor, so nothing reaches disk until the caller commits or applies it. A round trip
 * of [3, 7, 12] goes through "3&7&12".
 */
package com.solvinia.common.util;

import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class StringListPrefs
{
    /**
     * Loading splits on the literal "&" rather than this field, so the two must stay equal; items
     * containing "&" come back split into several items.
     */
    final static String SEPARATOR = "&";

    public static List<String> loadStringList(final SharedPreferences prefs, final String key)
    {
        final String prefs_str = prefs.getString(key, "");
        List<String> prefList = new ArrayList<String>();
        if (prefs_str != null && !"".equals(prefs_str))
        {
            String[] pref_splited = prefs_str.split("&");
            Log.v("save", pref_splited.length + "");
            for (String str : pref_splited)
            {
                // Empty pieces are dropped, so "a&&b" loads as [a, b].
                if (str != null && !"".equals(str))
                {
                    prefList.add(str);
                    Log.v("loadstr", str);
                }
            }
        }
        Log.v("save", prefs_str);
        return prefList;
    }

    public static SharedPreferences.Editor saveStringList(final SharedPreferences.Editor editor, final String key,
            final List<String> list)
    {

        final boolean hasItems = list != null && !list.isEmpty();
        String pref_string = "";
        // A null or empty list writes nothing, so any value already stored under key stays.
        if (hasItems)
        {
            final int len = list.size();
            int count = 0;
            for (int i = 0; i < len; i++)
            {
                // count always equals i here, so only the last item is written without a trailing
                // separator.
                if (count == len - 1)
                {
                    pref_string += list.get(i).toString();
                }
                else
                {
                    pref_string += list.get(i).toString();
                    pref_string += SEPARATOR;
                }
                count++;
                Log.v("savestr", pref_string);
            }
            editor.putString(key, pref_string);
        }

        return editor;
    }

    public static List<Integer> loadIntList(final SharedPreferences prefs, final String key)
    {
        final String prefs_str = prefs.getString(key, "");
        List<Integer> prefList = new ArrayList<Integer>();
        if (prefs_str != null && !"".equals(prefs_str))
        {
            String[] pref_splited = prefs_str.split("&");
            Log.v("loadint", pref_splited.length + "");
            for (String str : pref_splited)
            {
                if (str != null)
                {
                    // Every piece is parsed without an empty check, so a piece that is not a whole
                    // int, such as "" from "1&&2", throws NumberFormatException.
                    prefList.add(Integer.parseInt(str));
                    Log.v("loadint", str);
                }
            }
        }
        Log.v("loadint", prefs_str);
        return prefList;
    }

    public static SharedPreferences.Editor saveIntList(final SharedPreferences.Editor editor, final String key,
            final List<Integer> list)
    {
        Log.v("saveint", (list != null ? list.size() : 0) + "");
        if (list != null && list.size() > 0)
        {
            final int len = list.size();
            String pref_string = "";
            for (int i = 0; i < len; i++)
            {
                if (i == len - 1)
                {
                    pref_string += String.valueOf(list.get(i));
                }
                else
                {
                    pref_string += String.valueOf(list.get(i));
                    pref_string += SEPARATOR;
                }
                Log.v("saveint", pref_string);
            }
            editor.putString(key, pref_string);
        }
        return editor;
    }
}
