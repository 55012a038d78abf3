/*
 * Time helpers built on "HH:mm" strings and millisecond counts. millisSince measures from a clock
 * time today up to now. intervalMillis measures between two clock times, allowing a wrap past
 * midnight. formatDuration renders milliseconds as HH:MM:SS, and isSameSlot asks TimeRangeUtil
 * about a "start-end" range. Input that is empty or has no colon yields 0 or false, but
 * non-numeric parts still throw NumberFormatException from Integer.parseInt.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase.util;

import android.text.TextUtils;

import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.opensdk.util.TimeRangeUtil;

import java.util.Calendar;

public class TimeUtils {

    public static int millisSince(String hourMinute) {
        // 时间格式不正确时返回 0
        if (TextUtils.isEmpty(hourMinute) || !hourMinute.contains(":")) {
            return 0;
        }

        // The result is negative when the given time is later today. For example, at 10:30:00.000,
        // "10:00" gives 1,800,000. The difference always stays within one day, about 86,400,000,
        // so the int cast does not overflow.
        return (int) (System.currentTimeMillis() - parseTodayMillis(hourMinute));
    }

    /**
     * Splits on colons and reads only the first two fields, so "10:30:45" is treated as 10:30. The
     * date and time zone come from Calendar.getInstance, which means today in the default zone.
     */
    private static long parseTodayMillis(String hourMinute) {
        String[] timeParts = hourMinute.split(":");
        int hour = Integer.parseInt(timeParts[0]);
        int minute = Integer.parseInt(timeParts[1]);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // Zeroing seconds and milliseconds pins the result to the exact start of that minute
        // instead of carrying over the current second.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 将时间转为-时：分:秒的格式
     */
    public static String formatDuration(long time) {
        // Negative durations become all zeros.
        if (time < 0) {
            return "00:00:00";
        }
        String timeString = "";
        // The int cast keeps the result correct only for durations up to Integer.MAX_VALUE
        // milliseconds, about 24.8 days.
        int millSecond = (int) time;
        int secondTotal = millSecond / 1000;

        // Hours are not reduced modulo 24. For example, 90,061,000 ms is 90,061 s, which gives
        // hour 25, min 1 and sec 1, formatted as "25:01:01".
        int hour = secondTotal / 3600;

        // For example, 3,725,000 ms is 3,725 s, which gives hour 1, min 62 % 60 = 2 and sec 5,
        // formatted as "01:02:05".
        int min = secondTotal / 60 % 60;

        int sec = secondTotal % 60;

        // Each field is zero-padded to at least two digits.
        if (hour < 10) {
            timeString += "0" + hour;
        } else {
            timeString += "" + hour;
        }
        timeString += ":";

        if (min < 10) {
            timeString += "0" + min;
        } else {
            timeString += "" + min;
        }
        timeString += ":";
        if (sec < 10) {
            timeString += "0" + sec;
        } else {
            timeString += "" + sec;
        }
        return timeString;
    }

    /**
     * Only hours and minutes count, and any seconds field is ignored.
     */
    public static int intervalMillis(String start, String end) {
        // 时间格式不正确时返回 0
        if (TextUtils.isEmpty(start) || !start.contains(":") || TextUtils.isEmpty(end) || !end.contains(":")) {
            return 0;
        }

        String[] startParts = start.split(":");
        String[] endParts = end.split(":");

        int startHour = Integer.parseInt(startParts[0]);
        int startMinute = Integer.parseInt(startParts[1]);
        int endHour = Integer.parseInt(endParts[0]);

        // 结束时间在第二天
        if (startHour > endHour) {
            endHour += 24;
        }

        int endMinute = Integer.parseInt(endParts[1]);

        // The interval is worked out in seconds first and scaled to milliseconds only on return.
        int interval = 3600 * (endHour - startHour) + 60 * (endMinute - startMinute);

        return interval * 1000;
    }

    public static boolean isSameSlot(String start, String end) {
        // If either argument fails ListUtils.isEmpty, the method returns false before
        // TimeRangeUtil is reached.
        if (ListUtils.isEmpty(start) || ListUtils.isEmpty(end)) {
            return false;
        }

        // Joins the two times as "start-end" and treats a TimeRangeUtil status of 0 as a match.
        // Every other status gives false.
        return TimeRangeUtil.getTimeRangeStatus(start + "-" + end) == 0;
    }
}
