package com.example.kingnew.other.message;

import android.content.Context;

import com.example.kingnew.util.GlobalData;

/**
 * The note of the store's debt SMS is the signature that its messages carry: kept where the SMS
 * senders read it (GlobalData.smsSign).
 */
public class DebtSmsNotifier {

    public static void showNote(Context context, String note) {
        GlobalData.smsSign = note;
    }
}
