/*
 * Fetches packaging properties: the full list, or the children of one parent property. Both send a
 * JSON body through ApiClient.sendRequest and route any exception to listener.onError.
 */
package com.example.kingnew.network.api;

import android.support.annotation.Nullable;

import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.ToastUtil;

import org.json.JSONObject;

//查询包装属性列表
public class PackPropertyApi {

    public void getAllProperty(@Nullable CommonOkhttpReqListener listener) {
        JSONObject object = new JSONObject();
        try {
            ApiClient.sendRequest("packproperty/getAllProperty", object, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(ToastUtil.ERROR_MESSAGE);
        }
    }

    /**
     * parentPropertyId has no annotation; a null value leaves the key out, so the body is empty
     * just as in getAllProperty.
     */
    public void getChildProperty(Object parentPropertyId, @Nullable CommonOkhttpReqListener listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("parentPropertyId", parentPropertyId);
            ApiClient.sendRequest("packproperty/getChildProperty", object, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(ToastUtil.ERROR_MESSAGE);
        }
    }


}
