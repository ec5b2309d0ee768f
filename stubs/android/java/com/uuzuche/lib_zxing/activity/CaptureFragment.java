// Stand-in for the zxing scanner library (not served by any registry; the app names it by its
// obfuscated names). Camera scanning is a device, not rebuilt here: this fragment shows its layout
// and gets no camera frames, so its callback never hears a code. Only the members that the app calls.
package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The camera scan view. */
public class CaptureFragment extends Fragment {

    private int width;
    private int height;
    private a_2.a_3 callback;

    /** Sets the size of the scan view, in pixels; zero or less keeps the container's size. */
    public void a(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Sets the listener of the scan results. */
    public void a(a_2.a_3 callback) {
        this.callback = callback;
    }

    /** Goes on scanning after a result: with no camera frames there is nothing to resume. */
    public void d() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        int layoutId = args == null ? 0 : args.getInt(a_2.LAYOUT_ID);
        View view = layoutId != 0 ? inflater.inflate(layoutId, container, false)
                : new FrameLayout(inflater.getContext());
        if (width > 0 && height > 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(width, height);
            }
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
        return view;
    }
}
