/*
 * Connects a SupplierAddActivity instance to its inflated layout. bind looks up each view by
 * resource id through the ButterKnife Finder, casts it to the field's declared type and stores it
 * on the target. For seven of those views it also installs a debouncing click listener that
 * forwards to target.onClick. unbind sets the same fields back to null, so the activity stops
 * holding references to the views. bind must run after the layout has been set, because every
 * lookup is a required one and fails when its id is absent from the view tree.
 */
package com.example.kingnew.basis.supplier;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.kingnew.R;
import com.example.kingnew.myview.ClearableEditText;
import com.example.kingnew.myview.CustomToggleButton;
import com.example.kingnew.myview.TypeItemView;

/**
 * Generic over T, so one binder also serves any subclass of SupplierAddActivity. It writes the
 * target's package-private fields directly, which only works from the same package.
 */
public class SupplierAddActivity$$ViewBinder<T extends SupplierAddActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// Holds the current view only for lookups that are both a field and a click target, so the
		// listener is attached to the same instance stored in the field.
		View view;
		// The description names both the field and onClick, because this one id serves two
		// bindings.
		view = (View) finder
				.findRequiredView(
                        source,
                        R.id.back_btn,
                        "field 'backBtn' and method 'onClick'");
		// castView checks the found view against Button. A layout that puts another widget type
		// under this id fails here, with the field named in the error.
		target.backBtn =
                (Button) finder.castView(view, R.id.back_btn,
                        "field 'backBtn'");
		// The debouncing listener ignores further clicks from any debounced view until the main
		// thread has run its next posted task. A fast double tap therefore reaches onClick only
		// once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// Every debounced view routes to the single onClick on the activity, which tells
				// them apart by view id.
				target.onClick(v);
			}
		});
		// Views that are only fields are found and cast inline, without passing through the shared
		// view variable.
		target.nameTv =
                (ClearableEditText) finder.castView((View) finder
                                .findRequiredView(
                                        source,
                                        R.id.name_tv,
                                        "field 'nameTv'"),
                        R.id.name_tv,
                        "field 'nameTv'");
		target.contactName =
                (ClearableEditText) finder.castView((View) finder
                                .findRequiredView(
                                        source,
                                        R.id.contact_name,
                                        "field 'contactName'"),
                        R.id.contact_name,
                        "field 'contactName'");
		target.telphoneTv =
                (ClearableEditText) finder.castView((View) finder
                                .findRequiredView(
                                        source,
                                        R.id.telphone_tv,
                                        "field 'telphoneTv'"),
                        R.id.telphone_tv,
                        "field 'telphoneTv'");
		target.addBytongxunBtn =
                (RelativeLayout) finder.castView((View) finder
                                .findRequiredView(
                                        source,
                                        R.id.add_bytongxun_btn,
                                        "field 'addBytongxunBtn'"),
                        R.id.add_bytongxun_btn,
                        "field 'addBytongxunBtn'");
		target.addBytongxun1Btn =
                (Button) finder.castView((View) finder
                                .findRequiredView(
                                        source,
                                        R.id.add_bytongxun1_btn,
                                        "field 'addBytongxun1Btn'"),
                        R.id.add_bytongxun1_btn,
                        "field 'addBytongxun1Btn'");
		target.cityselectTv =
                (EditText) finder.castView((View) finder
                                .findRequiredView(
                                        source,
                                        R.id.cityselect_tv,
                                        "field 'cityselectTv'"),
                        R.id.cityselect_tv,
                        "field 'cityselectTv'");
		target.selectplaceLl =
                (LinearLayout) finder.castView((View) finder
                                .findRequiredView(
                                        source,
                                        R.id.selectplace_ll,
                                        "field 'selectplaceLl'"),
                        R.id.selectplace_ll,
                        "field 'selectplaceLl'");
		target.districtTv =
                (EditText) finder.castView((View) finder
                                .findRequiredView(
                                        source,
                                        R.id.district_tv,
                                        "field 'districtTv'"),
                        R.id.district_tv,
                        "field 'districtTv'");
		target.districtSelectLl =
                (LinearLayout) finder.castView((View) finder
                                .findRequiredView(
                                        source,
                                        R.id.district_select_ll,
                                        "field 'districtSelectLl'"),
                        R.id.district_select_ll,
                        "field 'districtSelectLl'");
		target.street1Tv =
                (ClearableEditText) finder.castView((View) finder
                                .findRequiredView(
                                        source,
                                        R.id.street1_tv,
                                        "field 'street1Tv'"),
                        R.id.street1_tv,
                        "field 'street1Tv'");
		target.commentsTv =
                (ClearableEditText) finder.castView((View) finder
                                .findRequiredView(
                                        source,
                                        R.id.comments_tv,
                                        "field 'commentsTv'"),
                        R.id.comments_tv,
                        "field 'commentsTv'");
		target.creditCodeEt =
                (ClearableEditText) finder.castView((View) finder
                                .findRequiredView(
                                        source,
                                        R.id.credit_code_et,
                                        "field 'creditCodeEt'"),
                        R.id.credit_code_et,
                        "field 'creditCodeEt'");
		// The toggle is cast to the custom CustomToggleButton type, so the layout must use that
		// class under supplier_tg_btn or binding fails.
		target.supplierTgBtn =
                (CustomToggleButton) finder.castView((View) finder
                                .findRequiredView(
                                        source,
                                        R.id.supplier_tg_btn,
                                        "field 'supplierTgBtn'"),
                        R.id.supplier_tg_btn,
                        "field 'supplierTgBtn'");
		// Save, save-and-add, the two license type items, the outer area and the popup container
		// follow the same find, cast and listen sequence as the back button.
		view = (View) finder
				.findRequiredView(
                        source,
                        R.id.save_btn,
                        "field 'saveBtn' and method 'onClick'");
		target.saveBtn =
                (Button) finder.castView(view, R.id.save_btn,
                        "field 'saveBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = (View) finder
				.findRequiredView(
                        source,
                        R.id.save_and_add_btn,
                        "field 'saveAndAddBtn' and method 'onClick'");
		target.saveAndAddBtn =
                (Button) finder.castView(view,
                        R.id.save_and_add_btn,
                        "field 'saveAndAddBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.actionbarTitle =
                (TextView) finder.castView((View) finder
                                .findRequiredView(
                                        source,
                                        R.id.actionbar_title,
                                        "field 'actionbarTitle'"),
                        R.id.actionbar_title,
                        "field 'actionbarTitle'");
		target.disableTipTv =
                (TextView) finder.castView((View) finder
                                .findRequiredView(
                                        source,
                                        R.id.disable_tip_tv,
                                        "field 'disableTipTv'"),
                        R.id.disable_tip_tv,
                        "field 'disableTipTv'");
		target.enableLl =
                (RelativeLayout) finder.castView((View) finder
                                .findRequiredView(
                                        source,
                                        R.id.enable_ll,
                                        "field 'enableLl'"),
                        R.id.enable_ll,
                        "field 'enableLl'");
		target.deleteBtn =
                (Button) finder.castView((View) finder
                                .findRequiredView(
                                        source,
                                        R.id.delete_btn,
                                        "field 'deleteBtn'"),
                        R.id.delete_btn,
                        "field 'deleteBtn'");
		target.businessLicenseEt =
                (ClearableEditText) finder.castView((View) finder
                                .findRequiredView(
                                        source,
                                        R.id.business_license_et,
                                        "field 'businessLicenseEt'"),
                        R.id.business_license_et,
                        "field 'businessLicenseEt'");
		// The two license type rows are TypeItemView instances that act both as fields, whose
		// selection state the activity reads, and as click targets.
		view = (View) finder
				.findRequiredView(
                        source,
                        R.id.operate_type_view,
                        "field 'operateTypeView' and method 'onClick'");
		target.operateTypeView =
                (TypeItemView) finder.castView(
                        view,
                        R.id.operate_type_view,
                        "field 'operateTypeView'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = (View) finder
				.findRequiredView(
                        source,
                        R.id.product_type_view,
                        "field 'productTypeView' and method 'onClick'");
		target.productTypeView =
                (TypeItemView) finder.castView(
                        view,
                        R.id.product_type_view,
                        "field 'productTypeView'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.businessLicenseTextTv =
                (TextView) finder.castView((View) finder
                                .findRequiredView(
                                        source,
                                        R.id.business_license_text_tv,
                                        "field 'businessLicenseTextTv'"),
                        R.id.business_license_text_tv,
                        "field 'businessLicenseTextTv'");
		target.businessLicenseTv =
                (TextView) finder.castView((View) finder
                                .findRequiredView(
                                        source,
                                        R.id.business_license_tv,
                                        "field 'businessLicenseTv'"),
                        R.id.business_license_tv,
                        "field 'businessLicenseTv'");
		// The company search results list is bound as a RecyclerView. The activity attaches its
		// layout manager and adapter after binding.
		target.chooseTypeList =
                (RecyclerView) finder.castView((View) finder
                                .findRequiredView(
                                        source,
                                        R.id.choose_type_list,
                                        "field 'chooseTypeList'"),
                        R.id.choose_type_list,
                        "field 'chooseTypeList'");
		view = (View) finder
				.findRequiredView(
                        source,
                        R.id.other_view,
                        "field 'otherView' and method 'onClick'");
		// otherView is declared as a plain View, so it is stored without a castView check.
		target.otherView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = (View) finder
				.findRequiredView(
                        source,
                        R.id.select_pop_ll,
                        "field 'selectPopLl' and method 'onClick'");
		target.selectPopLl =
                (LinearLayout) finder.castView(view,
                        R.id.select_pop_ll,
                        "field 'selectPopLl'");
		// Clicks on the popup container itself also reach onClick, which hides the popup.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.backBtn = null;
		target.nameTv = null;
		target.contactName = null;
		target.telphoneTv = null;
		target.addBytongxunBtn = null;
		target.addBytongxun1Btn = null;
		target.cityselectTv = null;
		target.selectplaceLl = null;
		target.districtTv = null;
		target.districtSelectLl = null;
		target.street1Tv = null;
		target.commentsTv = null;
		target.creditCodeEt = null;
		target.supplierTgBtn = null;
		target.saveBtn = null;
		target.saveAndAddBtn = null;
		target.actionbarTitle = null;
		target.disableTipTv = null;
		target.enableLl = null;
		target.deleteBtn = null;
		target.businessLicenseEt = null;
		target.operateTypeView = null;
		target.productTypeView = null;
		target.businessLicenseTextTv = null;
		target.businessLicenseTv = null;
		target.chooseTypeList = null;
		target.otherView = null;
		target.selectPopLl = null;
	}
}
