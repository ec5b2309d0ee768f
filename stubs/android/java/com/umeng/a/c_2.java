package com.umeng.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for an obfuscated internal of the Umeng analytics SDK, which no registry serves: the
 * event counter that the screens call as {@code c_2.c(context, eventId)}. It sends nothing and
 * only logs the event.
 */
public class c_2 {

    public static void c(Context context, String eventId) {
        Log.d("umeng", "event " + eventId);
    }
}
