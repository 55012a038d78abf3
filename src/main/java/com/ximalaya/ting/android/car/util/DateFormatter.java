package com.ximalaya.ting.android.car.util;

/**
 * Cuts the "HH:mm" part out of radio and schedule times.
 */
public class DateFormatter {

    /**
     * A radio time starts with "HH:mm" (seconds may follow).
     */
    public static String formatRadioTime(String time) {
        if (time == null || time.length() < 5) {
            return "";
        }
        return time.substring(0, 5);
    }

    /**
     * A schedule time ends with "HH:mm" (a date may precede it, e.g. "24:05:01:08:30").
     */
    public static String formatScheduleTime(String time) {
        if (time == null || time.length() < 5) {
            return "";
        }
        return time.substring(time.length() - 5);
    }
}
