package com.example.kingnew.myview;

import android.content.Context;

/**
 * A pickable chip of a chip row (a category, a crop), made in code.
 */
public class CategoryItemView extends TypeItemView {

    public CategoryItemView(Context context) {
        super(context);
    }

    public void setContent(String content) {
        setText(content);
    }
}
