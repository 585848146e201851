/*
 * Formats epoch milliseconds with the China locale in the device's default time zone; KsmApp's
 * daily counter keys change when getYearMonthDay does.
 */
package com.fz.ad.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** Today as yyyy-MM-dd. */
    public static String getYearMonthDay() {
        return getYearMonthDay(System.currentTimeMillis());
    }

    public static String getYearMonthDay(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    public static String getYearMonthDayHourMinute(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    private static String format(String pattern, long millis) {
        // A fresh formatter per call, so concurrent callers share no formatter.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
