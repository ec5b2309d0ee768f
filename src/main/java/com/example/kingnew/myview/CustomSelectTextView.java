package com.example.kingnew.myview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.example.kingnew.R;

/**
 * The "filter" button of a list: it turns the theme colour while a filter is in force.
 */
public class CustomSelectTextView extends AppCompatTextView {

    public CustomSelectTextView(Context context) {
        this(context, null);
    }

    public CustomSelectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSelectStatus(false);
    }

    public void setTextSelectStatus(boolean selected) {
        setSelected(selected);
        setTextColor(getResources().getColor(selected ? R.color.the_theme_color : R.color.textcolor));
    }
}
