/*
 * Reads the app's package info and manifest meta-data through the application context, and asks
 * ServiceLocator for the LoginManager. Lookup failures give defaults instead of exceptions. A
 * missing version name or app key gives an empty string, a missing version code gives 0, and a
 * missing LoginManager counts as logged out.
 */
package com.ximalaya.ting.android.car.base.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;

/**
 * Facts about the installed app: version, app key and whether a user is logged in.
 */
public class AppInfo {
    private static final String APP_KEY_META = "app_key";

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        // Both a null PackageInfo and a null versionName give an empty string.
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        // 0 stands for an unknown version, since the package lookup failed.
        return info != null ? info.versionCode : 0;
    }

    /**
     * The app key from the manifest's meta-data "app_key", empty if absent.
     */
    public static String getAppKey() {
        try {
            android.os.Bundle meta = AppContext.getContext().getPackageManager()
                    .getApplicationInfo(AppContext.getContext().getPackageName(), PackageManager.GET_META_DATA).metaData;
            String key = meta != null ? meta.getString(APP_KEY_META) : null;
            // Both no meta-data bundle and no app_key entry give an empty string.
            return key != null ? key : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isLoggedIn() {
        // A null LoginManager counts as not logged in.
        LoginManager loginManager = ServiceLocator.get(LoginManager.class);
        return loginManager != null && loginManager.isLogin();
    }

    /**
     * Shared by both version getters; flags 0 asks for no extra package data, and a failed lookup
     * gives null.
     */
    private static PackageInfo packageInfo() {
        try {
            return AppContext.getContext().getPackageManager().getPackageInfo(AppContext.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
