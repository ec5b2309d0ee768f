/*
 * Wraps a spinner-only DatePicker: setDate moves it to a day, and getDate turns the picked year,
 * month and day back into epoch milliseconds.
 */
package com.example.kingnew.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.FrameLayout;

import java.util.Calendar;

/**
 * A day picker: setDate shows a day (today for 0), getDate gives the start of the picked day.
 */
public class DateSelecter extends FrameLayout {

    private final DatePicker datePicker;

    public DateSelecter(Context context) {
        this(context, null);
    }

    public DateSelecter(Context context, AttributeSet attrs) {
        super(context, attrs);
        datePicker = new DatePicker(context);
        datePicker.setCalendarViewShown(false);
        addView(datePicker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDate(long millis) {
        Calendar day = Calendar.getInstance();
        // Zero is taken to mean today, since the fresh Calendar already holds the current time.
        if (millis != 0) {
            day.setTimeInMillis(millis);
        }
        datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }

    public long getDate() {
        Calendar day = Calendar.getInstance();
        // Clearing zeroes every field first, so the result is local midnight of the picked day
        // rather than that day at the current time.
        day.clear();
        day.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return day.getTimeInMillis();
    }
}
