/*
 * Builds the dialogs used across the app: AlertDialogs with up to three buttons, a one-button
 * message dialog, a date picker preset to today, a spinner that the user cannot dismiss, and
 * helpers that show or remove a DialogFragment by tag. Button texts and listeners are paired by
 * array index, and the fragment helpers go through FragmentManager transactions committed with
 * state loss allowed.
 */
package com.example.kingnew.util;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.util.Calendar;

public class DialogUtil {

    /**
     * Dialog工厂方法，一个对话框最多可以有三个按钮,一定要按一、二、三的顺序出现。
     *
     * @param context      Activity需要传值，不能传getApplicationContext()
     * @param title        对话框标题
     * @param message      消息内容
     * @param btnText      按钮文本
     * @param btnClickLise 事件响应监听，一个按钮代表一个监听事件,按照按钮ID填值
     * @return 返回一个AlertDialog
     */
    public static AlertDialog createAlertDialog(Context context, String title, String message, String[] btnText, DialogInterface.OnClickListener... btnClickLise) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        if (title != null)
            dialog.setTitle(title);
        if (message != null)
            dialog.setMessage(message);
        // btnText must not be null; index 0 becomes the positive button, 1 the neutral and 2 the
        // negative, and entries past the third are ignored.
        if (btnText.length > 0) {
            // A listener missing at an index becomes null, giving a button that only closes the
            // dialog; with {"确定","取消"} and one listener, the neutral button gets null.
            if (btnClickLise != null && btnClickLise.length >= 1) {
                dialog.setPositiveButton(btnText[0], btnClickLise[0]);
            } else
                dialog.setPositiveButton(btnText[0], null);
        }
        if (btnText.length > 1) {
            if (btnClickLise != null && btnClickLise.length >= 2) {
                dialog.setNeutralButton(btnText[1], btnClickLise[1]);
            } else {
                dialog.setNeutralButton(btnText[1], null);
            }
        }
        if (btnText.length > 2) {
            if (btnClickLise != null && btnClickLise.length >= 3) {
                dialog.setNegativeButton(btnText[2], btnClickLise[2]);
            } else {
                dialog.setNegativeButton(btnText[2], null);
            }
        }
        return dialog.create();
    }

    /**
     * The message comes before the title here, the reverse of createAlertDialog, and the single
     * button is a negative one with no listener.
     */
    public static AlertDialog createSimpleDialog(Context context, String message, String title, String btnText) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setIcon(android.R.drawable.ic_menu_more);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setNegativeButton(btnText, null);
        return dialog.create();
    }

    public static DatePickerDialog createDatePicker(Context activity, DatePickerDialog.OnDateSetListener listener) {
        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so the value
        // passes through unchanged.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int date = c.get(Calendar.DATE);
        return new DatePickerDialog(activity, listener, year, month, date);
    }

    /**
     * Same index-to-button pairing as createAlertDialog, with a custom view in place of the
     * message.
     */
    public static AlertDialog createViewDialog(Context context, String title, String[] btnText, View view, DialogInterface.OnClickListener... btnClickLise) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        if(title != null) dialog.setTitle(title);
        dialog.setView(view);
        if(btnText.length > 0){
            if(btnClickLise != null && btnClickLise.length >= 1)
                dialog.setPositiveButton(btnText[0],btnClickLise[0]);
            else
                dialog.setPositiveButton(btnText[0],null);
        }
        if(btnText.length > 1){
            if(btnClickLise != null && btnClickLise.length >= 2)
                dialog.setNeutralButton(btnText[1],btnClickLise[1]);
            else dialog.setNeutralButton(btnText[1], null);
        }
        if(btnText.length > 2){
            if(btnClickLise != null && btnClickLise.length >= 3)
                dialog.setNegativeButton(btnText[2],btnClickLise[2]);
            else dialog.setNegativeButton(btnText[2],null);
        }
        return dialog.create();
    }

    public static void showDialogFragment(FragmentManager manager, DialogFragment fragment, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            // Removing any fragment already under this tag in the same transaction as the add
            // leaves only one dialog under that tag when this is called twice.
            Fragment prev = manager.findFragmentByTag(tag);
            //防止重叠走两次,消除重叠框
            if (prev != null) {
                ft.remove(prev);
            }
            ft.add(fragment, tag);
            // Allowing state loss lets the commit run after the host has saved its state, where
            // commit() would throw; the change may then be lost if the state is restored.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    public static void dismissDialogFragment(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();

        Fragment prev = manager.findFragmentByTag(tag);

        // The transaction is committed only when a fragment with that tag exists; otherwise it is
        // simply not used.
        if (prev != null) {
            ft.remove(prev);
            ft.commitAllowingStateLoss();
        }

    }

    public static ProgressDialog createProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(message);
        dialog.setIndeterminate(false);
        // With cancelable off, neither back nor an outside touch closes it, so the caller must
        // dismiss it in code.
        dialog.setCancelable(false);
        return dialog;

    }

}
