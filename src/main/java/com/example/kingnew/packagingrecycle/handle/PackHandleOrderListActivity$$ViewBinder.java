/*
 * Wires a PackHandleOrderListActivity to its layout. bind looks up each view in source by id,
 * casts it to the field's type and stores it in the target. The two date fields also get click
 * listeners that forward to target.onClick. unbind clears the same fields again, so bind must run
 * before the target touches any of them.
 */
package com.example.kingnew.packagingrecycle.handle;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.kingnew.R;

public class PackHandleOrderListActivity$$ViewBinder<T extends PackHandleOrderListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. The quoted description names the field (and for the date fields, the
   * onClick method), so a missing or wrongly typed view can be reported by name.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.select_text_tv, "field 'selectTextTv'");
    target.selectTextTv = finder.castView(view, R.id.select_text_tv, "field 'selectTextTv'");
    view = finder.findRequiredView(source, R.id.account_text_tv, "field 'accountTextTv'");
    target.accountTextTv = finder.castView(view, R.id.account_text_tv, "field 'accountTextTv'");
    view = finder.findRequiredView(source, R.id.account_num_tv, "field 'accountNumTv'");
    target.accountNumTv = finder.castView(view, R.id.account_num_tv, "field 'accountNumTv'");
    view = finder.findRequiredView(source, R.id.no_data_iv, "field 'noDataIv'");
    target.noDataIv = finder.castView(view, R.id.no_data_iv, "field 'noDataIv'");
    view = finder.findRequiredView(source, R.id.goods_out_rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.goods_out_rv, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = finder.castView(view, R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
    view = finder.findRequiredView(source, R.id.search_bar_et, "field 'searchBarEt'");
    target.searchBarEt = finder.castView(view, R.id.search_bar_et, "field 'searchBarEt'");
    view = finder.findRequiredView(source, R.id.main_content_bg, "field 'mainContentBg'");
    target.mainContentBg = finder.castView(view, R.id.main_content_bg, "field 'mainContentBg'");
    view = finder.findRequiredView(source, R.id.show_revoked_btn, "field 'showRevokedBtn'");
    target.showRevokedBtn = finder.castView(view, R.id.show_revoked_btn, "field 'showRevokedBtn'");
    view = finder.findRequiredView(source, R.id.show_revoked_ll, "field 'showRevokedLl'");
    target.showRevokedLl = finder.castView(view, R.id.show_revoked_ll, "field 'showRevokedLl'");
    view = finder.findRequiredView(source, R.id.start_time_handle_et, "field 'startTimeHandleEt' and method 'onClick'");
    target.startTimeHandleEt = finder.castView(view, R.id.start_time_handle_et, "field 'startTimeHandleEt'");
    // A DebouncingOnClickListener only forwards to doClick after its debounce check, so quick
    // repeat taps can be ignored instead of opening the date picker twice. Both date fields share
    // the target's single onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.end_time_handle_et, "field 'endTimeHandleEt' and method 'onClick'");
    target.endTimeHandleEt = finder.castView(view, R.id.end_time_handle_et, "field 'endTimeHandleEt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.clear_btn, "field 'clearBtn'");
    target.clearBtn = finder.castView(view, R.id.clear_btn, "field 'clearBtn'");
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn'");
    target.confirmBtn = finder.castView(view, R.id.confirm_btn, "field 'confirmBtn'");
    view = finder.findRequiredView(source, R.id.select_pop_bg, "field 'selectPopBg'");
    target.selectPopBg = finder.castView(view, R.id.select_pop_bg, "field 'selectPopBg'");
    view = finder.findRequiredView(source, R.id.select_pop_empty_view, "field 'selectPopEmptyView'");
    // This field is declared as a plain View, so the looked-up view is assigned without a cast.
    target.selectPopEmptyView = view;
  }

  /**
   * Only the fields are set to null. Listeners that bind attached stay on the views, and the
   * target must not use these fields again until bind runs once more.
   */
  @Override
  public void unbind(T target) {
    target.selectTextTv = null;
    target.accountTextTv = null;
    target.accountNumTv = null;
    target.noDataIv = null;
    target.mRecyclerView = null;
    target.ptrFrameLayout = null;
    target.searchBarEt = null;
    target.mainContentBg = null;
    target.showRevokedBtn = null;
    target.showRevokedLl = null;
    target.startTimeHandleEt = null;
    target.endTimeHandleEt = null;
    target.clearBtn = null;
    target.confirmBtn = null;
    target.selectPopBg = null;
    target.selectPopEmptyView = null;
  }
}
