package com.example.kingnew.other.message;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.example.kingnew.util.DialogUtil;
import com.example.kingnew.util.dialog.CommonDialog;

import java.io.Serializable;
import java.util.List;

/**
 * The customer SMS of an order: whether the store's SMS signature allows sending at once, the
 * question asked otherwise, and the message itself.
 */
public class SmsHelper {

    public interface SmsCallback {
        void onConfirm();

        void onCancel();
    }

    /** A signature is set, so the message can go without asking. */
    public static boolean canSend(String sign) {
        return !TextUtils.isEmpty(sign);
    }

    public static void confirmSend(Context context, final SmsCallback callback) {
        CommonDialog dialog = CommonDialog.newInstance();
        dialog.setTitle("发送短信");
        dialog.setContent("未设置短信签名，将以店铺名称作为签名发送，是否发送？");
        dialog.setLeftText("不发送");
        dialog.setRightText("发送");
        dialog.setListener(new CommonDialog.OnDialogButtonListener() {
            @Override
            public void commonDialogBtnOkListener(int dialogId, int requestCode) {
                callback.onConfirm();
            }

            @Override
            public void commonDialogBtnCancelListener(int dialogId, int requestCode) {
                callback.onCancel();
            }
        });
        DialogUtil.showDialogFragment(((FragmentActivity) context).getSupportFragmentManager(), dialog, CommonDialog.TAG);
    }

    /** One message to the listed customers (or to all of them). */
    public static class SmsPackage implements Serializable {
        public final int type;
        public final int templateType;
        public final boolean toAll;
        public final List customerIds;
        public final String sign;
        public final String content;

        public SmsPackage(int type, int templateType, boolean toAll, List customerIds, String sign, String content) {
            this.type = type;
            this.templateType = templateType;
            this.toAll = toAll;
            this.customerIds = customerIds;
            this.sign = sign;
            this.content = content;
        }
    }
}
