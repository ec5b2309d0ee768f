/*
 * Wraps the corporate name search and two licence number helpers. search posts the keyword and
 * reports one result to the callback. That result is the parsed company list when the answer's
 * code is 200, and null otherwise, including on a transport error or any parse exception. The
 * static helpers strip a known 4-character prefix from a licence string, leave other strings
 * unchanged and turn null into an empty string.
 */
package com.example.kingnew.other.cha;

import com.example.kingnew.javabean.CusCompanyInfoBean;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.List;

/**
 * Looks companies up by a part of their name (corporate/aqcSearchByName) and reads the pesticide
 * licence numbers, stored behind their 4-character prefix ("农药经许" operating, "农药生许"
 * production).
 */
public class CompanySearchPresenter {

    public static final String OPERATE_PREFIX = "农药经许";
    public static final String PRODUCE_PREFIX = "农药生许";

    private final SearchCallback callback;

    public CompanySearchPresenter(SearchCallback callback) {
        this.callback = callback;
    }

    /** The callback hears the companies found, or null when the search failed. */
    public void search(String keyword) {
        ApiClient.idCardScanApi.searchCorporateByName(keyword, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                List<CusCompanyInfoBean> found = null;
                try {
                    JSONObject answer = new JSONObject(response);
                    if (answer.optInt("code") == 200) {
                        // A 200 answer without data parses as "[]", giving an empty list rather
                        // than null, so callers can tell no match from a failure.
                        found = GsonUtils.fromJson(answer.optString("data", "[]"),
                                new TypeToken<List<CusCompanyInfoBean>>() {
                                }.getType());
                    }
                } catch (Exception ignored) {
                }
                callback.onSearchResult(found);
            }

            @Override
            public void onError(String message) {
                callback.onSearchResult(null);
            }
        });
    }

    /**
     * Delegates to search with no other step.
     */
    public void searchCompany(String keyword) {
        search(keyword);
    }

    public static String getOperateLicenseNo(String licenseNo) {
        return withoutPrefix(licenseNo, OPERATE_PREFIX);
    }

    public static String getProduceLicenseNo(String licenseNo) {
        return withoutPrefix(licenseNo, PRODUCE_PREFIX);
    }

    /** The number of an operating licence, as the report form shows it. */
    public static String formatLicense(String licenseNo) {
        return getOperateLicenseNo(licenseNo);
    }

    private static String withoutPrefix(String licenseNo, String prefix) {
        if (licenseNo == null) {
            return "";
        }
        // E.g. with PRODUCE_PREFIX, "农药生许123" gives "123", while "农药经许123" is returned whole,
        // because only the given prefix is removed.
        return licenseNo.startsWith(prefix) ? licenseNo.substring(prefix.length()) : licenseNo;
    }

    public interface SearchCallback {
        void onSearchResult(List<CusCompanyInfoBean> companies);
    }
}
