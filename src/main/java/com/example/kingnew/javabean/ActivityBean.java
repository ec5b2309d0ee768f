package com.example.kingnew.javabean;

/**
 * The start-page activity of the home screen; times in seconds.
 */
public class ActivityBean {

    private long startTime;
    private long endTime;
    private String linkUrl;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
