/*
 * Sends the two "user" requests of inviting a staff member and reports to the InviteInsiderView
 * through one shared request path. Only a successful invite reaches the view as a success. Any
 * failure of either request, from the server or the network, shows a toast.
 */
package com.example.kingnew.present;

import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.view.InviteInsiderView;

import java.util.HashMap;
import java.util.Map;

/**
 * Invites a staff member: the confirmation code sent to the member's phone, then the invite.
 */
public class PresenterInviteInsider {

    private InviteInsiderView view;

    public void setView(InviteInsiderView view) {
        this.view = view;
    }

    public void onRequestVerificationCode(String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("storeId", GlobalData.storeId);
        params.put("screenName", phone);
        request("send-invite-code", params, false);
    }

    /**
     * The caller builds the whole parameter map; nothing from GlobalData is added here.
     */
    public void addInviteInsider(Map<String, Object> params) {
        request("invite-store-member", params, true);
    }

    private void request(String action, Map<String, Object> params, final boolean invite) {
        ApiClient.request("user", action, params, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String body) {
                try {
                    ResponseException.checkResponse(body);
                    // A sent confirmation code needs no answer on screen, so only the invite calls
                    // onInviteSuccess.
                    if (invite) {
                        view.onInviteSuccess();
                    }
                } catch (ResponseException e) {
                    view.showToast(e.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                view.showToast(msg);
            }
        });
    }
}
