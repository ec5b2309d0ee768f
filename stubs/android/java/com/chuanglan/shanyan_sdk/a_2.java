// Stand-in for the Shanyan one-key login SDK (not served by any registry; the app names it by its
// obfuscated names): a sign-in service, not rebuilt here. Only the members that the app calls.
package com.chuanglan.shanyan_sdk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chuanglan.shanyan_sdk.f.c_2;

/**
 * The one-key login service. It never delivers the phone's number, so its auth page holds only the
 * app's custom views, which lead to the app's own ways of signing in.
 */
public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private Dialog page;

    public static a_2 a() {
        return INSTANCE;
    }

    /** Opens the auth page with the given look over the given screen. */
    public void openAuthPage(Context context, c_2 look) {
        c();
        RelativeLayout layout = new RelativeLayout(context);
        for (View view : look.getCustomViews()) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            layout.addView(view);
        }
        page = new Dialog(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        page.setContentView(layout);
        page.show();
    }

    /** Closes the auth page, if one is open. */
    public void c() {
        if (page != null) {
            page.dismiss();
            page = null;
        }
    }
}
