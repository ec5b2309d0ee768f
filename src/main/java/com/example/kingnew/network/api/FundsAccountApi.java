/*
 * Each call builds one JSON body with the group id and a voice-reminder flag and posts it to its
 * path, reporting through the listener.
 */
package com.example.kingnew.network.api;

import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts JSON to the "fundsaccount/" paths of the store's funds account (group of GlobalData).
 */
public class FundsAccountApi {
    //    查询资金账户基本信息
    public void getFundsAccountBaseInfo(CommonOkhttpReqListener listener) {
        // The flag is null here, and org.json's put drops a key whose value is null, so this body
        // carries only groupId.
        send("fundsaccount/getFundsAccountBaseInfo", null, listener);
    }

    //    查询是否开通“流水语音提醒” 1：开通 0：未开通
    public void getReceiveStreamVoiceFlag(CommonOkhttpReqListener listener) {
        send("fundsaccount/getReceiveStreamVoiceFlag", null, listener);
    }

    //    开通或关闭“流水语音提醒”
    public void setReceiveStreamVoiceFlag(int flag, CommonOkhttpReqListener listener) {
        send("fundsaccount/setReceiveStreamVoiceFlag", flag, listener);
    }

    private void send(String path, Object flag, CommonOkhttpReqListener listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("groupId", GlobalData.groupId);
            object.put("receiveStreamVoiceFlag", flag);
            ApiClient.sendRequest(path, object, listener);
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError(ToastUtil.ERROR_MESSAGE);
        }
    }
}
