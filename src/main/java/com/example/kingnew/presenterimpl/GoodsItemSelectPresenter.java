/*
 * Serves a goods picking screen from two sources. onGetAllItem searches the goods stored on this
 * device and answers at once. onSynchronizeAllGoods fetches the group's goods from the server,
 * stores them on the device, then hands them to the caller's listener, so a later search sees what
 * the last sync saved. Sync failures go to the view, not the listener, so setView must come first.
 */
package com.example.kingnew.presenterimpl;

import android.content.Context;

import com.example.kingnew.db.CustomerDao;
import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.network.ApiCallback;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.present.PresenterGoodsItemSelect;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.views.GoodsItemSelectView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.kingnew.dian.GoodsItemBean;

/**
 * Goods for a picking screen: a search of the goods kept on this device (db.CustomerDao), and a
 * sync that stores all of the group's goods from the server (goodsitem/get-all-goods) there.
 */
public class GoodsItemSelectPresenter implements PresenterGoodsItemSelect {

    private final Context context;
    private GoodsItemSelectView view;

    public GoodsItemSelectPresenter(ApiCallback callback, Context context) {
        this.context = context;
    }

    @Override
    public void setView(GoodsItemSelectView view) {
        this.view = view;
    }

    @Override
    public void onGetAllItem(String keyword, boolean enabledOnly) {
        List<GoodsItemBean> found = new ArrayList<>();
        // Runs on the calling thread against the device store. With enabledOnly, only goods whose
        // status is the string "1" pass; with enabledOnly false, every match is returned.
        for (GoodsItemBean goods : CustomerDao.getInstance(context).searchGoods(keyword)) {
            if (!enabledOnly || "1".equals(goods.getStatus())) {
                found.add(goods);
            }
        }
        view.onGetAllItemSuccess(found);
    }

    @Override
    public void onSynchronizeAllGoods(final OnSynchronizeListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", GlobalData.groupId);
        ApiClient.request("goodsitem", "get-all-goods", params, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    ResponseException.checkResponse(response, context);
                    List<GoodsItemBean> goods = GsonUtils.fromJson(response, new TypeToken<List<GoodsItemBean>>() {
                    }.getType());
                    // Saved before the listener is told, so a search started by the listener
                    // already finds the new goods.
                    CustomerDao.getInstance(context).saveGoodsItems(goods);
                    listener.onSynchronized(goods);
                } catch (Exception e) {
                    // Any failure here, whether the server's refusal, a bad body or a failed save,
                    // reaches the view, and the listener is not called.
                    view.onSyncFailed(ToastUtil.getErrorMessage(e.getMessage(), context));
                }
            }

            @Override
            public void onError(String error) {
                view.onSyncFailed(ToastUtil.getErrorMessage(error, context));
            }
        });
    }
}
