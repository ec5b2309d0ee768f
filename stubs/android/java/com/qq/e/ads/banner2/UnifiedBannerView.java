// Stand-in for the GDT ad SDK (not served by any registry): ads are a service that is not rebuilt
// here. Only the members that the app calls.
package com.qq.e.ads.banner2;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner ad's view. This stand-in loads no ad, so none is ever made. */
public class UnifiedBannerView extends FrameLayout {

    private UnifiedBannerView(Context context) {
        super(context);
    }

    public void destroy() {
    }
}
