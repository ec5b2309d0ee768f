/*
 * Reads and updates a store's monthly debt SMS setting. Each public method fills an
 * insertion-ordered map with the current GlobalData store id plus its own values, then passes it
 * to request with one of the action constants.
 */
package com.example.kingnew.network.api;

import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.util.GlobalData;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike the path API classes here, this one builds a Map and delegates to BaseApi.request with
 * an action constant. getModuleName supplies the module.
 */
public class OrganizationApi extends BaseApi {
    /**
     * Action and module names are fixed strings; the two debt SMS constants are the ones this
     * class passes to request.
     */
    public static final String ORGANIZATION = "organization";
    public static final String UPDATE_STATUS = "update-status";
    public static final String UPDATE_STORE_IMAGE="update-store-image";
    public static final String GET_VIP_AUDIT_STATUS="get-vip-audit-status";
    public static final String GET_VIP_INFO="get-vip-info";
    public static final String ADD_VIP_USER="add-vip-user";
    public static final String UPDATE_STORE_NAME="update-store-name";
    public static final String UPDATE_STORE_ADDRESS="update-store-address";
    public static final String UPDATE_CONTACT_INFO = "update-contact-info";
    public static final String UPDATE_NEGATIVE_SALE = "update-negative-sale";
    public static final String GET_NEGATIVE_SALE = "get-negative-sale";
    public static final String GET_DEBT_SMS_PER_MONTH = "get-debt-sms-per-month";
    public static final String UPDATE_DEBT_SMS_PER_MONTH = "update-debt-sms-per-month";
    public void getDebtSmsPerMonth(CommonOkhttpReqListener listener){
        // LinkedHashMap keeps insertion order, so storeId is always the first parameter iterated.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("storeId", GlobalData.storeId);
        request(GET_DEBT_SMS_PER_MONTH,params,listener);
    }

    /**
     * debtSmsPerMonth is a primitive int, so it is always present; debtSmsNote may be null and is
     * then stored as a null map value.
     */
    public void updateDebtSmsPerMonth(int debtSmsPerMonth,String debtSmsNote,CommonOkhttpReqListener listener){
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("storeId", GlobalData.storeId);
        params.put("debtSmsPerMonth", debtSmsPerMonth);
        params.put("debtSmsNote", debtSmsNote);
        request(UPDATE_DEBT_SMS_PER_MONTH,params,listener);
    }

    @Override
    protected String getModuleName() {
        return ORGANIZATION;
    }

}
