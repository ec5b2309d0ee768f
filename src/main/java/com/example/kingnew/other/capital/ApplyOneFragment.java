/*
 * Handles the first application form for a personal funds account, which is sent as applyType 1
 * with accountType 0. Input fields are prefilled from GlobalData or applyInfo. validateInput
 * checks them in a fixed order, shows the first failing message and returns. submitApply posts
 * every field as one parameter map. On success it stores the new apply id, type 1 and status 0 in
 * GlobalData, marks the activity as under review (status 1) and switches the form to read-only.
 * Most fields and helpers are inherited from ApplyBaseFragment; this subclass adds the store name
 * input and the ID-card label.
 */
package com.example.kingnew.other.capital;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.R;
import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.javabean.ApplyHomeBean;
import com.example.kingnew.myview.ClearableEditText;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.text.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class ApplyOneFragment extends ApplyBaseFragment {


    @Bind(R.id.store_name_et)
    ClearableEditText storeNameEt;// 店铺名称
    @Bind(R.id.card_front_tv)
    TextView cardFrontTv;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are bound before initViews is called, so the @Bind fields are already set when
        // initViews runs.
        View v = inflater.inflate(R.layout.fragment_apply_one, container, false);
        ButterKnife.bind(this, v);
        initViews();
        return v;
    }

    @Override
    protected void initReadOnlyViews() {
        // In read-only mode the store name can't be edited and the label drops its "上传" (upload)
        // prefix. loadStoreData sets the prefixed labels back for editing.
        super.initReadOnlyViews();
        storeNameEt.setEnabled(false);
        storeNameEt.setFocusable(false);
        cardFrontTv.setText("收款人身份证");
    }

    @Override
    protected void loadStoreData() {
        super.loadStoreData();
        // "未填写" ("not filled in") is treated like an empty name, so the field stays blank rather
        // than showing the placeholder text.
        if (!StringUtil.isEmpty(GlobalData.storeName) && !"未填写".equals(GlobalData.storeName)) {
            storeNameEt.setText(GlobalData.storeName);
        }
        cardFrontTv.setText("上传收款人身份证");
        imageTv.setText("上传照片");
        businessLicenseTv.setText("上传营业执照");
        // This listener is registered on every call, so calling loadStoreData again adds the same
        // listener again.
        contentRootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

    }

    @Override
    public void fillStoreName() {
        super.fillStoreName();
        // Copies the store name from the inherited applyInfo, not from GlobalData.
        storeNameEt.setText(applyInfo.getStoreName());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    @Override
    protected void validateInput() {
        // The checks run top to bottom, and only the first failure is shown. A form with an empty
        // store name and an empty bank card reports only the store name.
        if (StringUtil.isEmpty(storeNameEt.getText().toString())) {
            ToastUtil.show(activity, "请输入店铺名称");
            return;
        }
        // Rejects names under seven characters: a six-character name fails and a seven-character
        // name passes.
        if (storeNameEt.getText().length() < 7) {
            ToastUtil.show(activity, "店铺名称字数要大于7个字");
            return;
        }
        if (StringUtil.isEmpty(citySelectEt.getText().toString())) {
            ToastUtil.show(activity, "请选择店铺所在地区");
            return;
        }
        if (TextUtils.isEmpty(districtSelectEt.getText())) {
            ToastUtil.show(activity, "请选择店铺所在乡镇");
            return;
        }
        if (street1Et.getText().length() < 7) {
            ToastUtil.show(activity, "详细地址字数要大于7个字");
            return;
        }
        // No toast is shown here when the identity check fails; the method simply stops.
        if (!checkIdentityInfo()) {
            return;
        }


        if (TextUtils.isEmpty(bankcardNumberEt.getText())) {
            ToastUtil.show(activity, "请输入银行卡号");
            return;
        }

        if (TextUtils.isEmpty(bankBranchAreaEt.getText())) {
            ToastUtil.show(activity, "请选择开户支行所在地区");
            return;
        }
        if (TextUtils.isEmpty(bankBranchNameEt.getText())) {
            ToastUtil.show(activity, "请选择开户支行");
            return;
        }
        if (TextUtils.isEmpty(cardholderNameEt.getText())) {
            ToastUtil.show(activity, "请输入持卡人姓名");
            return;
        }
        if (TextUtils.isEmpty(shoujihaoEt.getText())) {
            ToastUtil.show(activity, "请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(yanzhengmaEt.getText())) {
            ToastUtil.show(activity, "请输入验证码");
            return;
        }

        // The "公司" check runs only after every required field is filled, so an incomplete form
        // reports the missing field first.
        if (storeNameEt.getText().toString().contains("公司")) {
            ToastUtil.show(activity, "个人账户商户名中不能含有\"公司\"");
            return;
        }

        // The base class validation is reached only when every check above passes.
        super.validateInput();
    }

    @Override
    protected void submitApply() {
        // The button stays disabled until the request finishes. Each result path below (success,
        // both catches, onError) turns it back on, which blocks a second submit while one is in
        // flight.
        applyBtn.setEnabled(false);
        activity.showLoading();
        Map<String, Object> paramMap = new LinkedHashMap<>();
        // These values are fixed for this form: a new application (applyId 0) of type 1, account
        // type 0, with no bank permit image.
        paramMap.put("accountType", 0);
        paramMap.put("applyId", 0);
        paramMap.put("applyType", 1);
        paramMap.put("bankAccountName", cardholderNameEt.getText().toString());
        // Spaces from the display formatting are stripped, so "6222 0200 1234" is sent as
        // "622202001234".
        paramMap.put("bankAccountNo", bankcardNumberEt.getText().toString().replaceAll(" ", ""));

        paramMap.put("bankAccountPhoneNo", shoujihaoEt.getText().toString());
        paramMap.put("bankArea", bankArea);
        paramMap.put("bankBranchName", bankBranchNameEt.getText().toString());

        paramMap.put("bankName", bankNameEt.getText().toString());
        paramMap.put("bankPermitImgId", 0);
        paramMap.put("businessLicenseImgId", businessLicenseImgId);

        paramMap.put("className", "me.kingnew.portal.model.Account");
        // The corporate and contact fields are sent as empty strings, since this form is for a
        // personal account.
        paramMap.put("contactName", "");
        paramMap.put("contactPhoneNo", "");
        paramMap.put("corpAddress", "");
        paramMap.put("corpName", "");
        paramMap.put("corpNo", "");
        paramMap.put("groupId", GlobalData.groupId);
        paramMap.put("idCardBackImgId", this.idCardBackImgId);
        paramMap.put("idCardFrontImgId", idCardFrontImgId);
        paramMap.put("idCardNo", IdcardNumberEt.getText().toString().replaceAll(" ", ""));
        paramMap.put("representativeName", "");
        // The area id and the street are joined with "//". For example, area 1201 and street
        // "中山路8号" become "1201//中山路8号".
        paramMap.put("storeAddress", storeAreaId + "//" + street1Et.getText().toString());
        paramMap.put("storeInsideImgId1", storeInsideImgId1);
        paramMap.put("storeInsideImgId2", storeInsideImgId2);
        paramMap.put("storeInsideImgId3", storeInsideImgId3);
        paramMap.put("storeName", storeNameEt.getText().toString());
        paramMap.put("storeNameImgId", storeNameImgId);
        paramMap.put("storeNoImgId", storeNoImgId);
        paramMap.put("storePermitImgId", storePermitImgId);
        paramMap.put("verifyCode", yanzhengmaEt.getText().toString());

        // The begin date is sent only once a start date has been picked (startDateMillis > 0);
        // otherwise it is "".
        String identifyBeginDate = "";
        if (startDateMillis > 0) {
            identifyBeginDate = startDateTv.getText().toString();
        }

        // Toggle on sends identifyType 1 with the shown end date. Toggle off sends type 2 with a
        // single space as the end date.
        if (exchangeTb.isToggleOn()) {
            paramMap.put("identifyType", 1);
            paramMap.put("identifyBeginDate", identifyBeginDate);
            paramMap.put("identifyEndDate", endDateTv.getText().toString());
        } else {
            paramMap.put("identifyType", 2);
            paramMap.put("identifyBeginDate", identifyBeginDate);
            paramMap.put("identifyEndDate", " ");
        }

        ApiClient.post("fundsaccountapply", "update-funds-account-apply-v460",
            paramMap, new CommonOkhttpReqListener() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // An error response raises ResponseException, which skips the success
                        // updates below.
                        ResponseException.checkResponse(result, activity);
                        ApplyHomeBean applyResult = GsonUtils.fromJsonClass(result, ApplyHomeBean.class);
                        applyBtn.setVisibility(View.GONE);
                        yanzhengmaLl.setVisibility(View.GONE);
                        icSealReview.setVisibility(View.VISIBLE);


                        // Later screens can read the new id, type and pending status (0) from
                        // GlobalData without another request.
                        GlobalData.applyId = applyResult.getApplyId();
                        GlobalData.applyType = 1;
                        GlobalData.applyStatus = 0;

                        shoujihaoEt.setFocusable(false);
                        applyBtn.setEnabled(true);
                        //设置current status为1（审核中）
                        activity.setCurrentStatus(1);
                        initReadOnlyViews();
                        // The sixth image slot is hidden when no store permit image was uploaded
                        // (id "0") or the store permit is disabled.
                        if (storePermitImgId.equals("0") || !storePermitEnabled) {
                            image6Iv.setVisibility(View.INVISIBLE);
                        }

                        // The stripped card number is formatted again for display, because the
                        // field is now read-only.
                        bankcardNumberEt.setText(StringUtil.formatBankCardNumber(bankcardNumberEt
                            .getText().toString().replaceAll(" ", "")));


                        activity.hideLoading();
                        ScrollViewLl.scrollTo(0, 0);

                    } catch (ResponseException e) {
                        // The server's own message from the response check is shown as is. Any
                        // other failure falls back to a formatted "获取数据失败".
                        applyBtn.setEnabled(true);
                        activity.hideLoading();
                        ToastUtil.show(activity, e.getMessage());
                    } catch (Exception e1) {
                        activity.hideLoading();
                        e1.printStackTrace();

                        applyBtn.setEnabled(true);
                        ToastUtil.show(
                            activity,
                            ToastUtil.formatErrorMessage(e1.getMessage(), activity,
                                "获取数据失败"));
                    }

                }

                @Override
                public void onError(String errorMsg) {
                    // Network or transport errors restore the button and the loading state in the
                    // same way as a failed response.
                    applyBtn.setEnabled(true);
                    activity.hideLoading();
                    ToastUtil.show(activity, ToastUtil.formatErrorMessage(errorMsg,
                        activity, "获取数据失败"));
                }
            }, false);
    }
}
