/*
 * Reads android:maxHeight from the layout attributes once at construction; a missing attribute
 * gives 0, which leaves measuring unchanged.
 */
package zn.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that grows with its rows up to the layout's {@code android:maxHeight}, then
 * scrolls.
 */
public class RecyclerViewWithMaxHeight extends RecyclerView {

    private final int maxHeight;

    public RecyclerViewWithMaxHeight(Context context) {
        this(context, null);
    }

    public RecyclerViewWithMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxHeight});
        maxHeight = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight > 0) {
            // AT_MOST replaces the parent's height spec, so the list takes its content height up
            // to maxHeight; for example, with maxHeight 400 px, rows totalling 250 px measure 250,
            // while rows totalling 900 px measure 400 and scroll.
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
