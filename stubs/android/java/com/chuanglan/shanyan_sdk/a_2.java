// Stand-in for the Shanyan one-key login SDK (not served by any registry; the app names it by its
// obfuscated names): a sign-in service, not rebuilt here. Only the members that the app calls.
package com.chuanglan.shanyan_sdk;

/**
 * The one-key login service. It never delivers the phone's number, so it opens no page of its own;
 * the app's own sign-in screens take over.
 */
public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    /** Closes the service's auth page: none is ever open here, so there is nothing to close. */
    public void c() {
    }
}
