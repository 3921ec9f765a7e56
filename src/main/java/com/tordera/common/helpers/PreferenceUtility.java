/*
 * Static getters and setters over one private SharedPreferences file. Every call looks the file up
 * again by name, writes go through apply, and each read falls back to a default when the key is
 * absent.
 */
package com.tordera.common.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings kept in the SharedPreferences file "setting".
 */
public class PreferenceUtility {
    private static final String SETTING = "setting";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
    }

    public static void saveSettingValue(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value, but a process killed before the disk write can lose it.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void saveSettingValue(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void saveSettingValue(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Null when the key is absent.
     */
    public static String getSettingString(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    public static String getSettingString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    /**
     * 0 when the key is absent.
     */
    public static int getSettingInteger(Context context, String key) {
        // Because absence also gives 0, a stored 0 and a missing key look the same here;
        // checkSetting tells them apart.
        return getPreferences(context).getInt(key, 0);
    }

    /**
     * Each typed getter throws ClassCastException when the key holds another type, e.g.
     * getSettingInteger on a key saved as a String.
     */
    public static boolean getSettingBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    /**
     * True when a value of any type is stored under the key.
     */
    public static boolean checkSetting(Context context, String key) {
        return getPreferences(context).contains(key);
    }

    public static void removeSettingValue(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }
}
