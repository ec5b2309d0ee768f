package com.example.kingnew.javabean;

/**
 * The start-page activity of the home screen; times in seconds.
 */
public class ActivityBean {

    private long startTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
