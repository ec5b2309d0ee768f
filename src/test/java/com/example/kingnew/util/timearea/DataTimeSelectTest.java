/*
 * Drives DataTimeSelect, a date screen that returns the picked day both as timelong and as a
 * yyyy-MM-dd string. pick starts the screen with the given extras, sets the date picker, confirms
 * and returns the RESULT_OK intent. With keepCurrentTime and beforeTodayLimit set, the starting
 * time's clock time is kept, and a day after today returns the starting time itself. With dateTime
 * 0, the result is the start of the picked day.
 */
package com.example.kingnew.util.timearea;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DataTimeSelectTest extends AppTestBase {

    /**
     * Gives the string that resultymd is expected to hold for a picked day.
     */
    private final SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    private Intent pick(Intent start, int year, int month, int day) {
        DataTimeSelect screen = start(DataTimeSelect.class, start);
        ((DatePicker) screen.findViewById(R.id.date_picker)).updateDate(year, month, day);
        screen.findViewById(R.id.confirm_btn).performClick();
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow.getResultIntent();
    }

    /** An order date (the order screens' start): the time of day stays, no day after today. */
    @Test
    public void orderDateKeepsItsTimeAndStopsAtToday() {
        long now = System.currentTimeMillis();
        Intent start = new Intent().putExtra("dateTime", now).putExtra("beforeTodayLimit", true)
                .putExtra("keepCurrentTime", true);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(now);
        day.add(Calendar.DAY_OF_MONTH, -1);

        Intent result = pick(start, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Yesterday at the same clock time: only the day changed, and now's hours, minutes and
        // milliseconds stayed.
        assertEquals(day.getTimeInMillis(), result.getLongExtra("timelong", 0L));
        assertEquals(ymd.format(day.getTime()), result.getStringExtra("resultymd"));

        day.add(Calendar.DAY_OF_MONTH, 2);
        result = pick(start, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Tomorrow is past the limit, so the result is the given dateTime rather than tomorrow.
        assertEquals(now, result.getLongExtra("timelong", 0L));
    }

    /** A filter date (the disposal list's start, with nothing chosen yet): the day's start. */
    @Test
    public void filterDateIsTheStartOfThePickedDay() {
        Intent result = pick(new Intent().putExtra("dateTime", 0L), 2024, Calendar.MARCH, 5);
        Calendar expected = Calendar.getInstance();
        // clear zeroes every field, so set gives midnight of 5 March 2024 in the default time
        // zone.
        expected.clear();
        expected.set(2024, Calendar.MARCH, 5);
        assertEquals(expected.getTimeInMillis(), result.getLongExtra("timelong", 0L));
        assertEquals("2024-03-05", result.getStringExtra("resultymd"));
    }
}
