package com.example.kingnew.myadapter;

import android.content.Context;
import android.widget.EditText;

/**
 * The unit choices of the disposal item editor: the same Spinner adapter as UnitSpinnerAdapter.
 */
public class UnitSelectAdapter extends UnitSpinnerAdapter {

    public UnitSelectAdapter(Context context, String[] units, EditText target) {
        super(context, units, target);
    }
}
