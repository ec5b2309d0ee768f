package com.example.kingnew.user.bluetooth;

import android.app.Activity;
import android.content.Context;

import com.example.kingnew.model.Constants;

/**
 * Remembers that a receipt was to be printed while no printer was connected, so that the next
 * printing screen reminds the user to connect one.
 */
public class PendingPrintHelper {

    private static final String KEY = "pendingPrint";

    public static void setPending(Activity activity, boolean pending) {
        activity.getSharedPreferences(Constants.PRINTPREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY, pending).apply();
    }

    public static boolean isPending(Context context) {
        return context.getSharedPreferences(Constants.PRINTPREFERENCES, Context.MODE_PRIVATE).getBoolean(KEY, false);
    }
}
