/*
 * Fetches store users from the "user" module for the staff screen and keeps the latest list so
 * rows can be looked up by position. Both public requests build the same company, user and store
 * parameters. Both then share one request path: it shows a loading state, checks the answer,
 * replaces the kept list and hands it to the InsiderView. setView must come before any request.
 */
package com.example.kingnew.present;

import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.javabean.StoreMemberBean;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.view.InsiderView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the members of the current store for the staff list. The list it keeps is the one shown,
 * so a row's position indexes it.
 */
public class PresenterInsider {

    private InsiderView view;
    /**
     * Replaced, not merged, by each successful answer, so it holds whichever of the two requests
     * answered last; it stays empty until then.
     */
    private ArrayList<StoreMemberBean> storeMembers = new ArrayList<>();

    public void setView(InsiderView view) {
        this.view = view;
    }

    /** The staff (店员) of the store. */
    public void onRequestInsiders() {
        request("get-store-members", params());
    }

    /** The users who may make out orders: with type 1 the owner too, otherwise the staff. */
    public void getAllStoreUsers(int type) {
        Map<String, Object> params = params();
        params.put("type", type);
        request("get-all-store-users", params);
    }

    /**
     * Returns the list object that was last handed to the view; a caller holding an older
     * reference does not see later replacements.
     */
    public List<StoreMemberBean> getStoreMembers() {
        return storeMembers;
    }

    private Map<String, Object> params() {
        Map<String, Object> params = new HashMap<>();
        params.put("companyId", GlobalData.companyId);
        params.put("appId", GlobalData.userName);
        params.put("storeId", GlobalData.storeId);
        return params;
    }

    private void request(String action, Map<String, Object> params) {
        view.showLoading();
        ApiClient.request("user", action, params, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String body) {
                view.hideLoading();
                try {
                    ResponseException.checkResponse(body);
                    // A body that passes the check but is not a member array makes Gson throw a
                    // runtime exception, which ends in the default toast below.
                    storeMembers = new Gson().fromJson(body, new TypeToken<ArrayList<StoreMemberBean>>() {
                    }.getType());
                    view.showStoreMembers(storeMembers);
                } catch (ResponseException e) {
                    view.showToast(e.getMessage());
                } catch (RuntimeException e) {
                    view.showToast(ToastUtil.DEFAULT_ERROR_MESSAGE);
                }
            }

            @Override
            public void onError(String msg) {
                view.hideLoading();
                view.showToast(msg);
            }
        });
    }
}
