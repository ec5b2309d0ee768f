/*
 * Binds the views of the goods-select recycle screen into the activity's fields and sends clicks
 * to it. bind must run after the layout is set, because each view is looked up from the source by
 * id. unbind releases the references again.
 */
package com.example.kingnew.packagingrecycle.recyle;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.kingnew.R;

public class GoodsSelectRecycleActivity$$ViewBinder<T extends GoodsSelectRecycleActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required view is found by id and cast into the matching target field. The quoted
   * description is only used in the error ButterKnife raises when the id is missing from the
   * layout. Five views also get a click listener, and every one of them forwards to
   * target.onClick, which then switches on the view id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.list_rv, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.frame_content_ll, "field 'frameContentLl'");
    target.frameContentLl = finder.castView(view, R.id.frame_content_ll, "field 'frameContentLl'");
    view = finder.findRequiredView(source, R.id.search_keyword_et, "field 'searchKeywordEt'");
    target.searchKeywordEt = finder.castView(view, R.id.search_keyword_et, "field 'searchKeywordEt'");
    view = finder.findRequiredView(source, R.id.show_scanbar_iv, "field 'showScanbarIv' and method 'onClick'");
    target.showScanbarIv = finder.castView(view, R.id.show_scanbar_iv, "field 'showScanbarIv'");
    // ButterKnife's debouncing listener drops a click that arrives before the previous click's
    // posted reset has run, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_my_container, "field 'flMyContainer'");
    target.flMyContainer = finder.castView(view, R.id.fl_my_container, "field 'flMyContainer'");
    view = finder.findRequiredView(source, R.id.layout_scan_bar, "field 'scanBar'");
    target.scanBar = finder.castView(view, R.id.layout_scan_bar, "field 'scanBar'");
    view = finder.findRequiredView(source, R.id.toggle_flashlight, "field 'toggleFlashlight' and method 'onClick'");
    target.toggleFlashlight = finder.castView(view, R.id.toggle_flashlight, "field 'toggleFlashlight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_close_scan, "field 'btnCloseScan' and method 'onClick'");
    target.btnCloseScan = finder.castView(view, R.id.btn_close_scan, "field 'btnCloseScan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.start_loc, "field 'startLoc'");
    target.startLoc = finder.castView(view, R.id.start_loc, "field 'startLoc'");
    view = finder.findRequiredView(source, R.id.tv_total_hint, "field 'tvTotalHint'");
    target.tvTotalHint = finder.castView(view, R.id.tv_total_hint, "field 'tvTotalHint'");
    view = finder.findRequiredView(source, R.id.item_count_tv, "field 'itemCountTv'");
    target.itemCountTv = finder.castView(view, R.id.item_count_tv, "field 'itemCountTv'");
    view = finder.findRequiredView(source, R.id.iv_up, "field 'ivUp'");
    target.ivUp = finder.castView(view, R.id.iv_up, "field 'ivUp'");
    view = finder.findRequiredView(source, R.id.select_item_bottom, "field 'selectItemBottom'");
    target.selectItemBottom = finder.castView(view, R.id.select_item_bottom, "field 'selectItemBottom'");
    view = finder.findRequiredView(source, R.id.bottom_left_ll, "field 'bottomLeftLl' and method 'onClick'");
    target.bottomLeftLl = finder.castView(view, R.id.bottom_left_ll, "field 'bottomLeftLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.next_step_btn, "field 'nextStepBtn' and method 'onClick'");
    target.nextStepBtn = finder.castView(view, R.id.next_step_btn, "field 'nextStepBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind assigned, in the same order. The click listeners set on the views
   * are not removed here.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.frameContentLl = null;
    target.searchKeywordEt = null;
    target.showScanbarIv = null;
    target.flMyContainer = null;
    target.scanBar = null;
    target.toggleFlashlight = null;
    target.btnCloseScan = null;
    target.startLoc = null;
    target.tvTotalHint = null;
    target.itemCountTv = null;
    target.ivUp = null;
    target.selectItemBottom = null;
    target.bottomLeftLl = null;
    target.nextStepBtn = null;
  }
}
