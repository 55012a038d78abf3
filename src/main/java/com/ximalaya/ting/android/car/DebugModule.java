/*
 * Logs the simple class name of each fragment passed to unregisterFragment, and does so only when
 * the app is debuggable.
 */
package com.ximalaya.ting.android.car;

import android.util.Log;

import com.ximalaya.ting.android.car.base.util.AppContext;

/**
 * Debug-build logging of the fragment lifecycle.
 */
public class DebugModule {
    private static final String TAG = "DebugModule";

    public static void unregisterFragment(Object fragment) {
        // isDebug is false while AppContext has no context, so nothing is logged before init.
        if (AppContext.isDebug()) {
            Log.d(TAG, "fragment destroyed: " + fragment.getClass().getSimpleName());
        }
    }
}
