/*
 * Base for the report pages: turns each preset date tab into a concrete millisecond range, records
 * the mode and passes the range to queryByTimeRange, which subclasses extend to load their data.
 * The activity calls these methods on every page. selected, set by the activity when the page
 * changes, decides which page may show or hide the activity's loading indicator. resumed follows
 * onResume and onPause.
 */
package com.example.kingnew.report.operationstate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.myview.CustomDateTab;
import com.example.kingnew.util.timearea.DateUtil;
import com.example.kingnew.util.timearea.TimeFormatter;

/**
 * 经营报告里的所有fragment的基类
 */
public abstract class OperationStatementFragment extends Fragment implements CustomDateTab.DateTabListener {
    protected Activity activity;
    protected boolean resumed; // 该fragment是否显示 根据fragment的onResume、onPause生命周期判断
    protected boolean selected; // 该fragment是否滑动到当前显示界面

    /**
     * Set to 1 for today, 2 for the last week and 3 for the last month; no other value is assigned
     * here.
     */
    protected int dateMode; // 今日交易统计、最近七天、最近30天、自定义
    protected long startTime;
    protected long finishTime;

    @Override
    @Nullable
    @CallSuper
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cached for hideTimeSelector; it stays null until the view is created.
        activity = getActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * No range is computed here; the activity calls queryByTimeRange only after its query button
     * is tapped.
     */
    @Override
    public void onDatePickerOpened() {

    }

    @Override
    public void selectToday() {
        long current = System.currentTimeMillis();
        startTime = DateUtil.getDayStart(current);
        // Today runs from its day start to its last millisecond, 86400000 ms later minus one.
        finishTime = startTime + 86400000 - 1;
        queryByTimeRange(startTime, finishTime);
        // dateMode is set after the query, so an overriding queryByTimeRange still sees the
        // previous mode.
        dateMode = 1;
    }

    @Override
    public void selectLastWeek() {
        long current = System.currentTimeMillis();
        finishTime = DateUtil.getDayStart(current) + 86400000 - 1;
        // 604800000 ms is seven days. With finish at T + 86399999, the start is T minus six days,
        // so the range covers today plus the six full days before it.
        startTime = finishTime - 604800000 + 1;
        queryByTimeRange(startTime, finishTime);
        dateMode = 2;
    }

    @Override
    public void selectLastMonth() {
        long current = System.currentTimeMillis();
        finishTime = DateUtil.getDayStart(current) + 86400000 - 1;
        // The L suffix keeps 30 days of milliseconds, 2592000000, in long arithmetic, since that
        // is above the int maximum. The range covers today plus 29 earlier days.
        startTime = finishTime - 30 * 86400000L + 1;
        queryByTimeRange(startTime, finishTime);
        dateMode = 3;
    }

    /**
     * Overrides must call super so that startTime and finishTime hold the range being loaded.
     */
    @CallSuper
    public void queryByTimeRange(long startTime, long finishTime) {
        this.startTime = startTime;
        this.finishTime = finishTime;
        Log.i("dev", "queryByTimeRange: startTime = " + TimeFormatter.formatTime(startTime)
                + " , finishTime = " + TimeFormatter.formatTime(finishTime));
    }

    public void hideTimeSelector() {
        // Only acts inside OperationStatementActivity, where it reaches that activity's picker
        // panel directly.
        if (activity instanceof OperationStatementActivity) {
            ((OperationStatementActivity) activity).llTimeSelect.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    protected void showActivityProgress() {
        // Only the selected page may toggle the activity's loading indicator, so loads on pages
        // that are not shown leave it alone.
        if (selected && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    protected void hideActivityProgress() {
        if (selected && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoading();
        }
    }

    // 该fragment是否被选中
    public boolean isVisibleToUser() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
