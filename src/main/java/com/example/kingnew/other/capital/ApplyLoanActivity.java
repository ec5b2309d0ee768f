/*
 * Drives the online cash loan entry, where one button opens the loan history and the other starts
 * an application. Each tap first re-queries the apply account status through FundsApplyHelper.
 * History then opens LoanHistoryActivity with GlobalData.loanHistoryData; applying continues only
 * when GlobalData.applyStatus is 1 and otherwise shows a dialog pointing to the account-opening
 * screens. The application path chains requests: fetchBaseInfo (preceded by refreshToken when
 * GlobalData.token is empty) stores the account ID, merchant identifier and card phone in fields,
 * checkApplyStatus sends the last two to check the account's flow, and fetchApplyUrl gets the H5
 * URL that ApplyOpenWebViewActivity opens.
 */
package com.example.kingnew.other.capital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.enums.FundsApplyHelper;
import com.example.kingnew.javabean.FundsAccountBaseInfoBean;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.DialogUtil;
import com.example.kingnew.util.text.StringUtil;
import com.example.kingnew.util.dialog.CommonDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 资金-在线现金贷款页
 */
public class ApplyLoanActivity extends BaseActivity {

    /**
     * 资金账户ID
     */
    private long fundsAccountId = 0L;
    /**
     * 商户唯一标识
     */
    private String merchantSn = "";
    /**
     * 绑定结算银行卡手机号
     */
    private String bankAccountPhoneNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_loan);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * ButterKnife.bind in onCreate attaches this method to both IDs.
     */
    @OnClick({R.id.apply_tv, R.id.loan_his_tv})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            /**
             * 贷款记录
             */
            case R.id.loan_his_tv:
                openLoanHistoryOrApply(true);
                break;
            /**
             * 在线申请
             */
            case R.id.apply_tv:
                openLoanHistoryOrApply(false);
                break;
        }
    }

    /**
     * 请求基本信息并存储（资金账户ID、商户唯一标识、绑定结算银行卡手机号）
     */
    private void fetchBaseInfo() {
        // Without a token the base-info call is skipped; refreshToken obtains a new token and
        // calls this method again, so the chain resumes here.
        if (StringUtil.isEmpty(GlobalData.token)) {
            refreshToken();
        } else {
            // This is network.ApiClient, a different class from the imported
            // network.http.ApiClient that refreshToken uses.
            com.example.kingnew.network.ApiClient.fundsAccountApi.getFundsAccountBaseInfo(new CommonOkhttpReqListener() {
                @Override
                public void onSuccess(String response) {
                    try {
                        // Loading is hidden as soon as any response arrives, before it is checked;
                        // checkApplyStatus and fetchApplyUrl do not show it again.
                        hideLoading();
                        ResponseException.checkResponse(response, context);
                        JSONObject jsonObject = new JSONObject(response);
                        // Success needs code 200 and a "data" object; when "message" is missing or
                        // empty, the toast falls back to DEFAULT_ERROR_MESSAGE.
                        if (jsonObject.optInt("code") == 200) {
                            FundsAccountBaseInfoBean baseInfoBean = GsonUtils.fromJsonClass(jsonObject.optString("data"), FundsAccountBaseInfoBean.class);
                            // checkApplyStatus and fetchApplyUrl read these three fields, so they
                            // must be set before either request is made.
                            fundsAccountId = baseInfoBean.getFundsAccountId();
                            merchantSn = baseInfoBean.getMerchantSn();
                            bankAccountPhoneNo = baseInfoBean.getBankAccountPhoneNo();
                            checkApplyStatus();
                        } else {
                            String message = StringUtil.isEmpty(jsonObject.optString("message")) ? ToastUtil.DEFAULT_ERROR_MESSAGE : jsonObject.optString("message");
                            showToast(message);
                        }
                    } catch (ResponseException responseE) {
                        hideLoading();
                        showToast(responseE.getMessage());
                    } catch (Exception e) {
                        hideLoading();
                        ToastUtil.show(e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    hideLoading();
                    ToastUtil.show(errorMsg);
                }
            });
        }
    }

    /**
     * 校验用户账户流水（是否可以申请贷款）
     */
    private void checkApplyStatus() {
        com.example.kingnew.network.ApiClient.loanApi.isLoanOpen(this.bankAccountPhoneNo, this.merchantSn, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    ResponseException.checkResponse(response, context);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("code") == 200) {
                        JSONObject detailObject = new JSONObject(jsonObject.optString("data"));
                        // Only status 1 leads on to the apply URL. Any other value, including a
                        // missing status (which optInt reads as 0), shows the low-flow dialog.
                        if (detailObject.optInt("status") == 1) {
                            fetchApplyUrl();
                        } else {
                            hideLoading();
                            showLowFlowDialog();
                        }
                    } else {
                        hideLoading();
                        String message = StringUtil.isEmpty(jsonObject.optString("message")) ? ToastUtil.DEFAULT_ERROR_MESSAGE : jsonObject.optString("message");
                        showToast(message);
                    }
                } catch (ResponseException responseE) {
                    hideLoading();
                    showToast(responseE.getMessage());
                } catch (Exception e) {
                    hideLoading();
                    ToastUtil.show(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                hideLoading();
                ToastUtil.show(errorMsg);
            }
        });
    }

    /**
     * 获取H5贷款申请链接
     */
    private void fetchApplyUrl() {
        com.example.kingnew.network.ApiClient.loanApi.getEntryPoint(this.bankAccountPhoneNo, this.merchantSn, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    hideLoading();
                    ResponseException.checkResponse(response, context);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("code") == 200) {
                        JSONObject detailObject = new JSONObject(jsonObject.optString("data"));
                        // optString returns an empty string when "url" is absent, and that value
                        // is passed on to launch as it is.
                        String url = detailObject.optString("url");
                        showToast(url);
                        ApplyOpenWebViewActivity.launch(url, context);
                    } else {
                        String message = StringUtil.isEmpty(jsonObject.optString("message")) ? ToastUtil.DEFAULT_ERROR_MESSAGE : jsonObject.optString("message");
                        showToast(message);
                    }
                } catch (ResponseException responseE) {
                    hideLoading();
                    showToast(responseE.getMessage());
                } catch (Exception e) {
                    hideLoading();
                    ToastUtil.show(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                hideLoading();
                ToastUtil.show(errorMsg);
            }
        });
    }

    /**
     * 刷新Token
     */
    private void refreshToken() {
        // The "password" key is always present; an empty GlobalData.password is sent as an empty
        // string.
        Map<String, Object> map = new LinkedHashMap<>(4);
        if (!StringUtil.isEmpty(GlobalData.password)) {
            map.put("password", GlobalData.password);
        } else {
            map.put("password", "");
        }

        showLoading();
        ApiClient.simpleRequest("user", "get-new-token", map, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    ResponseException.checkResponse(response, context);
                    JSONObject jsonObject = new JSONObject(response);
                    // Success is judged by a non-empty "token" field rather than by a code.
                    if (!StringUtil.isEmpty(jsonObject.optString("token"))) {
                        //更新Token
                        GlobalData.token = jsonObject.optString("token");
                        // The token is stored globally before the retry, so fetchBaseInfo's check
                        // now passes and goes straight to the base-info request.
                        fetchBaseInfo();
                    } else {
                        hideLoading();
                        String message = StringUtil.isEmpty(jsonObject.optString("message")) ? ToastUtil.DEFAULT_ERROR_MESSAGE : jsonObject.optString("message");
                        showToast(message);
                    }
                } catch (ResponseException responseE) {
                    hideLoading();
                    showToast(responseE.getMessage());
                } catch (Exception e) {
                    hideLoading();
                    ToastUtil.show(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                hideLoading();
                ToastUtil.show(errorMsg);
            }
        });
    }

    /**
     * Re-queries the apply account status before acting. GlobalData.loanHistoryData and
     * GlobalData.applyStatus are read only after that request succeeds.
     */
    private void openLoanHistoryOrApply(final boolean loanHistory) {
        showLoading();
        FundsApplyHelper.getApplyAccountStatus(context, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                // History opens whatever applyStatus is.
                if (loanHistory) {
                    hideLoading();
                    LoanHistoryActivity.launch(GlobalData.loanHistoryData, context);
                } else {
                    // Status 1 moves on to fetchBaseInfo while loading stays visible; any other
                    // status hides loading and explains itself in a dialog.
                    if (GlobalData.applyStatus == 1) {
                        fetchBaseInfo();
                    } else {
                        hideLoading();
                        showApplyStatusDialog();
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                hideLoading();
                showToast(errorMsg);
            }
        });
    }

    private void showApplyStatusDialog() {
        CommonDialog dialog = new CommonDialog();
        // Only 0, 2, 3 and 4 set content and buttons; for any other value the dialog is shown as
        // CommonDialog constructs it.
        switch (GlobalData.applyStatus) {
            case 0:
                // Status 0: still under review, so only an acknowledge button is shown and there
                // is no listener.
                dialog.setContent("你申请开通的“扫码收款账户”正在审核中，通过后可开通在线现金贷款功能");
                dialog.hideLeftButton();
                dialog.setRightText("知道了");
                break;
            case 2:
                // Status 2: rejected; the confirm button leads to CapitalAccountActivity to submit
                // the details again.
                dialog.setContent("你申请开通的“扫码收款账户”被拒，请重新提交资料开通");
                dialog.setRightText("去开通");
                dialog.setListener(new CommonDialog.OnDialogButtonListener() {
                    @Override
                    public void commonDialogBtnOkListener(int dialogId, int requestCode) {
                        Intent intent = new Intent(context, CapitalAccountActivity.class);
                        context.startActivity(intent);
                    }

                    @Override
                    public void commonDialogBtnCancelListener(int dialogId, int requestCode) {

                    }
                });
                break;
            case 3:
            case 4:
                dialog.setContent("开通扫码收款绑定银行卡账户即可申请现金贷款到银行卡");
                dialog.setRightText("去开通");
                dialog.setListener(new CommonDialog.OnDialogButtonListener() {
                    @Override
                    public void commonDialogBtnOkListener(int dialogId, int requestCode) {
                        Intent intent;
                        // Statuses 3 and 4 share one message but lead to different screens: 3 to
                        // CapitalAccountActivity, 4 to CapitalAccountRuleActivity.
                        if (GlobalData.applyStatus == 3) {
                            intent = new Intent(context, CapitalAccountActivity.class);
                        } else {
                            intent = new Intent(context, CapitalAccountRuleActivity.class);
                        }
                        context.startActivity(intent);
                    }

                    @Override
                    public void commonDialogBtnCancelListener(int dialogId, int requestCode) {

                    }
                });
                break;
        }
        // Every branch uses the same CommonDialog.TAG.
        DialogUtil.showDialogFragment(getSupportFragmentManager(), dialog, CommonDialog.TAG);
    }

    private void showLowFlowDialog() {
        CommonDialog dialog = new CommonDialog();
        // Shown when checkApplyStatus gets a status other than 1; it has one acknowledge button
        // and no listener.
        dialog.setContent("你使用“扫码收款”产生的资金流水较少，暂无法通过贷款主体资格审核，请增加使用扫码收款次数");
        dialog.hideLeftButton();
        dialog.setRightText("知道了");
        DialogUtil.showDialogFragment(getSupportFragmentManager(), dialog, CommonDialog.TAG);
    }

    private void initViews() {

    }
}
