/*
 * Binds the nine view fields of GoodsSelectTransferStep2Activity to views found by resource id in
 * the given source, and clears them again on unbind.
 */
package com.example.kingnew.repertory.transfer;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.example.kingnew.R;

public class GoodsSelectTransferStep2Activity$$ViewBinder<T extends GoodsSelectTransferStep2Activity> implements ViewBinder<T> {
  /**
   * Each field is looked up with findRequiredView, which fails with the quoted field description
   * if the id is absent from the layout; castView then converts the view to the field's declared
   * type.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.goositem_list_search, "field 'searchKeywordEt'");
    target.searchKeywordEt = finder.castView(view, R.id.goositem_list_search, "field 'searchKeywordEt'");
    view = finder.findRequiredView(source, R.id.goodsitem_list_rv, "field 'goodsitemListRv'");
    target.goodsitemListRv = finder.castView(view, R.id.goodsitem_list_rv, "field 'goodsitemListRv'");
    view = finder.findRequiredView(source, R.id.content_fl, "field 'contentFL'");
    target.contentFL = finder.castView(view, R.id.content_fl, "field 'contentFL'");
    view = finder.findRequiredView(source, R.id.layout_goodsitemselect2, "field 'wholeLayout'");
    target.wholeLayout = finder.castView(view, R.id.layout_goodsitemselect2, "field 'wholeLayout'");
    view = finder.findRequiredView(source, R.id.no_data_iv, "field 'noDataIv'");
    target.noDataIv = finder.castView(view, R.id.no_data_iv, "field 'noDataIv'");
    view = finder.findRequiredView(source, R.id.action_bar, "field 'actionBar'");
    // actionBar is declared as a plain View, so it is assigned without castView.
    target.actionBar = view;
    view = finder.findRequiredView(source, R.id.tip_tv, "field 'tipTv'");
    target.tipTv = finder.castView(view, R.id.tip_tv, "field 'tipTv'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
  }

  /**
   * Nulls every bound field so the activity no longer references its views after unbinding; the
   * fields stay unusable until bind runs again.
   */
  @Override public void unbind(T target) {
    target.backBtn = null;
    target.searchKeywordEt = null;
    target.goodsitemListRv = null;
    target.contentFL = null;
    target.wholeLayout = null;
    target.noDataIv = null;
    target.actionBar = null;
    target.tipTv = null;
    target.refreshLayout = null;
  }
}
