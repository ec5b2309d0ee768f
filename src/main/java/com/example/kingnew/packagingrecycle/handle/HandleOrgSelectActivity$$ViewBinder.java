/*
 * Fills HandleOrgSelectActivity's view fields from the layout by resource id and sends clicks on
 * the back and add buttons to the activity's single onClick. The fields are null until bind runs,
 * and null again after unbind.
 */
package com.example.kingnew.packagingrecycle.handle;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.kingnew.R;

public class HandleOrgSelectActivity$$ViewBinder<T extends com.example.kingnew.packagingrecycle.handle.HandleOrgSelectActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not in the layout instead of returning null, and the
    // quoted text names the field in that error, so a renamed layout id fails at bind time rather
    // than later.
    view = finder.findRequiredView(source, R.id.search_bar_ll, "field 'searchBarLl'");
    // castView converts the view to the type the field declares and reports the same description
    // if the types do not match.
    target.searchBarLl = finder.castView(view, R.id.search_bar_ll, "field 'searchBarLl'");
    view = finder.findRequiredView(source, R.id.no_data_iv, "field 'noDataIv'");
    target.noDataIv = finder.castView(view, R.id.no_data_iv, "field 'noDataIv'");
    view = finder.findRequiredView(source, R.id.customerlist_layout, "field 'customerlistLl'");
    target.customerlistLl = finder.castView(view, R.id.customerlist_layout, "field 'customerlistLl'");
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'mActionBarTitle'");
    target.mActionBarTitle = finder.castView(view, R.id.actionbar_title, "field 'mActionBarTitle'");
    view = finder.findRequiredView(source, R.id.customer_rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.customer_rv, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.frame_content_ll, "field 'frameContentLl'");
    target.frameContentLl = finder.castView(view, R.id.frame_content_ll, "field 'frameContentLl'");
    view = finder.findRequiredView(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = finder.castView(view, R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    // A DebouncingOnClickListener ignores clicks that come too soon after one it has just handled,
    // so a quick double tap on add opens the add screen only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.add_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the seven fields are cleared here; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.searchBarLl = null;
    target.noDataIv = null;
    target.customerlistLl = null;
    target.mActionBarTitle = null;
    target.mRecyclerView = null;
    target.frameContentLl = null;
    target.ptrFrameLayout = null;
  }
}
