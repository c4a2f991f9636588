/*
 * Turns a millisecond timestamp into month and day-of-month strings by loading it into a fresh
 * default-zone Calendar built by calendarOf.
 */
package com.ralritec.shoppingguide.util.date;

import java.util.Calendar;

public class DateUtil {

    /**
     * 毫秒时间戳所在的月份（1-12，本地时间）
     */
    public static String getMonth(long millis) {
        // Calendar.MONTH counts from zero, so March (2) becomes "3".
        return String.valueOf(calendarOf(millis).get(Calendar.MONTH) + 1);
    }

    /**
     * 毫秒时间戳所在月份的第几天（本地时间）
     */
    public static String getDay(long millis) {
        return String.valueOf(calendarOf(millis).get(Calendar.DAY_OF_MONTH));
    }

    private static Calendar calendarOf(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }
}
