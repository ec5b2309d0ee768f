/*
 * Wraps the app's default shared preferences for boolean flags: reads fall back to the given
 * default for an absent key, and writes use apply, so the in-memory value changes at once while
 * saving to disk follows in the background.
 */
package com.example.kingnew.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Flags kept in the app's default shared preferences.
 */
public class PrefsHelper {

    private final SharedPreferences preferences;

    public PrefsHelper(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
