// Stand-in for PhotoView 2 (not served by any registry): the app only shows a picture in it,
// through the members ImageView already has. Only the members that the app calls.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView for a photo, as layouts declare it. */
public class PhotoView extends ImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
