/*
 * Computes the first and last millisecond of a day in the device's default time zone and formats
 * times by a pattern; getEndOfDay builds on getDayStart.
 */
package com.example.kingnew.util.timearea;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Day bounds and pattern formatting of times in milliseconds.
 */
public class DateUtil {

    /** 00:00:00.000 of the time's day. */
    public static long getDayStart(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** 23:59:59.999 of the time's day. */
    public static long getEndOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getDayStart(millis));
        // Adding one calendar day to the day start and stepping back 1 ms gives 23:59:59.999 even
        // on a day of 23 or 25 hours.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
