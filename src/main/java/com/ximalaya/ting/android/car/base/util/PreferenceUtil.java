/*
 * Reads and writes strings, booleans, ints and longs in the private preferences file
 * xm_car_preference. Each call fetches the SharedPreferences through AppContext, so every method
 * needs AppContext.init first. Writes use apply, which updates memory at once and saves in the
 * background.
 */
package com.ximalaya.ting.android.car.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's default key-value settings.
 */
public class PreferenceUtil {
    private static final String NAME = "xm_car_preference";

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // Unlike LocalCache, a missing key reads as null here.
        return getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        // A missing boolean reads as false.
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        // A missing int reads as 0, which cannot be told apart from a stored 0.
        return prefs().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
