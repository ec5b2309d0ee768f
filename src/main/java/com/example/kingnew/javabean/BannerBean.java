package com.example.kingnew.javabean;

/**
 * One banner of the home and hub screens.
 */
public class BannerBean {

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
