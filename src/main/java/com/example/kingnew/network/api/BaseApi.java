package com.example.kingnew.network.api;

import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;

import java.util.Map;

/**
 * A module/action API: each action goes to the module that the subclass names.
 */
public abstract class BaseApi {

    protected abstract String getModuleName();

    protected void request(String action, Map<String, Object> params, CommonOkhttpReqListener listener) {
        ApiClient.request(getModuleName(), action, params, listener);
    }
}
