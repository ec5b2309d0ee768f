/*
 * Friend-related requests with the same send-or-report-error pattern. The first two send an empty
 * JSON body, and getCustomerCrops posts the same store-id body to the same path as
 * CropApi.getCustomerCrops.
 */
package com.example.kingnew.network.api;

import android.support.annotation.Nullable;

import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendApi {
    public void queryFriendState(@Nullable CommonOkhttpReqListener listener) {
        JSONObject object = new JSONObject();
        try {
            ApiClient.sendRequest("user/queryFriendState", object, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(ToastUtil.ERROR_MESSAGE);
        }
    }

    public void getFriendQrcode(@Nullable CommonOkhttpReqListener listener) {
        try {
            // The empty body is built inline, so the catch can only see an exception thrown while
            // sending.
            ApiClient.sendRequest("user/getFriendQrcode", new JSONObject(), listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(ToastUtil.ERROR_MESSAGE);
        }
    }

    //    获取当前门店种植的作物
    public void getCustomerCrops(@Nullable CommonOkhttpReqListener listener) {
        JSONObject object = new JSONObject();
        try {
            // storeId is read from GlobalData when the call is made, not cached.
            object.put("storeId", GlobalData.storeId);
            ApiClient.sendRequest("user/getAllCustomerCrop", object, listener);
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError(ToastUtil.ERROR_MESSAGE);
        }
    }
}
