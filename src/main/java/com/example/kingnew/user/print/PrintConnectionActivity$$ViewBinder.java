/*
 * Butter Knife view binder for PrintConnectionActivity. bind looks up each of seven layout ids in
 * source and stores the view, cast to its declared type, in the matching field of the target.
 * unbind sets all seven fields back to null. The quoted field text is what Butter Knife reports if
 * a view is missing or has the wrong type.
 */
package com.example.kingnew.user.print;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.example.kingnew.R;

import zn.view.RecyclerViewWithMaxHeight;

public class PrintConnectionActivity$$ViewBinder<T extends PrintConnectionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails rather than returning null, so after bind returns every field
        // below refers to a live view.
        view = (View) finder.findRequiredView(source, R.id.id_btnback, "field 'idBtnback'");
        target.idBtnback = (Button) finder.castView(view, R.id.id_btnback, "field 'idBtnback'");
        view = (View) finder.findRequiredView(source, R.id.unbondDevices, "field 'unbondDevices'");
        target.unbondDevices = (RecyclerViewWithMaxHeight) finder.castView(view, R.id.unbondDevices, "field 'unbondDevices'");
        view = (View) finder.findRequiredView(source, R.id.searchDevices, "field 'searchDevices'");
        target.searchDevices = (Button) finder.castView(view, R.id.searchDevices, "field 'searchDevices'");
        view = (View) finder.findRequiredView(source, R.id.bond_device, "field 'bondDevice'");
        target.bondDevice = (TextView) finder.castView(view, R.id.bond_device, "field 'bondDevice'");
        view = (View) finder.findRequiredView(source, R.id.printtogglebtn, "field 'printtogglebtn'");
        target.printtogglebtn = (ToggleButton) finder.castView(view, R.id.printtogglebtn, "field 'printtogglebtn'");
        view = (View) finder.findRequiredView(source, R.id.print_list, "field 'printList'");
        target.printList = (RecyclerView) finder.castView(view, R.id.print_list, "field 'printList'");
        view = (View) finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'");
        target.btnOk = (Button) finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    }

    @Override
    public void unbind(T target) {
        // Each field bound in bind is cleared here, so the activity holds no view references once
        // it is unbound.
        target.idBtnback = null;
        target.unbondDevices = null;
        target.searchDevices = null;
        target.bondDevice = null;
        target.printtogglebtn = null;
        target.printList = null;
        target.btnOk = null;
    }
}
