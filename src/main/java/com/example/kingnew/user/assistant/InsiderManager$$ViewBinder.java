/*
 * Fills InsiderManager's five @Bind view fields for ButterKnife. bind looks up each id in the
 * source with findRequiredView and casts the view to the field's type. unbind sets the same five
 * fields back to null. Each field here pairs with one @Bind annotation in InsiderManager, so
 * adding or removing a binding needs a matching line in both methods.
 */
package com.example.kingnew.user.assistant;

import android.view.View;

import com.example.kingnew.R;

public class InsiderManager$$ViewBinder<T extends com.example.kingnew.user.assistant.InsiderManager> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_btnback, "field 'idBtnback'");
    target.idBtnback = finder.castView(view, R.id.id_btnback, "field 'idBtnback'");
    view = finder.findRequiredView(source, R.id.new_btn, "field 'newBtn'");
    target.newBtn = finder.castView(view, R.id.new_btn, "field 'newBtn'");
    view = finder.findRequiredView(source, R.id.recycler_insiders, "field 'recyclerInsiders'");
    target.recyclerInsiders = finder.castView(view, R.id.recycler_insiders, "field 'recyclerInsiders'");
    view = finder.findRequiredView(source, R.id.no_data_iv, "field 'noDataIv'");
    target.noDataIv = finder.castView(view, R.id.no_data_iv, "field 'noDataIv'");
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
    target.actionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
  }

  /**
   * Clears every view reference that bind assigned, so the activity stops holding the views after
   * release.
   */
  @Override public void unbind(T target) {
    target.idBtnback = null;
    target.newBtn = null;
    target.recyclerInsiders = null;
    target.noDataIv = null;
    target.actionbarTitle = null;
  }
}
