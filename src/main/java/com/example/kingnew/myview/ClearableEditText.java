/*
 * Extends AppCompatEditText with a clear icon kept in the right compound-drawable slot.
 * updateClearIcon recomputes it after every text, focus and enabled change. The icon shows only
 * when the field is focused, enabled and non-empty, and the other three drawables stay as they
 * were. onTouchEvent treats a finger lift within the icon's width at the right edge as a clear.
 */
package com.example.kingnew.myview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.example.kingnew.R;

/**
 * An EditText with a clear mark at its right end, shown while it has focus and text. A tap on the
 * mark empties the field and tells the {@link OnClearListener}.
 */
public class ClearableEditText extends AppCompatEditText {

    public interface OnClearListener {
        void onClear();
    }

    private Drawable clearDrawable;
    private OnClearListener onClearListener;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearDrawable = getResources().getDrawable(R.drawable.ic_edit_clear);
        int size = getResources().getDimensionPixelSize(R.dimen.clear_icon_size);
        // Bounds must be set because setCompoundDrawables, unlike the intrinsic-bounds variant,
        // draws with whatever bounds the drawable already has.
        clearDrawable.setBounds(0, 0, size, size);
        updateClearIcon();
    }

    public void setOnClearListener(OnClearListener onClearListener) {
        this.onClearListener = onClearListener;
    }

    private void updateClearIcon() {
        if (clearDrawable == null) {
            return; // the super constructor sets the text before this class is ready
        }
        boolean show = hasFocus() && isEnabled() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The slot-2 check makes a tap near the right edge clear the field only while the icon
        // shows. The hit area is the icon width measured inward from the right padding: width 400,
        // padding 20 and icon 48 give x >= 332.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            // setText triggers onTextChanged, which hides the icon because the length is now 0.
            // Returning true consumes the lift, so normal touch handling does not run.
            setText("");
            if (onClearListener != null) {
                onClearListener.onClear();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
