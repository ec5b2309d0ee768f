/*
 * Builds a row of four equal-width radio tabs inside a frame and turns a change of the checked tab
 * into one call on the listener. initTabs must run before any tab shows. It gives the tabs ids 1
 * to 4 in TAB_TEXTS order, and onTabChecked maps those same ids to the listener methods, so the
 * array order and the switch must change together.
 */
package com.example.kingnew.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.kingnew.R;

/**
 * The date tabs of a report: today, the last 7 days, the last 30 days, and a custom range. A
 * tap on a tab tells the {@link DateTabListener}.
 */
public class CustomDateTab extends FrameLayout {

    public interface DateTabListener {
        void selectToday();

        void selectLastWeek();

        void selectLastMonth();

        void onDatePickerOpened();
    }

    private static final int[] TAB_TEXTS = {R.string.date_tab_today, R.string.date_tab_week,
            R.string.date_tab_month, R.string.date_tab_custom};

    private final RadioGroup dateRg;
    private DateTabListener listener;

    public CustomDateTab(Context context) {
        this(context, null);
    }

    public CustomDateTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        dateRg = new RadioGroup(context);
        dateRg.setOrientation(RadioGroup.HORIZONTAL);
        addView(dateRg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Puts up the four tabs, the first (today) checked. */
    public void initTabs() {
        // The listener is detached while the tabs are rebuilt and checked, so calling initTabs
        // again resets the row to today without sending a callback.
        dateRg.setOnCheckedChangeListener(null);
        dateRg.removeAllViews();
        for (int i = 0; i < TAB_TEXTS.length; i++) {
            RadioButton tab = new RadioButton(getContext());
            // Ids start at 1, not 0, and onTabChecked reads them; for example, the third tab gets
            // id 3 and calls selectLastMonth.
            tab.setId(i + 1);
            tab.setText(TAB_TEXTS[i]);
            tab.setGravity(Gravity.CENTER);
            // Width 0 with weight 1 shares the row equally among the tabs.
            dateRg.addView(tab, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        dateRg.check(1);
        dateRg.setOnCheckedChangeListener((group, checkedId) -> onTabChecked(checkedId));
    }

    private void onTabChecked(int checkedId) {
        // With no listener set, tab changes are dropped.
        if (listener == null) {
            return;
        }
        switch (checkedId) {
            case 1:
                listener.selectToday();
                break;
            case 2:
                listener.selectLastWeek();
                break;
            case 3:
                listener.selectLastMonth();
                break;
            case 4:
                listener.onDatePickerOpened();
                break;
            default:
                break;
        }
    }

    public void setOnCheckChangeListener(DateTabListener listener) {
        this.listener = listener;
    }

    public RadioGroup getDateRg() {
        return dateRg;
    }
}
