/*
 * Checks TimeFormatter's default range and its week test against the current clock. The default
 * start is midnight six months back and the default end is 23:59:59 today. DateUtil's end of day
 * is its day start plus one day less one millisecond. isInThisWeek holds from Monday 00:00 up to
 * the last millisecond before the next Monday.
 */
package com.example.kingnew.util.timearea;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TimeFormatterTest {

    @Test
    public void defaultRangeRunsFromSixMonthsAgoToTheEndOfToday() {
        long now = System.currentTimeMillis();
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(TimeFormatter.getDefaultStartTime());
        // The sum is 0 only when hour, minute and millisecond are all 0; seconds are not read.
        assertEquals(0, start.get(Calendar.HOUR_OF_DAY) + start.get(Calendar.MINUTE) + start.get(Calendar.MILLISECOND));
        start.add(Calendar.MONTH, 6);
        assertEquals(TimeFormatter.formatDate(now), TimeFormatter.formatDate(start.getTimeInMillis()));
        // substring(11) keeps what follows the date in the formatted text, which must read
        // 23:59:59.
        assertEquals("23:59:59", TimeFormatter.formatTime(TimeFormatter.getDefaultEndTime()).substring(11));
        assertEquals(TimeFormatter.formatDate(now), TimeFormatter.formatDate(TimeFormatter.getDefaultEndTime()));
        // 86400000 ms is one day, so the end is the last millisecond before the next day starts.
        assertEquals(DateUtil.getDayStart(now) + 86400000L - 1, DateUtil.getEndOfDay(now));
    }

    @Test
    public void weekRunsFromMondayToSunday() {
        Calendar monday = Calendar.getInstance();
        monday.setTimeInMillis(DateUtil.getDayStart(System.currentTimeMillis()));
        // Steps back one day at a time from today's start, so a week taken to start on Monday is
        // checked.
        while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            monday.add(Calendar.DAY_OF_MONTH, -1);
        }
        long start = monday.getTimeInMillis();
        assertTrue(TimeFormatter.isInThisWeek(start));
        assertTrue(TimeFormatter.isInThisWeek(System.currentTimeMillis()));
        assertFalse(TimeFormatter.isInThisWeek(start - 1));
        monday.add(Calendar.DAY_OF_MONTH, 7);
        assertTrue(TimeFormatter.isInThisWeek(monday.getTimeInMillis() - 1));
        // Next Monday 00:00 is already outside this week, while one millisecond earlier is inside.
        assertFalse(TimeFormatter.isInThisWeek(monday.getTimeInMillis()));
    }
}
