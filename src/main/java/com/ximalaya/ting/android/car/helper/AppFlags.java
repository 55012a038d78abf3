package com.ximalaya.ting.android.car.helper;

/**
 * Whether the full app runs: the extra modules (play state, car mode, tracing) are registered at
 * start-up.
 */
public class AppFlags {

    public static boolean isEnabled() {
        return true;
    }
}
