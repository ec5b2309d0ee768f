/*
 * Connects the view fields of GoodsOutPackageBaseActivity to the views of its layout as
 * ButterKnife's binder for that class. bind looks up each id in source through the finder, casts
 * the view to the field's type and stores it on target. Seven views get a
 * DebouncingOnClickListener that forwards to target.onViewClicked, which then acts on the view's
 * id: the collapse label, decrease, increase, cancel, confirm and both top spaces. unbind sets the
 * fields back to null so that target keeps no reference to the views.
 */
package com.example.kingnew.goodsout.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.kingnew.R;

/**
 * Generic in T, so the same binder serves GoodsOutPackageBaseActivity and any subclass; it writes
 * the package-private fields directly, which needs this class in the same package.
 */
public class GoodsOutPackageBaseActivity$$ViewBinder<T extends GoodsOutPackageBaseActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; the click listeners capture target, not view, so
        // the reuse does not affect them.
        View view;
        // findRequiredView searches source for the id; the quoted text names the field in the
        // error raised when the layout lacks that id.
        view = (View) finder.findRequiredView(source, R.id.goods_package_name_tv, "field 'goodsPackageNameTv'");
        // castView converts the found view to the field's type and reports the same description if
        // the types do not match.
        target.goodsPackageNameTv = (TextView) finder.castView(view, R.id.goods_package_name_tv, "field 'goodsPackageNameTv'");
        // The description names both the field and onViewClicked because this view also gets a
        // click listener.
        view = (View) finder.findRequiredView(source, R.id.collapse_tv, "field 'collapseTv' and method 'onViewClicked'");
        target.collapseTv = (TextView) finder.castView(view, R.id.collapse_tv, "field 'collapseTv'");
        // DebouncingOnClickListener drops extra clicks that arrive before the first one is
        // handled, so a quick double tap calls onViewClicked once; the clicked view is passed on
        // so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.goods_package_item_rv, "field 'goodsPackageItemRv'");
        // This RecyclerView is later handed to RecyclerViewBinder.setup in initRecyclerView.
        target.goodsPackageItemRv = (RecyclerView) finder.castView(view, R.id.goods_package_item_rv, "field 'goodsPackageItemRv'");
        view = (View) finder.findRequiredView(source, R.id.package_out_return_tv, "field 'packageOutReturnTv'");
        target.packageOutReturnTv = (TextView) finder.castView(view, R.id.package_out_return_tv, "field 'packageOutReturnTv'");
        view = (View) finder.findRequiredView(source, R.id.package_quantity_tv, "field 'packageQuantityTv'");
        target.packageQuantityTv = (TextView) finder.castView(view, R.id.package_quantity_tv, "field 'packageQuantityTv'");
        // The decrease, increase, cancel and confirm views and both top spaces are wired the same
        // way as the collapse label.
        view = (View) finder.findRequiredView(source, R.id.package_decrease_tv, "field 'packageDecreaseTv' and method 'onViewClicked'");
        target.packageDecreaseTv = (TextView) finder.castView(view, R.id.package_decrease_tv, "field 'packageDecreaseTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The count and return-price fields are bound but get no listener here.
        view = (View) finder.findRequiredView(source, R.id.package_count_et, "field 'packageCountEt'");
        target.packageCountEt = (EditText) finder.castView(view, R.id.package_count_et, "field 'packageCountEt'");
        view = (View) finder.findRequiredView(source, R.id.package_increase_tv, "field 'packageIncreaseTv' and method 'onViewClicked'");
        target.packageIncreaseTv = (TextView) finder.castView(view, R.id.package_increase_tv, "field 'packageIncreaseTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.package_count_edit_rl, "field 'packageCountEditRl'");
        target.packageCountEditRl = (RelativeLayout) finder.castView(view, R.id.package_count_edit_rl, "field 'packageCountEditRl'");
        view = (View) finder.findRequiredView(source, R.id.package_count_tv, "field 'packageCountTv'");
        target.packageCountTv = (TextView) finder.castView(view, R.id.package_count_tv, "field 'packageCountTv'");
        view = (View) finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onViewClicked'");
        target.cancelBtn = (Button) finder.castView(view, R.id.cancel_btn, "field 'cancelBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onViewClicked'");
        target.confirmBtn = (Button) finder.castView(view, R.id.confirm_btn, "field 'confirmBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // btnLl, contentLl and titleLl are only bound; no click handling is attached to them.
        view = (View) finder.findRequiredView(source, R.id.btn_ll, "field 'btnLl'");
        target.btnLl = (LinearLayout) finder.castView(view, R.id.btn_ll, "field 'btnLl'");
        view = (View) finder.findRequiredView(source, R.id.content_ll, "field 'contentLl'");
        target.contentLl = (LinearLayout) finder.castView(view, R.id.content_ll, "field 'contentLl'");
        view = (View) finder.findRequiredView(source, R.id.package_out_return_price_et, "field 'packageOutReturnPriceEt'");
        target.packageOutReturnPriceEt = (EditText) finder.castView(view, R.id.package_out_return_price_et, "field 'packageOutReturnPriceEt'");
        view = (View) finder.findRequiredView(source, R.id.total_amount_tv, "field 'totalAmountTv'");
        target.totalAmountTv = (TextView) finder.castView(view, R.id.total_amount_tv, "field 'totalAmountTv'");
        // The top spaces and the divider are stored without castView because their fields are
        // declared as plain View.
        view = (View) finder.findRequiredView(source, R.id.top_space_1, "field 'topSpace1' and method 'onViewClicked'");
        target.topSpace1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.top_space_2, "field 'topSpace2' and method 'onViewClicked'");
        target.topSpace2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.title_ll, "field 'titleLl'");
        target.titleLl = (LinearLayout) finder.castView(view, R.id.title_ll, "field 'titleLl'");
        view = (View) finder.findRequiredView(source, R.id.divider, "field 'divider'");
        target.divider = view;
        view = (View) finder.findRequiredView(source, R.id.collapse_space, "field 'collapseSpace'");
        // The three Space fields are the ones setCollapsed shows and hides to switch the title
        // layout.
        target.collapseSpace = (Space) finder.castView(view, R.id.collapse_space, "field 'collapseSpace'");
        view = (View) finder.findRequiredView(source, R.id.title_space_left, "field 'titleSpaceLeft'");
        target.titleSpaceLeft = (Space) finder.castView(view, R.id.title_space_left, "field 'titleSpaceLeft'");
        view = (View) finder.findRequiredView(source, R.id.title_space_right, "field 'titleSpaceRight'");
        target.titleSpaceRight = (Space) finder.castView(view, R.id.title_space_right, "field 'titleSpaceRight'");
    }

    /**
     * Sets back to null every field that bind assigned; the click listeners stay on the views
     * themselves.
     */
    @Override
    public void unbind(T target) {
        target.goodsPackageNameTv = null;
        target.collapseTv = null;
        target.goodsPackageItemRv = null;
        target.packageOutReturnTv = null;
        target.packageQuantityTv = null;
        target.packageDecreaseTv = null;
        target.packageCountEt = null;
        target.packageIncreaseTv = null;
        target.packageCountEditRl = null;
        target.packageCountTv = null;
        target.cancelBtn = null;
        target.confirmBtn = null;
        target.btnLl = null;
        target.contentLl = null;
        target.packageOutReturnPriceEt = null;
        target.totalAmountTv = null;
        target.topSpace1 = null;
        target.topSpace2 = null;
        target.titleLl = null;
        target.divider = null;
        target.collapseSpace = null;
        target.titleSpaceLeft = null;
        target.titleSpaceRight = null;
    }
}
