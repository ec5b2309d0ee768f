/*
 * Attaches the thirteen view fields of CropSelectActivity to views looked up by id in the given
 * source, and detaches them again. bind fetches each id with findRequiredView, which fails with an
 * error naming the field when the layout lacks that id. castView then converts the view to the
 * field's declared type. The two plain View fields skip the cast. unbind sets every field bound
 * here back to null, so the activity no longer holds references to the views after it is unbound.
 */
package com.example.kingnew.basis.customer;

import android.view.View;

import butterknife.ButterKnife;

import com.example.kingnew.R;

public class CropSelectActivity$$ViewBinder<T extends CropSelectActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Both source and target are supplied by ButterKnife.bind; the activity calls it right after
   * setContentView, so every id below must exist in activity_crop_select.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.listRv = finder.castView(finder.<View>findRequiredView(source, R.id.list_rv, "field 'listRv'"), R.id.list_rv, "field 'listRv'");
    target.noDataIv = finder.castView(finder.<View>findRequiredView(source, R.id.no_data_iv, "field 'noDataIv'"), R.id.no_data_iv, "field 'noDataIv'");
    target.searchBarLl = finder.castView(finder.<View>findRequiredView(source, R.id.search_bar_ll, "field 'searchBarLl'"), R.id.search_bar_ll, "field 'searchBarLl'");
    target.fragmentContainer = finder.castView(finder.<View>findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer'"), R.id.fragment_container, "field 'fragmentContainer'");
    target.mainContentBg = finder.castView(finder.<View>findRequiredView(source, R.id.main_content_bg, "field 'mainContentBg'"), R.id.main_content_bg, "field 'mainContentBg'");
    target.comCropTv = finder.castView(finder.<View>findRequiredView(source, R.id.com_crop_tv, "field 'comCropTv'"), R.id.com_crop_tv, "field 'comCropTv'");
    target.comCropFl = finder.castView(finder.<View>findRequiredView(source, R.id.com_crop_fl, "field 'comCropFl'"), R.id.com_crop_fl, "field 'comCropFl'");
    target.fromFormTv = finder.castView(finder.<View>findRequiredView(source, R.id.from_form_tv, "field 'fromFormTv'"), R.id.from_form_tv, "field 'fromFormTv'");
    target.subListRv = finder.castView(finder.<View>findRequiredView(source, R.id.sub_list_rv, "field 'subListRv'"), R.id.sub_list_rv, "field 'subListRv'");
    target.searchCropFl = finder.castView(finder.<View>findRequiredView(source, R.id.search_crop_fl, "field 'searchCropFl'"), R.id.search_crop_fl, "field 'searchCropFl'");
    target.searchFl = finder.castView(finder.<View>findRequiredView(source, R.id.search_fl, "field 'searchFl'"), R.id.search_fl, "field 'searchFl'");
    // These two fields are declared as plain View, so the found view is assigned directly without
    // castView.
    target.hasComCropView = finder.findRequiredView(source, R.id.has_com_crop_view, "field 'hasComCropView'");
    target.noComCropView = finder.findRequiredView(source, R.id.no_com_crop_view, "field 'noComCropView'");
  }

  /**
   * Clears the same thirteen fields that bind sets; any field added to bind needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.listRv = null;
    target.noDataIv = null;
    target.searchBarLl = null;
    target.fragmentContainer = null;
    target.mainContentBg = null;
    target.comCropTv = null;
    target.comCropFl = null;
    target.fromFormTv = null;
    target.subListRv = null;
    target.searchCropFl = null;
    target.searchFl = null;
    target.hasComCropView = null;
    target.noComCropView = null;
  }
}
