/*
 * ButterKnife view binder for PackHandleOrderActivity. bind looks up each view by id in the
 * source, casts it into the matching activity field, and sets a debouncing click listener on every
 * view that routes to target.onClick. unbind clears those fields. The description strings name the
 * field or method and appear only in ButterKnife's error messages.
 */
package com.example.kingnew.packagingrecycle.handle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.kingnew.R;
import com.example.kingnew.myview.ClearableEditText;

public class PackHandleOrderActivity$$ViewBinder<T extends PackHandleOrderActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error that includes the description text if the layout
        // lacks the id. Each required view must exist in the layout the activity inflated.
        view = finder.findRequiredView(source, R.id.customer_name_tv, "field 'handleOrgNameTv'");
        // The customer_name_tv view is stored in the field handleOrgNameTv. Field names and ids
        // differ here, so search by id when editing the layout.
        target.handleOrgNameTv = (TextView) finder.castView(view, R.id.customer_name_tv, "field 'handleOrgNameTv'");
        view = finder.findRequiredView(source, R.id.customer_ll, "field 'customerLl' and method 'onClick'");
        target.customerLl = (LinearLayout) finder.castView(view, R.id.customer_ll, "field 'customerLl'");
        // DebouncingOnClickListener drops clicks that arrive before the previous one has been
        // handled. This keeps a quick double tap from starting a child screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.goods_select_count_tv, "field 'goodsSelectCountTv'");
        target.goodsSelectCountTv = (TextView) finder.castView(view, R.id.goods_select_count_tv, "field 'goodsSelectCountTv'");
        view = finder.findRequiredView(source, R.id.goods_select_ll, "field 'goodsSelectLl' and method 'onClick'");
        target.goodsSelectLl = (LinearLayout) finder.castView(view, R.id.goods_select_ll, "field 'goodsSelectLl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.goods_item_rv, "field 'goodsItemRv'");
        target.goodsItemRv = (RecyclerView) finder.castView(view, R.id.goods_item_rv, "field 'goodsItemRv'");
        view = finder.findRequiredView(source, R.id.total_amount_tv, "field 'totalAmountTv'");
        target.totalAmountTv = (TextView) finder.castView(view, R.id.total_amount_tv, "field 'totalAmountTv'");
        view = finder.findRequiredView(source, R.id.description_et, "field 'descriptionEt'");
        target.descriptionEt = (ClearableEditText) finder.castView(view, R.id.description_et, "field 'descriptionEt'");
        view = finder.findRequiredView(source, R.id.order_date_tv, "field 'orderDateTv'");
        target.orderDateTv = (TextView) finder.castView(view, R.id.order_date_tv, "field 'orderDateTv'");
        view = finder.findRequiredView(source, R.id.order_date_iv, "field 'orderDateIv'");
        target.orderDateIv = (ImageView) finder.castView(view, R.id.order_date_iv, "field 'orderDateIv'");
        view = finder.findRequiredView(source, R.id.order_date_ll, "field 'orderDateLl' and method 'onClick'");
        target.orderDateLl = (LinearLayout) finder.castView(view, R.id.order_date_ll, "field 'orderDateLl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.save_tv, "field 'saveTv' and method 'onClick'");
        target.saveTv = (TextView) finder.castView(view, R.id.save_tv, "field 'saveTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        // add_goods_ll gets only a click listener and no field, so unbind has nothing to clear for
        // it.
        view = finder.findRequiredView(source, R.id.add_goods_ll, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * unbind nulls only the fields. The click listeners set in bind stay attached to their views.
     */
    @Override public void unbind(T target) {
        target.handleOrgNameTv = null;
        target.customerLl = null;
        target.goodsSelectCountTv = null;
        target.goodsSelectLl = null;
        target.goodsItemRv = null;
        target.totalAmountTv = null;
        target.descriptionEt = null;
        target.orderDateTv = null;
        target.orderDateIv = null;
        target.orderDateLl = null;
        target.saveTv = null;
    }
}
