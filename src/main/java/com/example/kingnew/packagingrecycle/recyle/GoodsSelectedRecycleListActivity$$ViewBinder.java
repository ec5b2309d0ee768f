/*
 * Binds the selected-goods screen's five view fields through ButterKnife's Finder, casting each
 * required view to its field type, and unbind nulls the same five. The binder attaches no click
 * listeners; the activity sets them in initViews.
 */
package com.example.kingnew.packagingrecycle.recyle;

import android.view.View;

import butterknife.ButterKnife;

import com.example.kingnew.R;

public class GoodsSelectedRecycleListActivity$$ViewBinder<T extends GoodsSelectedRecycleListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.addgoodslist_rv, "field 'addgoodslistRv'");
    target.addgoodslistRv = finder.castView(view, R.id.addgoodslist_rv, "field 'addgoodslistRv'");
    view = finder.findRequiredView(source, R.id.item_count_tv, "field 'itemCountTv'");
    target.itemCountTv = finder.castView(view, R.id.item_count_tv, "field 'itemCountTv'");
    view = finder.findRequiredView(source, R.id.next_step_btn, "field 'nextStepBtn'");
    target.nextStepBtn = finder.castView(view, R.id.next_step_btn, "field 'nextStepBtn'");
    view = finder.findRequiredView(source, R.id.empty_area, "field 'emptyArea'");
    // emptyArea is declared as a plain View, so the found view is assigned without a cast.
    target.emptyArea = view;
    view = finder.findRequiredView(source, R.id.select_item_bottom, "field 'selectItemBottom'");
    target.selectItemBottom = finder.castView(view, R.id.select_item_bottom, "field 'selectItemBottom'");
  }

  @Override
  public void unbind(T target) {
    target.addgoodslistRv = null;
    target.itemCountTv = null;
    target.nextStepBtn = null;
    target.emptyArea = null;
    target.selectItemBottom = null;
  }
}
