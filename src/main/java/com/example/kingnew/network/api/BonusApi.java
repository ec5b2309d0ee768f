/*
 * Wraps two bonus endpoints. Each method copies its argument and the current group id from
 * GlobalData into a new JSON body and hands it, with an endpoint path, to ApiClient.sendRequest. A
 * failure while building the body reaches the listener as ToastUtil's one shared message.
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

public class BonusApi {
    public void getBonus(@NonNull Object orderType,@Nullable CommonOkhttpReqListener listener){
        JSONObject object=new JSONObject();
        try{
            // groupId and operatorUserId are read from GlobalData at call time, so they reflect
            // whichever group and user are current when the request is built.
            object.put("groupId",GlobalData.groupId);
            object.put("orderType",orderType);
            object.put("operatorUserId",GlobalData.userId);
            ApiClient.sendRequest("bonus/getBonus",object,listener);
        }catch (JSONException e){
            e.printStackTrace();
            listener.onError(ToastUtil.ERROR_MESSAGE);
        }
    }
    public void openBonus(@NonNull Object bonusStreamId,@Nullable CommonOkhttpReqListener listener){
        JSONObject object=new JSONObject();
        try{
            object.put("groupId",GlobalData.groupId);
            object.put("bonusStreamId",bonusStreamId);
            ApiClient.sendRequest("bonus/openBonus",object,listener);
        }catch (JSONException e){
            e.printStackTrace();
            listener.onError(ToastUtil.ERROR_MESSAGE);
        }
    }
}
