/*
 * Builds the bar in code as a FrameLayout: a transparent back button pinned to the start edge, and
 * a centered white title on the theme colour. The title's first text comes from the android:text
 * attribute read in the constructor. The back button walks up the context wrappers to the hosting
 * Activity and calls its onBackPressed.
 */
package com.example.kingnew.myview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.kingnew.R;

/**
 * The title bar of a screen: a back button that leaves the screen and the title, which is the
 * layout's {@code android:text} until {@link #setTitleText(String)} changes it.
 */
public class CustomActionBar extends FrameLayout {

    private final TextView titleTv;

    public CustomActionBar(Context context) {
        // With null attrs no android:text can be read, so the title starts empty.
        this(context, null);
    }

    public CustomActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.the_theme_color));
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.view_distance_48));

        Button backBtn = new Button(context);
        backBtn.setText(R.string.back);
        backBtn.setTextColor(getResources().getColor(R.color.color_white));
        backBtn.setBackgroundColor(getResources().getColor(R.color.transparent));
        backBtn.setOnClickListener(v -> onBack());
        addView(backBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        titleTv = new TextView(context);
        titleTv.setTextColor(getResources().getColor(R.color.color_white));
        titleTv.setTextSize(18);
        // The TypedArray is recycled right after reading, as required for arrays from
        // obtainStyledAttributes.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        titleTv.setText(a.getText(0));
        a.recycle();
        addView(titleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitleText(String title) {
        titleTv.setText(title);
    }

    private void onBack() {
        Context context = getContext();
        // A view's context may be a wrapper, such as a themed context around the Activity.
        // Unwrapping stops at the first Activity or at a context that is not a wrapper, and in
        // that case the tap does nothing.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }
}
