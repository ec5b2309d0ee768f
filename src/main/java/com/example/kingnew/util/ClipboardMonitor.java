/*
 * A lazily created singleton that forwards the trimmed text of the first clipboard item to every
 * registered ClipListener whenever the system primary clip changes. One system listener is
 * registered in the constructor, and nothing in this class ever removes it. addListener clears the
 * clipboard before registering a listener, so that listener only hears about text copied after it
 * joined.
 */
package com.example.kingnew.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.example.kingnew.DaggerApplication;

import java.util.ArrayList;
import java.util.List;

public class ClipboardMonitor {

    private ClipboardManager clipboardManager;
    private List<ClipListener> listeners;
    private static ClipboardMonitor instance = null;

    private ClipboardMonitor() {
        // Uses the application context, so the singleton holds no reference to an Activity.
        clipboardManager = (ClipboardManager) DaggerApplication.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        listeners = new ArrayList<>();
        clipboardManager.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {

            @Override
            public void onPrimaryClipChanged() {
                // The clip is re-read for each listener. Null, empty or itemless clips are skipped
                // without notifying anyone.
                for (ClipListener listener : listeners)
                    if (listener != null) {
                        ClipData clip = clipboardManager.getPrimaryClip();
                        if (clip != null && clip.getItemCount() > 0) {
                            ClipData.Item item = clip.getItemAt(0);
                            if (item != null) {
                                CharSequence content = item.getText();
                                if (!TextUtils.isEmpty(content))
                                    listener.onClipChanged(content.toString().trim());
                            }
                        }
                    }
            }
        });
    }

    public static ClipboardMonitor getInstance() {
        if (instance == null) {
            // Double-checked creation under the class lock keeps concurrent first callers from
            // building two monitors.
            synchronized (ClipboardMonitor.class) {
                if (instance == null) instance = new ClipboardMonitor();
            }
        }
        return instance;
    }

    public void addListener(ClipListener listener) {
        // Replacing the clip with empty text drops any earlier copied text. The change event this
        // fires is filtered out by the emptiness check.
        ClipData data = ClipData.newPlainText("PDA", "");
        clipboardManager.setPrimaryClip(data);
        listeners.add(listener);
    }

    public void removeListener(ClipListener listener) {
        listeners.remove(listener);
    }

    public interface ClipListener {
        void onClipChanged(String content);
    }
}
