// Stand-in for the Baidu location SDK (not served by any registry): a device service, not rebuilt
// here; LocationClient reports a fix from a setting. Only the members that the app calls.
package com.baidu.location;

/** Hears the fixes of a {@link LocationClient}. */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
