package com.example.kingnew.myadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

/**
 * The choices of a spinner that stands behind a text field: the field shows the chosen label.
 */
public class PeriodSpinnerAdapter extends ArrayAdapter<String> {

    private final EditText target;

    public PeriodSpinnerAdapter(Context context, String[] labels, EditText target) {
        super(context, android.R.layout.simple_spinner_item, labels);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.target = target;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        target.setText(getItem(position));
        return super.getView(position, convertView, parent);
    }
}
