package com.ximalaya.ting.android.car.carbusiness.util;

import android.util.Pair;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and amounts as the screens show them, and the two schedule days of a radio: yesterday
 * (previous) and today (next), each as its day offset and its weekday (0 = Sunday ... 6 =
 * Saturday) as the schedule request takes it.
 */
public class PlaySourceHolder {

    public static Pair<Integer, String> getPrevious() {
        return day(-1);
    }

    public static Pair<Integer, String> getNext() {
        return day(0);
    }

    private static Pair<Integer, String> day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, offset);
        return new Pair<>(offset, String.valueOf(calendar.get(Calendar.DAY_OF_WEEK) - 1));
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * Epoch milliseconds as yyyy.MM.dd.
     */
    public static String format(long time) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date(time));
    }

    /**
     * At most two decimals without trailing zeros, never below 0: 19.90 gives "19.9".
     */
    public static String formatPrice(float price) {
        BigDecimal value = new BigDecimal(Float.toString(Math.max(price, 0f))).setScale(2, BigDecimal.ROUND_HALF_UP);
        return value.stripTrailingZeros().toPlainString();
    }
}
