package com.example.kingnew.network.api;

import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The signing key of the company that the store files its pesticide sales ledger under, module
 * "report", action "get-company-secret-key". The answer is {status, key}; status "success" when a
 * key was made.
 */
public class CompanySecretKeyApi {
    public static final String GET_COMPANY_SECRET_KEY = "get-company-secret-key";

    public static void requestKey(String businessLicense, String creditCode, String chainCode,
                                  String companyName, CommonOkhttpReqListener listener) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("businessLicense", businessLicense);
        params.put("creditCode", creditCode);
        params.put("chainCode", chainCode);
        params.put("companyName", companyName);
        ApiClient.request("report", GET_COMPANY_SECRET_KEY, params, listener);
    }
}
