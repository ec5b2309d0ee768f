package com.example.kingnew.javabean;

/**
 * The store's attendance (sign-in reward) activity: its title, its text and its page.
 */
public class AttendInfoBean {

    private String title;
    private String content;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
