/*
 * A read-only holder of four values with no logic. versionCode is an int, so it can be compared as
 * a number, while versionName is only text.
 */
package com.example.kingnew.javabean;

/**
 * The newest version that the server offers.
 */
public class UpdateVersionBean {

    private int versionCode;
    private String versionName;
    private String description;
    private String downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
