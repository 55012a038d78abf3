package com.ximalaya.ting.android.car.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.ximalaya.ting.android.car.base.util.AppContext;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/**
 * Reads the device id each car variant provides, and measures and clears the app's cache folder.
 */
public class DeviceIdStore {

    /** The hardware serial number. */
    @SuppressLint("HardwareIds")
    public static String readIdA() {
        return Build.SERIAL;
    }

    /** The vehicle id system property. */
    public static String readIdB() {
        return systemProperty("persist.vehicle.vin");
    }

    /** The Android id of this device and user. */
    @SuppressLint("HardwareIds")
    public static String readIdContext(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The car's id kept in the global settings. */
    public static String readIdF(Context context) {
        return Settings.Global.getString(context.getContentResolver(), "vehicle_uuid");
    }

    /** The head unit's serial number property. */
    public static String readIdG() {
        return systemProperty("ro.serialno");
    }

    /** The build fingerprint, when no other id exists. */
    public static String readIdFallback() {
        return Build.FINGERPRINT;
    }

    public static long cacheSize() {
        return sizeOf(AppContext.getContext().getCacheDir());
    }

    /**
     * Whole days since the oldest file in the cache was written; 0 for an empty cache.
     */
    public static long cacheAge() {
        long oldest = oldestOf(AppContext.getContext().getCacheDir(), Long.MAX_VALUE);
        if (oldest == Long.MAX_VALUE) {
            return 0;
        }
        return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - oldest);
    }

    public static void clearCache() {
        File[] files = AppContext.getContext().getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static long oldestOf(File dir, long oldest) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                oldest = file.isDirectory() ? oldestOf(file, oldest) : Math.min(oldest, file.lastModified());
            }
        }
        return oldest;
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        file.delete();
    }

    private static String systemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
