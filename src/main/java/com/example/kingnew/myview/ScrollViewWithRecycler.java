package com.example.kingnew.myview;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * A scroll view that holds lists: nested scrolling lets an inner RecyclerView scroll within it.
 */
public class ScrollViewWithRecycler extends NestedScrollView {

    public ScrollViewWithRecycler(Context context) {
        super(context);
    }

    public ScrollViewWithRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
