package com.ximalaya.ting.android.car.utils;

import com.ximalaya.ting.android.car.business.module.home.purchase.util.TimeUtils;

/**
 * Durations given in seconds, written as "HH:mm:ss".
 */
public class TimeFormatUtils {

    public static String formatDuration(long seconds) {
        return TimeUtils.formatDuration(seconds * 1000L);
    }
}
