package com.example.kingnew.other.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.kingnew.util.GlobalData;

/**
 * The reconciliation reminder (对账提醒) of the signed-in user, kept on this device.
 */
public class MessageHelper {

    private static final String PREFERENCES = "message_reminder";

    /** Keeps GlobalData.isAccountingRemindEnabled for the signed-in user. */
    public static void updateReminder(Context context) {
        preferences(context).edit().putBoolean(GlobalData.userId, GlobalData.isAccountingRemindEnabled).apply();
    }

    /** Reads the kept setting back into GlobalData; on when nothing was kept. */
    public static void loadReminder(Context context) {
        GlobalData.isAccountingRemindEnabled = preferences(context).getBoolean(GlobalData.userId, true);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
