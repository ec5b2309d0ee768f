/*
 * Fills HandlePackTypeSelectActivity's view fields from the layout by resource id and sends clicks
 * on the back and next-step buttons to the activity's onClick. The fields are null until bind runs
 * and are cleared again by unbind.
 */
package com.example.kingnew.packagingrecycle.handle;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.kingnew.R;

public class HandlePackTypeSelectActivity$$ViewBinder<T extends com.example.kingnew.packagingrecycle.handle.HandlePackTypeSelectActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.list_top_ll, "field 'listTopLl'");
    target.listTopLl = finder.castView(view, R.id.list_top_ll, "field 'listTopLl'");
    // The next-step view is both a bound field and a click target, so a single lookup serves both,
    // and the description names both uses for the error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.next_step_btn, "field 'nextStepBtn' and method 'onClick'");
    target.nextStepBtn = finder.castView(view, R.id.next_step_btn, "field 'nextStepBtn'");
    // The debouncing listener ignores a click that comes too soon after one it has just handled,
    // so a quick double tap on next does not run goNext twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The back button has no field; it is only looked up to attach its click listener.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the seven fields are cleared; the listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.noDataIv = null;
    target.customerlistLl = null;
    target.mActionBarTitle = null;
    target.mRecyclerView = null;
    target.frameContentLl = null;
    target.listTopLl = null;
    target.nextStepBtn = null;
  }
}
