// Stand-in for the GDT ad SDK (not served by any registry): ads are a service that is not rebuilt
// here. Only the members that the app calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/** The view of a loaded ad. This stand-in loads no ad, so none is ever made. */
public class NativeExpressADView extends FrameLayout {

    private NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
    }
}
