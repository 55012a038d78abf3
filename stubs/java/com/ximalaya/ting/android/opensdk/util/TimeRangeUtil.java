// Stand-in for the open SDK's time range helper.
package com.ximalaya.ting.android.opensdk.util;

import java.util.Calendar;

public class TimeRangeUtil {

    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * For "HH:mm-HH:mm" (today) or with the day, "yy:MM:dd:HH:mm-yy:MM:dd:HH:mm": -1 before the
     * start, 0 while now is inside, 1 after the end. A range whose end is not after its start runs
     * past midnight. Other input throws IllegalArgumentException.
     */
    public static int getTimeRangeStatus(String range) {
        String[] parts = range == null ? new String[0] : range.split("-");
        if (parts.length != 2) {
            throw new IllegalArgumentException("not a time range: " + range);
        }
        long start = millis(parts[0]);
        long end = millis(parts[1]);
        long now = System.currentTimeMillis();
        if (end <= start) {
            end += DAY;
            if (now < start) {
                now += DAY;
            }
        }
        return now < start ? -1 : now < end ? 0 : 1;
    }

    private static long millis(String time) {
        String[] parts = time.trim().split(":");
        if (parts.length < 2) {
            throw new IllegalArgumentException("not a time: " + time);
        }
        Calendar calendar = Calendar.getInstance();
        int at = 0;
        if (parts.length >= 5) {
            calendar.set(2000 + Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
            at = 3;
        }
        // Lenient: "24:00" is the next day's midnight.
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[at]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(parts[at + 1]));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
