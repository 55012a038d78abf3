package com.ximalaya.ting.android.car.base.util;

import android.content.res.Configuration;

/**
 * Screen shape of the device, read from the current configuration.
 */
public class DeviceUtils {

    public static boolean isLandscape() {
        Configuration config = AppContext.getResources().getConfiguration();
        return config.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait() {
        return !isLandscape();
    }

    /**
     * A screen whose shorter side is at least 600dp.
     */
    public static boolean isPad() {
        return AppContext.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isDiscountShown() {
        return true;
    }

    public static boolean isAnnouncerShown() {
        return true;
    }
}
