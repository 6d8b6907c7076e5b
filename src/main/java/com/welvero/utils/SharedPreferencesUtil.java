/*
 * Wraps one private SharedPreferences file. getInstance opens the file by name and wraps it on
 * each call, getString reads a value with a default, and putStringValue writes one.
 */
package com.welvero.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's SharedPreferences file of the given name.
 */
public class SharedPreferencesUtil {

    private SharedPreferences sharedPreferences;

    private SharedPreferencesUtil(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public static SharedPreferencesUtil getInstance(Context context, String name) {
        return new SharedPreferencesUtil(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public void putStringValue(String key, String value) {
        // apply updates the in-memory values at once and writes them to disk in the background, so
        // a getString that follows already sees the new value.
        sharedPreferences.edit().putString(key, value).apply();
    }
}
