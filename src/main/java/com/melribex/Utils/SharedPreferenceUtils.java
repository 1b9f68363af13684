/*
 * Wraps one private SharedPreferences file behind a process-wide singleton with string and boolean
 * getters and setters. getInstance keeps only the application context, so no activity is held, and
 * it rebuilds the instance when a different application context is passed. Writes use apply(), so
 * memory is updated at once and disk later.
 */
package com.melribex.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored session and profile values, in one preferences file.
 */
public class SharedPreferenceUtils {

    private static final String PREFS_NAME = "circles_prefs";
    private static SharedPreferenceUtils instance;

    private final Context appContext;
    private final SharedPreferences preferences;

    private SharedPreferenceUtils(Context appContext) {
        this.appContext = appContext;
        this.preferences = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferenceUtils getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // The contexts are compared by reference, not by equals.
        if (instance == null || instance.appContext != appContext) {
            instance = new SharedPreferenceUtils(appContext);
        }
        return instance;
    }

    public String getValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setValue(String key, String value) {
        // apply() returns before the disk write, yet a read straight after already sees the new
        // value.
        preferences.edit().putString(key, value).apply();
    }

    public void setValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
