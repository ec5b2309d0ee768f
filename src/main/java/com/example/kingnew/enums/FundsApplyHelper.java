package com.example.kingnew.enums;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.javabean.ApplyHomeBean;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.DialogUtil;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.dialog.CommonDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * The store's funds (scan-payment) account: its application status as the server has it
 * (GlobalData.fundsApplyStatus: 0 under review, 1 open, 2 refused, 3 not applied, 4 to be signed), and
 * the gate that lets only an open account take payments.
 */
public class FundsApplyHelper {

    public static final int STATUS_OPEN = 1;

    /** True when the account is open; otherwise tells the user why scan payment is not possible. */
    public static boolean isOpenStatus(Activity activity) {
        if (GlobalData.fundsApplyStatus == STATUS_OPEN) {
            return true;
        }
        String content;
        switch (GlobalData.fundsApplyStatus) {
            case 0:
                content = "你申请开通的“扫码收款账户”正在审核中，审核通过后可使用扫码收款";
                break;
            case 2:
                content = "你申请开通的“扫码收款账户”被拒，请重新提交资料开通";
                break;
            default:
                content = "开通“扫码收款账户”后才能使用扫码收款";
                break;
        }
        CommonDialog dialog = CommonDialog.newInstance();
        dialog.setTitle("提示");
        dialog.setContent(content);
        dialog.hideLeftButton();
        dialog.setRightText("知道了");
        DialogUtil.showDialogFragment(((FragmentActivity) activity).getSupportFragmentManager(), dialog, CommonDialog.TAG);
        return false;
    }

    /** Reloads the account overview into GlobalData, then hands the answer on. */
    public static void getApplyAccountStatus(Context context, final CommonOkhttpReqListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", GlobalData.groupId);
        params.put("userId", GlobalData.userId);
        params.put("version", "4.0");
        ApiClient.request("fundsaccount", "get-funds-account-overview", params, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String body) {
                try {
                    ResponseException.checkResponse(body);
                    ApplyHomeBean bean = GsonUtils.fromJsonClass(body, ApplyHomeBean.class);
                    GlobalData.fundsApplyId = bean.getApplyId();
                    GlobalData.fundsApplyStatus = bean.getApplyStatus();
                    GlobalData.paperType = bean.getAccountType();
                    GlobalData.fundsApplyType = bean.getApplayType();
                } catch (Exception e) {
                    listener.onError(e.getMessage());
                    return;
                }
                listener.onSuccess(body);
            }

            @Override
            public void onError(String msg) {
                listener.onError(msg);
            }
        });
    }
}
