package com.example.kingnew.util.picture;

import android.graphics.Bitmap;

import com.example.kingnew.network.http.ApiClient;

/**
 * The photo last picked (PhotoSelect) or handed to the image viewer, shared through static fields.
 */
public class PhotoCache {

    public static Bitmap bitmap;
    public static byte[] imageBytes;

    /** A stored image's address: kept when absolute, else under the server's base URL. */
    public static String getImageUrl(String url) {
        return ApiClient.resolveUrl(url);
    }
}
