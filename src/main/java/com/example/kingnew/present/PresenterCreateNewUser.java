/*
 * Asks the "user" module to send a verification code to a phone and tells the VerifyCodeView
 * whether the request went through; setView must be called first, because both callbacks use the
 * view.
 */
package com.example.kingnew.present;

import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.view.VerifyCodeView;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends an SMS verification code to a phone; the type names what the code is for (11: the
 * funds-account application).
 */
public class PresenterCreateNewUser {

    private VerifyCodeView view;

    public void setView(VerifyCodeView view) {
        this.view = view;
    }

    /**
     * Sends groupId, the phone as screenName and the type. Success only means the server accepted
     * the request; a server-side error and a network failure both end in onVerifyCodeError.
     */
    public void onRequestVerifyCode(int type, String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", GlobalData.groupId);
        params.put("screenName", phone);
        params.put("type", type);
        ApiClient.request("user", "get-verify-code", params, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String body) {
                try {
                    ResponseException.checkResponse(body);
                    view.onVerifyCodeSuccess();
                } catch (ResponseException e) {
                    view.onVerifyCodeError(e.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                view.onVerifyCodeError(msg);
            }
        });
    }
}
