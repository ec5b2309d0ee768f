/*
 * Three crop lookups share one pattern: build a JSON body, send it to a fixed path through
 * ApiClient.sendRequest, and turn any exception raised along the way into listener.onError with
 * ToastUtil's shared message. The store-scoped calls take the store id from GlobalData rather than
 * from the caller.
 */
package com.example.kingnew.network.api;

import android.support.annotation.Nullable;

import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.ToastUtil;

import io.reactivex.annotations.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

//查询作物列表
public class CropApi {
    public void getCropTree(@Nullable CommonOkhttpReqListener listener) {
        JSONObject object = new JSONObject();
        try {
            // Nothing is put, so the broad catch only routes exceptions thrown synchronously by
            // sendRequest to onError.
            ApiClient.sendRequest("constant/queryCropTree", object, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(ToastUtil.ERROR_MESSAGE);
        }
    }

    public void searchCropByKeyword(@NonNull Object keyword, @Nullable CommonOkhttpReqListener listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("storeId",GlobalData.storeId);
            // keyword is stored as given; a null keyword leaves the key out of the body, because
            // put removes the mapping for a null value.
            object.put("keyword", keyword);
            ApiClient.sendRequest("user/getAllCropByKeyword", object, listener);
        } catch (JSONException e){
            e.printStackTrace();
            listener.onError(ToastUtil.ERROR_MESSAGE);
        }

    }
//    获取当前门店种植的作物
    public void getCustomerCrops(@Nullable CommonOkhttpReqListener listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("storeId", GlobalData.storeId);
            ApiClient.sendRequest("user/getAllCustomerCrop", object, listener);
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError(ToastUtil.ERROR_MESSAGE);
        }
    }
}
