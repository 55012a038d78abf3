/*
 * Two static checks compare an epoch-millisecond instant with a cut-off taken from the device
 * clock in the default time zone.
 */
package com.ximalaya.ting.android.car.business.module.history;

import java.util.Calendar;
import java.util.Date;

public class HistoryTimeUtils {
    public static boolean isWithinThreeDays(long instant) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // The cut-off is three calendar days back at the current time of day, not midnight.
        // Example: called at 15:00 on the 10th, any instant after 15:00 on the 7th returns true,
        // future instants included.
        calendar.add(Calendar.DATE, -3);
        if (instant > calendar.getTimeInMillis()) {
            return true;
        }
        return false;
    }

    // True when the instant lies after the start of today.
    public static boolean isBeforeToday(long instant) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
        // set(year, month, day, 0, 0, 0) leaves milliseconds untouched, so they are zeroed here to
        // get the exact start of the day.
        calendar.set(Calendar.MILLISECOND, 0);
        if (instant > calendar.getTimeInMillis()) {
            return true;
        }
        return false;
    }
}
