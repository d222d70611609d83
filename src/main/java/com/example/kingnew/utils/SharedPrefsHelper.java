/*
 * Writes settings to the private preferences file named by Constants.SP_NAME_COMPANY.
 */
package com.example.kingnew.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.kingnew.model.Constants;

/**
 * 应用设置的读写
 */
public class SharedPrefsHelper {

    private final SharedPreferences preferences;

    public SharedPrefsHelper(Context context) {
        preferences = context.getSharedPreferences(Constants.SP_NAME_COMPANY, Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        // apply() returns at once and writes to disk in the background, but reads from the same
        // preferences see the new value straight away.
        preferences.edit().putBoolean(key, value).apply();
    }
}
