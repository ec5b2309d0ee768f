package com.example.kingnew.enums;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.example.kingnew.util.DialogUtil;
import com.example.kingnew.util.dialog.CommonDialog;

/**
 * Tells a user of the experience (demo) account that a feature needs a store account of their own.
 */
public class ExperienceHelper {

    private final Context context;

    public ExperienceHelper(Context context) {
        this.context = context;
    }

    public void showDialogExperience() {
        CommonDialog dialog = CommonDialog.newInstance();
        dialog.setTitle("提示");
        dialog.setContent("体验账号不能使用此功能，请注册店铺账号后使用");
        dialog.hideLeftButton();
        dialog.setRightText("知道了");
        DialogUtil.showDialogFragment(((FragmentActivity) context).getSupportFragmentManager(), dialog, CommonDialog.TAG);
    }
}
