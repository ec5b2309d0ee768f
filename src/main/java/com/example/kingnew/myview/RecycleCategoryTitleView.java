package com.example.kingnew.myview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The title above a chip row; its text names the category that the row picks.
 */
public class RecycleCategoryTitleView extends AppCompatTextView {

    public RecycleCategoryTitleView(Context context) {
        this(context, null);
    }

    public RecycleCategoryTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setTitleText(String title) {
        setText(title);
    }

    public String getCategoryName() {
        return getText().toString();
    }
}
