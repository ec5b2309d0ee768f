package com.example.kingnew.myadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.example.kingnew.R;

import java.util.Arrays;

/**
 * The unit choices of a Spinner that writes the picked unit into its unit field. The last choice
 * "自定义" (custom) empties the field for a unit typed by hand. In read-only (weight) mode the field
 * takes no typing, so its unit is always one of the choices.
 */
public class UnitSpinnerAdapter extends BaseAdapter {

    private static final String CUSTOM = "自定义";

    private final Context context;
    private final String[] units;
    private final EditText target;
    private AdapterView<?> spinner;
    /** The choice the spinner shows; a selection event for it is not a pick. */
    private int shownPosition;

    public UnitSpinnerAdapter(Context context, String[] units, EditText target) {
        this.context = context;
        this.units = units;
        this.target = target;
    }

    public void setReadOnly(boolean readOnly) {
        target.setFocusable(!readOnly);
        target.setFocusableInTouchMode(!readOnly);
        target.setCursorVisible(!readOnly);
    }

    public void setWeightMode(boolean weightMode) {
        setReadOnly(weightMode);
    }

    @Override
    public int getCount() {
        return units.length;
    }

    @Override
    public Object getItem(int position) {
        return units[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The spinner itself shows an arrow; the field beside it shows the unit. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (spinner == null && parent instanceof AdapterView) {
            listenTo((AdapterView<?>) parent);
        }
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText("▼");
        view.setTextColor(context.getResources().getColor(R.color.textcolor_gray));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.view_item_padding);
        view.setPadding(padding * 2, padding * 2, padding * 2, padding * 2);
        view.setText(units[position]);
        return view;
    }

    /** Starts on the unit the field holds, then writes each unit picked into the field. */
    private void listenTo(AdapterView<?> view) {
        spinner = view;
        shownPosition = Math.max(0, Arrays.asList(units).indexOf(target.getText().toString()));
        spinner.setSelection(shownPosition);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == shownPosition) {
                    return;
                }
                shownPosition = position;
                if (CUSTOM.equals(units[position])) {
                    target.setText("");
                    target.requestFocus();
                } else {
                    target.setText(units[position]);
                    target.setSelection(units[position].length());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
