// Stand-in for the open SDK's time range helper.
package com.ximalaya.ting.android.opensdk.util;

import java.util.Calendar;

public class TimeRangeUtil {

    /**
     * For "HH:mm-HH:mm": -1 before the start, 0 while now is inside, 1 after the end. A range whose
     * end is not after its start runs past midnight. Other input throws IllegalArgumentException.
     */
    public static int getTimeRangeStatus(String range) {
        String[] parts = range == null ? new String[0] : range.split("-");
        if (parts.length != 2) {
            throw new IllegalArgumentException("not a time range: " + range);
        }
        int start = minutes(parts[0]);
        int end = minutes(parts[1]);
        Calendar calendar = Calendar.getInstance();
        int now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        if (end <= start) {
            end += 24 * 60;
            if (now < start) {
                now += 24 * 60;
            }
        }
        return now < start ? -1 : now < end ? 0 : 1;
    }

    private static int minutes(String time) {
        String[] parts = time.trim().split(":");
        if (parts.length < 2) {
            throw new IllegalArgumentException("not a time: " + time);
        }
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }
}
