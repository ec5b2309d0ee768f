/*
 * Wires PackRecycleOrderActivity's thirteen view fields to views looked up by id in the given
 * source, and sends clicks on six of them to the activity's single onClick method. bind fetches
 * each view with findRequiredView, which fails with the quoted field description if the id is
 * missing from the layout, then casts it to the field's declared type. unbind sets the same
 * thirteen fields back to null so the activity no longer references the views.
 */
package com.example.kingnew.packagingrecycle.recyle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.kingnew.R;
import com.example.kingnew.myview.ClearableEditText;

/**
 * Typed on T so the fields and onClick of the activity, or of a subclass of it, can be assigned
 * directly.
 */
public class PackRecycleOrderActivity$$ViewBinder<T extends PackRecycleOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string in each lookup is what the failure message names when the id is missing
   * or the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.customerNameTv = finder.castView(finder.<View>findRequiredView(source, R.id.customer_name_tv, "field 'customerNameTv'"), R.id.customer_name_tv, "field 'customerNameTv'");
    // Holds the looked-up view for each entry that needs both a field and a click listener, so one
    // lookup serves both the cast and setOnClickListener; it is reused for every such entry.
    View view;
    view = finder.<View>findRequiredView(source, R.id.customer_ll, "field 'customerLl' and method 'onClick'");
    target.customerLl = finder.castView(view, R.id.customer_ll, "field 'customerLl'");
    // DebouncingOnClickListener drops a click that arrives before the previously posted click has
    // been handled, then passes the view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.goodsSelectCountTv = finder.castView(finder.<View>findRequiredView(source, R.id.goods_select_count_tv, "field 'goodsSelectCountTv'"), R.id.goods_select_count_tv, "field 'goodsSelectCountTv'");
    view = finder.<View>findRequiredView(source, R.id.goods_select_ll, "field 'goodsSelectLl' and method 'onClick'");
    target.goodsSelectLl = finder.castView(view, R.id.goods_select_ll, "field 'goodsSelectLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.goodsItemRv = finder.castView(finder.<View>findRequiredView(source, R.id.goods_item_rv, "field 'goodsItemRv'"), R.id.goods_item_rv, "field 'goodsItemRv'");
    target.totalAmountTv = finder.castView(finder.<View>findRequiredView(source, R.id.total_amount_tv, "field 'totalAmountTv'"), R.id.total_amount_tv, "field 'totalAmountTv'");
    view = finder.<View>findRequiredView(source, R.id.add_goods_by_scan_iv, "field 'addGoodsByScanIv' and method 'onClick'");
    target.addGoodsByScanIv = finder.castView(view, R.id.add_goods_by_scan_iv, "field 'addGoodsByScanIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.<View>findRequiredView(source, R.id.add_goods_tv, "field 'addGoodsTv' and method 'onClick'");
    target.addGoodsTv = finder.castView(view, R.id.add_goods_tv, "field 'addGoodsTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // descriptionEt is cast to the custom ClearableEditText, so the view under description_et in
    // the layout must be of that type.
    target.descriptionEt = finder.castView(finder.<View>findRequiredView(source, R.id.description_et, "field 'descriptionEt'"), R.id.description_et, "field 'descriptionEt'");
    target.orderDateTv = finder.castView(finder.<View>findRequiredView(source, R.id.order_date_tv, "field 'orderDateTv'"), R.id.order_date_tv, "field 'orderDateTv'");
    target.orderDateIv = finder.castView(finder.<View>findRequiredView(source, R.id.order_date_iv, "field 'orderDateIv'"), R.id.order_date_iv, "field 'orderDateIv'");
    view = finder.<View>findRequiredView(source, R.id.order_date_ll, "field 'orderDateLl' and method 'onClick'");
    target.orderDateLl = finder.castView(view, R.id.order_date_ll, "field 'orderDateLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.<View>findRequiredView(source, R.id.save_tv, "field 'saveTv' and method 'onClick'");
    target.saveTv = finder.castView(view, R.id.save_tv, "field 'saveTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears every field assigned in bind; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.customerNameTv = null;
    target.customerLl = null;
    target.goodsSelectCountTv = null;
    target.goodsSelectLl = null;
    target.goodsItemRv = null;
    target.totalAmountTv = null;
    target.addGoodsByScanIv = null;
    target.addGoodsTv = null;
    target.descriptionEt = null;
    target.orderDateTv = null;
    target.orderDateIv = null;
    target.orderDateLl = null;
    target.saveTv = null;
  }
}
