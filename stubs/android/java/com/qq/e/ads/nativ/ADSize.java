// Stand-in for the GDT ad SDK (not served by any registry): ads are a service that is not rebuilt
// here. Only the members that the app calls.
package com.qq.e.ads.nativ;

/** The size an ad would take. No ad is ever loaded, so nothing reads it. */
public class ADSize {

    /** A height that follows the rendered ad. */
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
