/*
 * Reads and refreshes the session token. refreshToken sends the stored password to the
 * user/get-new-token endpoint and writes the response's "token" field into GlobalData before
 * notifying the listener. A success callback therefore means a non-empty token is already stored.
 */
package com.example.kingnew.util;

import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.text.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The token is held in GlobalData.token; an empty value counts as no token.
 */
public class TokenHelper {

    public static boolean isTokenEmpty() {
        if (StringUtil.isEmpty(GlobalData.token)) {
            return true;
        }
        return false;
    }

    public static void refreshToken(final CommonOkhttpReqListener listener) {
        // LinkedHashMap keeps the parameters in insertion order; 4 is only an initial capacity.
        Map<String, Object> textParams = new LinkedHashMap<>(4);
        // The stored password is sent as "password", or as an empty string when unset, so the key
        // is always present.
        if (!StringUtil.isEmpty(GlobalData.password)) {
            textParams.put("password", GlobalData.password);
        } else {
            textParams.put("password", "");
        }
        ApiClient.request("user","get-new-token",textParams,new CommonOkhttpReqListener(){
            @Override
            public void onSuccess(String res) {
                try {
                    // optString returns an empty string when "token" is absent. A missing token
                    // therefore overwrites any previous one with empty, and the listener gets the
                    // default error.
                    GlobalData.token = new JSONObject(res).optString("token");
                    if (listener != null) {
                        if (!StringUtil.isEmpty(GlobalData.token)) {
                            listener.onSuccess(res);
                        } else {
                            listener.onError(ToastUtil.DEFAULT_ERROR_MESSAGE);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON throws before the assignment completes, so GlobalData.token
                    // keeps its previous value.
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onError(ToastUtil.DEFAULT_ERROR_MESSAGE);
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (listener != null) {
                    // Network errors pass the original message through, unlike parse failures,
                    // which report ToastUtil.DEFAULT_ERROR_MESSAGE.
                    listener.onError(errorMsg);
                }
            }
        });
    }

}
