// Stand-in for the Shanyan one-key login SDK (not served by any registry; the app names it by its
// obfuscated names): a sign-in service, not rebuilt here. Only the members that the app calls.
package com.chuanglan.shanyan_sdk.e;

import android.content.Context;
import android.view.View;

/** Hears a click on a custom view of the one-key login page. */
public interface i {
    void a(Context context, View view);
}
