// Stand-in for the Baidu location SDK (not served by any registry): a device service, not rebuilt
// here; it reports a fix from a setting (see BDLocation). Only the members that the app calls.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes one location result each time it is started and hands it to its listeners on the main
 * thread, while it is still started: the fix from the settings, or TypeNoLocation when none is set.
 */
public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    /** The running start, or null when stopped; a result is only handed on for the latest start. */
    private Object run;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (run != null) {
            return;
        }
        final Object thisRun = new Object();
        run = thisRun;
        handler.post(() -> {
            if (run != thisRun) {
                return;
            }
            BDLocation location = BDLocation.fromSettings();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        run = null;
    }

    public boolean isStarted() {
        return run != null;
    }
}
