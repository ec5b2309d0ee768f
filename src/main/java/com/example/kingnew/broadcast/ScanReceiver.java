package com.example.kingnew.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.kingnew.util.ClipboardMonitor;

/**
 * Hears the codes that a Sunmi device's built-in scanner reads
 * (com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED, the code in the extra "data") and hands each to
 * the listener, as the clipboard hands its text.
 */
public class ScanReceiver extends BroadcastReceiver {

    private ClipboardMonitor.ClipListener listener;

    public void setListener(ClipboardMonitor.ClipListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String code = intent.getStringExtra("data");
        if (listener != null && code != null && !code.trim().isEmpty()) {
            listener.onClipChanged(code.trim());
        }
    }
}
