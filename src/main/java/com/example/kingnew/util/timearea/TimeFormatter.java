package com.example.kingnew.util.timearea;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date and time texts, the default query range of the lists, and the week test.
 */
public class TimeFormatter {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat DATE_FORMAT = dateFormat;
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    public static final SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("dd");

    public static String formatDate(long millis) {
        return dateFormat.format(new Date(millis));
    }

    public static String formatDateTime(long millis) {
        return DATE_TIME_FORMAT.format(new Date(millis));
    }

    public static String formatTime(long millis) {
        return dateTimeFormat.format(new Date(millis));
    }

    /** True when the time falls in the current week, Monday 00:00 to Sunday 23:59:59.999. */
    public static boolean isInThisWeek(long millis) {
        Calendar monday = Calendar.getInstance();
        monday.setTimeInMillis(DateUtil.getDayStart(System.currentTimeMillis()));
        int daysSinceMonday = (monday.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        monday.add(Calendar.DAY_OF_MONTH, -daysSinceMonday);
        long start = monday.getTimeInMillis();
        monday.add(Calendar.DAY_OF_MONTH, 7);
        return millis >= start && millis < monday.getTimeInMillis();
    }

    /** The start of the default range: the start of the day six months ago. */
    public static long getDefaultStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -6);
        return DateUtil.getDayStart(calendar.getTimeInMillis());
    }

    /** The end of the default range: the last millisecond of today. */
    public static long getDefaultEndTime() {
        return DateUtil.getEndOfDay(System.currentTimeMillis());
    }
}
