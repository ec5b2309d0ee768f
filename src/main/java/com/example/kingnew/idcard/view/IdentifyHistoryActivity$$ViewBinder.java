/*
 * Connects the six @Bind fields of IdentifyHistoryActivity to views for ButterKnife. bind fetches
 * each view by id from source and casts it to the declared field type, and unbind nulls every one
 * of those fields so the views are released with the activity.
 */
package com.example.kingnew.idcard.view;

import android.view.View;

import com.example.kingnew.R;

public class IdentifyHistoryActivity$$ViewBinder<T extends IdentifyHistoryActivity> implements butterknife.ButterKnife.ViewBinder<T> {


    /**
     * findRequiredView fails at once when an id is absent from the inflated layout, naming the
     * quoted field. castView fails if the view's class does not match the field. This runs from
     * ButterKnife.bind(this) right after setContentView.
     */
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;

        view = finder.findRequiredView(source, R.id.id_btnback, "field 'idBtnback'");
        target.idBtnback = finder.castView(view, R.id.id_btnback, "field 'idBtnback'");
        view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.charge_history_rv, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.charge_history_rv, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.no_data_iv, "field 'noDataIv'");
        target.noDataIv = finder.castView(view, R.id.no_data_iv, "field 'noDataIv'");
        view = finder.findRequiredView(source, R.id.swipe_refresh_widget, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.swipe_refresh_widget, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.msg_left_tv, "field 'msgLeftTv'");
        target.msgLeftTv = finder.castView(view, R.id.msg_left_tv, "field 'msgLeftTv'");
    }

    @Override public void unbind(T target) {
        target.idBtnback = null;
        target.titleTv = null;
        target.mRecyclerView = null;
        target.noDataIv = null;
        target.mRefreshLayout = null;
        target.msgLeftTv = null;
    }
}
