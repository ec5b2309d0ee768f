/*
 * Wraps a single LocationClient built from the given context and passes listener registration,
 * start, stop and the started check straight through to it; registered listeners hear location
 * updates while the client is started.
 */
package com.example.kingnew.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;

/**
 * The app's one location client (DaggerApplication.locationService): its listeners hear the
 * fixes while it is started.
 */
public class LocationService {

    private final LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context);
    }

    public void registerListener(BDAbstractLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }

    public boolean isStarted() {
        return client.isStarted();
    }
}
