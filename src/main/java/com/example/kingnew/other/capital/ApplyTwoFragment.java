package com.example.kingnew.other.capital;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.R;
import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.javabean.ApplyHomeBean;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.ToastUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The unit (company) form of the funds-account application: the company's name, its registration
 * number and legal representative beside the shared fields; the company's bank account takes the
 * payments.
 */
public class ApplyTwoFragment extends ApplyBaseFragment {

    @Bind(R.id.corp_name_et)
    EditText corpNameEt;
    @Bind(R.id.corp_no_et)
    EditText corpNoEt;
    @Bind(R.id.representative_name_et)
    EditText representativeNameEt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_apply_two, container, false);
        ButterKnife.bind(this, v);
        initViews();
        return v;
    }

    @Override
    protected void initReadOnlyViews() {
        super.initReadOnlyViews();
        corpNameEt.setEnabled(false);
        corpNoEt.setEnabled(false);
        representativeNameEt.setEnabled(false);
    }

    @Override
    protected void loadStoreData() {
        super.loadStoreData();
        contentRootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    public void fillApplyData() {
        fillStoreName();
        corpNameEt.setText(applyInfo.getCorpName());
        corpNoEt.setText(applyInfo.getCorpNo());
        representativeNameEt.setText(applyInfo.getRepresentativeName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    protected void validateInput() {
        String[][] required = {
                {corpNameEt.getText().toString(), "请输入企业名称"},
                {corpNoEt.getText().toString(), "请输入统一社会信用代码"},
                {representativeNameEt.getText().toString(), "请输入法定代表人姓名"},
                {districtSelectEt.getText().toString(), "请选择店铺所在地区"},
                {street1Et.getText().toString(), "请输入详细地址"}};
        for (String[] field : required) {
            if (TextUtils.isEmpty(field[0].trim())) {
                ToastUtil.show(activity, field[1]);
                return;
            }
        }
        if (!checkIdentityInfo()) {
            return;
        }
        String[][] bank = {
                {bankBranchAreaEt.getText().toString(), "请选择开户支行所在地区"},
                {bankBranchNameEt.getText().toString(), "请选择开户支行"},
                {cardholderNameEt.getText().toString(), "请输入开户名称"},
                {shoujihaoEt.getText().toString(), "请输入手机号码"},
                {yanzhengmaEt.getText().toString(), "请输入验证码"}};
        for (String[] field : bank) {
            if (TextUtils.isEmpty(field[0].trim())) {
                ToastUtil.show(activity, field[1]);
                return;
            }
        }
        super.validateInput();
    }

    @Override
    protected void submitApply() {
        applyBtn.setEnabled(false);
        activity.showLoading();
        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("accountType", 1);
        paramMap.put("applyId", 0);
        paramMap.put("applyType", 2);
        paramMap.put("groupId", GlobalData.groupId);
        paramMap.put("corpName", corpNameEt.getText().toString());
        paramMap.put("corpNo", corpNoEt.getText().toString());
        paramMap.put("corpAddress", storeAreaId + "//" + street1Et.getText().toString());
        paramMap.put("representativeName", representativeNameEt.getText().toString());
        paramMap.put("storeName", corpNameEt.getText().toString());
        paramMap.put("storeAddress", storeAreaId + "//" + street1Et.getText().toString());
        paramMap.put("idCardNo", IdcardNumberEt.getText().toString().replaceAll(" ", ""));
        paramMap.put("identifyType", exchangeTb.isToggleOn() ? 1 : 2);
        paramMap.put("identifyBeginDate", startDateMillis > 0 ? startDateTv.getText().toString() : "");
        paramMap.put("identifyEndDate", exchangeTb.isToggleOn() ? endDateTv.getText().toString() : " ");
        paramMap.put("bankAccountName", cardholderNameEt.getText().toString());
        paramMap.put("bankAccountNo", bankcardNumberEt.getText().toString().replaceAll(" ", ""));
        paramMap.put("bankAccountPhoneNo", shoujihaoEt.getText().toString());
        paramMap.put("bankArea", bankArea);
        paramMap.put("bankBranchName", bankBranchNameEt.getText().toString());
        paramMap.put("bankName", bankNameEt.getText().toString());
        paramMap.put("businessLicenseImgId", businessLicenseImgId);
        paramMap.put("idCardFrontImgId", idCardFrontImgId);
        paramMap.put("idCardBackImgId", idCardBackImgId);
        paramMap.put("verifyCode", yanzhengmaEt.getText().toString());
        ApiClient.post("fundsaccountapply", "update-funds-account-apply-v460", paramMap, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String result) {
                activity.hideLoading();
                applyBtn.setEnabled(true);
                try {
                    ResponseException.checkResponse(result, activity);
                    GlobalData.fundsApplyId = GsonUtils.fromJsonClass(result, ApplyHomeBean.class).getApplyId();
                    GlobalData.fundsApplyType = 2;
                    GlobalData.fundsApplyStatus = 0;
                    activity.setCurrentStatus(1);
                    initReadOnlyViews();
                    ScrollViewLl.scrollTo(0, 0);
                } catch (ResponseException e) {
                    ToastUtil.show(activity, e.getMessage());
                }
            }

            @Override
            public void onError(String errorMsg) {
                applyBtn.setEnabled(true);
                activity.hideLoading();
                ToastUtil.show(activity, ToastUtil.formatErrorMessage(errorMsg, activity, "获取数据失败"));
            }
        }, false);
    }
}
