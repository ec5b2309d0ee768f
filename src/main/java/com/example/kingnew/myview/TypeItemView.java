package com.example.kingnew.myview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.example.kingnew.R;

/**
 * A choice that shows whether it is picked: the theme colour with white text when selected, grey
 * with dark text when not.
 */
public class TypeItemView extends AppCompatTextView {

    public TypeItemView(Context context) {
        this(context, null);
    }

    public TypeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.view_item_padding);
        setPadding(padding * 2, padding, padding * 2, padding);
        setIsSelected(false);
    }

    public void setIsSelected(boolean selected) {
        setSelected(selected);
        setBackgroundColor(getResources().getColor(selected ? R.color.the_theme_color : R.color.view_item_bg));
        setTextColor(getResources().getColor(selected ? R.color.color_white : R.color.textcolor));
    }
}
