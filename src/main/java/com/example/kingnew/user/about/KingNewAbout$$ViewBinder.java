/*
 * Connects KingNewAbout's annotated fields to the views in its layout and sends clicks to its
 * onClick. bind looks up each id with findRequiredView, casts the result to the field's type, and
 * on five views installs a DebouncingOnClickListener. That listener ignores rapid repeat taps and
 * calls target.onClick, which then switches on the view id. unbind clears the nine fields that
 * bind set; it leaves the click listeners on the views.
 */
package com.example.kingnew.user.about;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.kingnew.R;

public class KingNewAbout$$ViewBinder<T extends KingNewAbout> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field or method the id serves, so an error for a
        // missing view points to what needed it.
        view = (View) finder.findRequiredView(source, R.id.version_code_tv, "field 'versionCodeTv'");
        target.versionCodeTv = (TextView) finder.castView(view, R.id.version_code_tv, "field 'versionCodeTv'");
        // This id both fills a field and takes a click handler, which is why its description names
        // the field and the onClick method.
        view = (View) finder.findRequiredView(source, R.id.introduced_function_ll, "field 'introducedFunctionLl' and method 'onClick'");
        target.introducedFunctionLl = (LinearLayout) finder.castView(view, R.id.introduced_function_ll, "field 'introducedFunctionLl'");
        // Every click listener here forwards to the same target.onClick. The activity tells the
        // views apart by id, so any new clickable id also needs a case there.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Fields typed plain View are assigned directly, since no cast is needed.
        view = (View) finder.findRequiredView(source, R.id.introduced_function_view, "field 'introducedFunctionView'");
        target.introducedFunctionView = (View) view;
        view = (View) finder.findRequiredView(source, R.id.user_protocol_ll, "field 'userProtocolLl' and method 'onClick'");
        target.userProtocolLl = (LinearLayout) finder.castView(view, R.id.user_protocol_ll, "field 'userProtocolLl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.call_tv, "field 'callTv' and method 'onClick'");
        target.callTv = (TextView) finder.castView(view, R.id.call_tv, "field 'callTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The call row and its divider are bound without listeners; only the number text inside
        // the row is clickable.
        view = (View) finder.findRequiredView(source, R.id.call_ll, "field 'callLl'");
        target.callLl = (LinearLayout) finder.castView(view, R.id.call_ll, "field 'callLl'");
        view = (View) finder.findRequiredView(source, R.id.call_view, "field 'callView'");
        target.callView = (View) view;
        view = (View) finder.findRequiredView(source, R.id.update_tip_tv, "field 'updateTipTv'");
        target.updateTipTv = (TextView) finder.castView(view, R.id.update_tip_tv, "field 'updateTipTv'");
        view = (View) finder.findRequiredView(source, R.id.update_version_ll, "field 'updateVersionLl' and method 'onClick'");
        target.updateVersionLl = (LinearLayout) finder.castView(view, R.id.update_version_ll, "field 'updateVersionLl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // back_btn has no field, only a click handler, so unbind has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.back_btn, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Each field set in bind is nulled here so the activity no longer holds the views after
        // unbinding.
        target.versionCodeTv = null;
        target.introducedFunctionLl = null;
        target.introducedFunctionView = null;
        target.userProtocolLl = null;
        target.callTv = null;
        target.callLl = null;
        target.callView = null;
        target.updateTipTv = null;
        target.updateVersionLl = null;
    }
}
