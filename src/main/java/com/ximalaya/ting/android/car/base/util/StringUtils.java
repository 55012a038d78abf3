package com.ximalaya.ting.android.car.base.util;

import java.util.Locale;

/**
 * Text checks and count formatting.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * Counts under 10,000 are written as they are; larger ones in 万 or 亿 with one decimal, e.g.
     * 12,345 gives "1.2万".
     */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        } else if (count < 100000000) {
            return String.format(Locale.US, "%.1f万", count / 10000.0);
        } else {
            return String.format(Locale.US, "%.1f亿", count / 100000000.0);
        }
    }
}
