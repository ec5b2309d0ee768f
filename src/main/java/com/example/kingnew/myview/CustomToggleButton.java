package com.example.kingnew.myview;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * An on/off switch that tells its {@link ToggleListener} of every state it is set to, by a tap or
 * by {@link #setChecked(boolean)}.
 */
public class CustomToggleButton extends SwitchCompat {

    public interface ToggleListener {
        void onToggleStateChanged(boolean isOn);
    }

    private ToggleListener listener;

    public CustomToggleButton(Context context) {
        super(context);
    }

    public CustomToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ToggleListener listener) {
        this.listener = listener;
    }

    public boolean isToggleOn() {
        return isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (listener != null) {
            listener.onToggleStateChanged(checked);
        }
    }
}
