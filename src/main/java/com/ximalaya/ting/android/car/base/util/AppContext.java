/*
 * Keeps one static Context that the util classes read. init stores the application context, or the
 * given context itself when that is null.
 */
package com.ximalaya.ting.android.car.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;

/**
 * Holds the application context, set once by CarCore.init.
 */
public class AppContext {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static Resources getResources() {
        // Unlike isDebug, this has no null check, so calling it before init throws a
        // NullPointerException.
        return context.getResources();
    }

    public static boolean isDebug() {
        // Tests the FLAG_DEBUGGABLE bit of the application flags.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
