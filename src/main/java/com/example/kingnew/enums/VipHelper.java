package com.example.kingnew.enums;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * The VIP states of a store, and the notice shown where a VIP-only feature is asked for.
 */
public class VipHelper {

    public static final int NOTVIP = 0;
    public static final int OPEN = 1;

    private final Context context;

    public VipHelper(Context context) {
        this.context = context;
    }

    public void showVipStatusDialog() {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("该功能仅对VIP用户开放，开通VIP后即可使用")
                .setPositiveButton("知道了", null)
                .show();
    }
}
