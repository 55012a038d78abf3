/*
 * Wraps a private SharedPreferences file of the given name, opened through AppContext in the
 * constructor, so AppContext.init has to run before one is created.
 */
package com.ximalaya.ting.android.car.base.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.ximalaya.ting.android.car.base.util.AppContext;

/**
 * A named key-value store kept on the device.
 */
public class LocalCache {
    private final SharedPreferences prefs;

    public LocalCache(String name) {
        prefs = AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A missing key reads as an empty string, never null.
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates the in-memory value at once and writes to disk in the background.
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
