/*
 * Binds the customer-select screen's eight view fields to their layout views through ButterKnife's
 * Finder, which looks up each required id in the source and casts it to the field's type. It also
 * gives the back button a click listener that calls the activity's onClick, and unbind then nulls
 * the same eight fields.
 */
package com.example.kingnew.packagingrecycle.recyle;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.kingnew.R;

public class CustomerSelectRecycleActivity$$ViewBinder<T extends CustomerSelectRecycleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_addcustomer, "field 'addcustomerBtn'");
    target.addcustomerBtn = finder.castView(view, R.id.id_addcustomer, "field 'addcustomerBtn'");
    view = finder.findRequiredView(source, R.id.search_bar_ll, "field 'searchBarLl'");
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
    // The back button has no field: it is looked up only to attach the listener, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // unbind clears exactly the fields assigned in bind, so the activity keeps no view references
    // after unbinding.
    target.addcustomerBtn = null;
    target.searchBarLl = null;
    target.noDataIv = null;
    target.customerlistLl = null;
    target.mActionBarTitle = null;
    target.mRecyclerView = null;
    target.frameContentLl = null;
    target.ptrFrameLayout = null;
  }
}
