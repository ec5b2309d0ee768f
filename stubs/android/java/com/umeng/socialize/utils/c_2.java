package com.umeng.socialize.utils;

import android.util.Log;

/**
 * Stand-in for an obfuscated internal of the Umeng share SDK, which no registry serves: its debug
 * logger, called as {@code c_2.b(tag, message)}. It writes to the Android log.
 */
public class c_2 {

    public static void b(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
