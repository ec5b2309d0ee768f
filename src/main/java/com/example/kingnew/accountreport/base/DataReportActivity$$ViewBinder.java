/*
 * Connects DataReportActivity to its layout: finds each view by id, stores it in the activity
 * field of the same name, and sends clicks on selected views to the activity's onClick. bind looks
 * up every required view in turn, casts it to the field's declared type and, for clickable views,
 * installs a debounced listener that calls target.onClick. unbind sets every bound field back to
 * null. bind must run before the activity reads any bound field, and the fields stay usable only
 * until unbind runs.
 */
package com.example.kingnew.accountreport.base;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.kingnew.R;

/**
 * The type parameter lets the same binder serve DataReportActivity or any subclass of it, since it
 * only touches package-visible fields and the public onClick.
 */
public class DataReportActivity$$ViewBinder<T extends com.example.kingnew.accountreport.base.DataReportActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a missing id throws and stops binding at that point.
   * Fields later in the sequence then stay unassigned. The quoted description names the field,
   * plus the method when one is wired, and appears in that error.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup: it holds the found view long enough to cast it and,
    // for clickable views, to attach the listener.
    View view;
    // The action bar row is clickable; onClick treats it like the mask and closes the intro
    // overlay.
    view = finder.findRequiredView(source, R.id.action_bar_rl, "field 'actionBarRl' and method 'onClick'");
    target.actionBarRl = finder.castView(view, R.id.action_bar_rl, "field 'actionBarRl'");
    // Each clickable view gets its own DebouncingOnClickListener, which drops rapid repeat taps.
    // Every one of them forwards to the single onClick, which switches on the view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    // The back button goes through the same shared onClick path rather than a dedicated handler.
    view = finder.findRequiredView(source, R.id.id_btnback, "field 'idBtnback' and method 'onClick'");
    target.idBtnback = finder.castView(view, R.id.id_btnback, "field 'idBtnback'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    // Views with no method in the description are only stored; their behaviour comes from watchers
    // and listeners the activity attaches later.
    view = finder.findRequiredView(source, R.id.store_name_et, "field 'storeNameEt'");
    target.storeNameEt = finder.castView(view, R.id.store_name_et, "field 'storeNameEt'");
    view = finder.findRequiredView(source, R.id.unit_name_et, "field 'unitNameEt'");
    target.unitNameEt = finder.castView(view, R.id.unit_name_et, "field 'unitNameEt'");
    view = finder.findRequiredView(source, R.id.social_idno_et, "field 'socialIdnoEt'");
    target.socialIdnoEt = finder.castView(view, R.id.social_idno_et, "field 'socialIdnoEt'");
    view = finder.findRequiredView(source, R.id.business_license_et, "field 'businessLicenseEt'");
    target.businessLicenseEt = finder.castView(view, R.id.business_license_et, "field 'businessLicenseEt'");
    view = finder.findRequiredView(source, R.id.secret_key_et, "field 'secretKeyEt'");
    target.secretKeyEt = finder.castView(view, R.id.secret_key_et, "field 'secretKeyEt'");
    view = finder.findRequiredView(source, R.id.sub_unit_name_et, "field 'subUnitNameEt'");
    target.subUnitNameEt = finder.castView(view, R.id.sub_unit_name_et, "field 'subUnitNameEt'");
    view = finder.findRequiredView(source, R.id.sub_social_idno_et, "field 'subSocialIdnoEt'");
    target.subSocialIdnoEt = finder.castView(view, R.id.sub_social_idno_et, "field 'subSocialIdnoEt'");
    view = finder.findRequiredView(source, R.id.report_cycle_spinner, "field 'reportCycleSpinner'");
    target.reportCycleSpinner = finder.castView(view, R.id.report_cycle_spinner, "field 'reportCycleSpinner'");
    // The rules icon, the date label and the SMS toggle are all clickable. onClick has no case for
    // the SMS toggle, so its tap falls to the default branch, and its checked state is read only
    // when saving.
    view = finder.findRequiredView(source, R.id.report_rules_ic, "field 'reportRulesIc' and method 'onClick'");
    target.reportRulesIc = finder.castView(view, R.id.report_rules_ic, "field 'reportRulesIc'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.report_date_tv, "field 'reportDateTv' and method 'onClick'");
    target.reportDateTv = finder.castView(view, R.id.report_date_tv, "field 'reportDateTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.send_toggle_btn, "field 'sendToggleBtn' and method 'onClick'");
    target.sendToggleBtn = finder.castView(view, R.id.send_toggle_btn, "field 'sendToggleBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.send_SMS_Layout, "field 'sendSMSLayout'");
    target.sendSMSLayout = finder.castView(view, R.id.send_SMS_Layout, "field 'sendSMSLayout'");
    view = finder.findRequiredView(source, R.id.report_ll, "field 'reportLl'");
    target.reportLl = finder.castView(view, R.id.report_ll, "field 'reportLl'");
    view = finder.findRequiredView(source, R.id.ic_seal_review, "field 'icSealReview'");
    target.icSealReview = finder.castView(view, R.id.ic_seal_review, "field 'icSealReview'");
    view = finder.findRequiredView(source, R.id.ScrollView_ll, "field 'ScrollViewLl'");
    target.ScrollViewLl = finder.castView(view, R.id.ScrollView_ll, "field 'ScrollViewLl'");
    // The save button's click starts validation and the save request in the activity.
    view = finder.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = finder.castView(view, R.id.save_btn, "field 'saveBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    // The period text, arrow icon and row further down all forward to onClick, which opens the
    // same spinner for any of the three.
    view = finder.findRequiredView(source, R.id.report_cycle_text, "field 'reportCycleText' and method 'onClick'");
    target.reportCycleText = finder.castView(view, R.id.report_cycle_text, "field 'reportCycleText'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.report_cycle_iv, "field 'reportCycleIv' and method 'onClick'");
    target.reportCycleIv = finder.castView(view, R.id.report_cycle_iv, "field 'reportCycleIv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.getkey_way_tv, "field 'getkeyWayTv'");
    target.getkeyWayTv = finder.castView(view, R.id.getkey_way_tv, "field 'getkeyWayTv'");
    view = finder.findRequiredView(source, R.id.chooseType_list, "field 'chooseTypeList'");
    target.chooseTypeList = finder.castView(view, R.id.chooseType_list, "field 'chooseTypeList'");
    // otherV is declared as a plain View, so it is assigned directly without castView.
    view = finder.findRequiredView(source, R.id.other_v, "field 'otherV'");
    target.otherV = view;
    // selectPopLl is the search result popup that the activity later moves between the two select
    // containers.
    view = finder.findRequiredView(source, R.id.select_pop_ll, "field 'selectPopLl'");
    target.selectPopLl = finder.castView(view, R.id.select_pop_ll, "field 'selectPopLl'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.report_cycle_rl, "field 'reportCycleRl' and method 'onClick'");
    target.reportCycleRl = finder.castView(view, R.id.report_cycle_rl, "field 'reportCycleRl'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.select_container_1, "field 'selectContainer1'");
    target.selectContainer1 = finder.castView(view, R.id.select_container_1, "field 'selectContainer1'");
    view = finder.findRequiredView(source, R.id.select_container_2, "field 'selectContainer2'");
    target.selectContainer2 = finder.castView(view, R.id.select_container_2, "field 'selectContainer2'");
    view = finder.findRequiredView(source, R.id.report_help_btn, "field 'reportHelpBtn' and method 'onClick'");
    target.reportHelpBtn = finder.castView(view, R.id.report_help_btn, "field 'reportHelpBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    // A tap on the intro mask closes it and stores a flag so it is not shown again.
    view = finder.findRequiredView(source, R.id.mask_rl, "field 'maskRl' and method 'onClick'");
    target.maskRl = finder.castView(view, R.id.mask_rl, "field 'maskRl'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    // The auto and manual toggles are bound without click handlers; taps on their rows are routed
    // through onClick, which flips the toggle, and the activity's checked listeners keep the pair
    // exclusive.
    view = finder.findRequiredView(source, R.id.auto_report_toggle_btn, "field 'autoReportToggleBtn'");
    target.autoReportToggleBtn = finder.castView(view, R.id.auto_report_toggle_btn, "field 'autoReportToggleBtn'");
    view = finder.findRequiredView(source, R.id.auto_report_rl, "field 'autoReportRl' and method 'onClick'");
    target.autoReportRl = finder.castView(view, R.id.auto_report_rl, "field 'autoReportRl'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.manual_report_toggle_btn, "field 'manualReportToggleBtn'");
    target.manualReportToggleBtn = finder.castView(view, R.id.manual_report_toggle_btn, "field 'manualReportToggleBtn'");
    view = finder.findRequiredView(source, R.id.manual_report_rl, "field 'manualReportRl' and method 'onClick'");
    target.manualReportRl = finder.castView(view, R.id.manual_report_rl, "field 'manualReportRl'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    // isChainTb is a custom toggle; the activity registers itself as its listener to switch
    // between single and chain layouts.
    view = finder.findRequiredView(source, R.id.is_chain_tb, "field 'isChainTb'");
    target.isChainTb = finder.castView(view, R.id.is_chain_tb, "field 'isChainTb'");
    view = finder.findRequiredView(source, R.id.business_license_tv, "field 'businessLicenseTv'");
    target.businessLicenseTv = finder.castView(view, R.id.business_license_tv, "field 'businessLicenseTv'");
    // The create-key label is clickable and triggers the signing key request.
    view = finder.findRequiredView(source, R.id.create_key_tv, "field 'createKeyTv' and method 'onClick'");
    target.createKeyTv = finder.castView(view, R.id.create_key_tv, "field 'createKeyTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.unit_name_tv, "field 'unitNameTv'");
    target.unitNameTv = finder.castView(view, R.id.unit_name_tv, "field 'unitNameTv'");
    view = finder.findRequiredView(source, R.id.social_id_no_tv, "field 'socialIdNoTv'");
    target.socialIdNoTv = finder.castView(view, R.id.social_id_no_tv, "field 'socialIdNoTv'");
    view = finder.findRequiredView(source, R.id.business_license_title_tv, "field 'businessLicenseTitleTv'");
    target.businessLicenseTitleTv = finder.castView(view, R.id.business_license_title_tv, "field 'businessLicenseTitleTv'");
    view = finder.findRequiredView(source, R.id.sub_social_id_no_ll, "field 'subSocialIdNoLl'");
    target.subSocialIdNoLl = finder.castView(view, R.id.sub_social_id_no_ll, "field 'subSocialIdNoLl'");
    view = finder.findRequiredView(source, R.id.sub_unit_name_ll, "field 'subUnitNameLl'");
    target.subUnitNameLl = finder.castView(view, R.id.sub_unit_name_ll, "field 'subUnitNameLl'");
  }

  /**
   * Clears each field assigned in bind so the activity no longer holds these views; the listeners
   * set in bind are not removed here.
   */
  @Override
  public void unbind(T target) {
    target.actionBarRl = null;
    target.idBtnback = null;
    target.storeNameEt = null;
    target.unitNameEt = null;
    target.socialIdnoEt = null;
    target.businessLicenseEt = null;
    target.secretKeyEt = null;
    target.subUnitNameEt = null;
    target.subSocialIdnoEt = null;
    target.reportCycleSpinner = null;
    target.reportRulesIc = null;
    target.reportDateTv = null;
    target.sendToggleBtn = null;
    target.sendSMSLayout = null;
    target.reportLl = null;
    target.icSealReview = null;
    target.ScrollViewLl = null;
    target.saveBtn = null;
    target.reportCycleText = null;
    target.reportCycleIv = null;
    target.getkeyWayTv = null;
    target.chooseTypeList = null;
    target.otherV = null;
    target.selectPopLl = null;
    target.title = null;
    target.reportCycleRl = null;
    target.selectContainer1 = null;
    target.selectContainer2 = null;
    target.reportHelpBtn = null;
    target.maskRl = null;
    target.autoReportToggleBtn = null;
    target.autoReportRl = null;
    target.manualReportToggleBtn = null;
    target.manualReportRl = null;
    target.isChainTb = null;
    target.businessLicenseTv = null;
    target.createKeyTv = null;
    target.unitNameTv = null;
    target.socialIdNoTv = null;
    target.businessLicenseTitleTv = null;
    target.subSocialIdNoLl = null;
    target.subUnitNameLl = null;
  }
}
