/*
 * Refreshes the local customer table from the server after a customer change. It fetches every
 * customer of the store in one request, parses the "customers" array and saves it through
 * CustomerDao. The outcome is reported through an optional callback. On each path, onMessage comes
 * first on failure only, followed by onFinish.
 */
package com.example.kingnew.basis.customer;

import android.content.Context;

import com.example.kingnew.db.CustomerDao;
import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.javabean.CustomerListBean;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.ToastUtil;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Brings the local copy of the store's customers (CustomerDao) up to the server's after a
 * customer was added, changed or removed.
 */
public class CustomerOperationHelper {

    /**
     * When the callback is given, onFinish is called exactly once per sync, on success and on
     * every failure. onMessage is called before it only when there is an error text.
     */
    public interface OperationCallback {
        void onMessage(String msg);

        void onFinish();
    }

    /**
     * Only delegates to syncCustomerData, with the same null-callback rule.
     */
    public static void execute(Context context, OperationCallback callback) {
        syncCustomerData(context, callback);
    }

    /** The callback may be null. */
    public static void syncCustomerData(final Context context, final OperationCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("storeId", GlobalData.storeId);
        params.put("keyword", "");
        // 2 asks for enabled and stopped customers alike, so stopped ones stay in the local copy.
        params.put("status", 2);
        params.put("balanceFilter", 0);
        params.put("address", "");
        params.put("offset", 0);
        // Offset 0 with this page size fetches the whole list in a single page.
        params.put("pageSize", 100000);
        ApiClient.request("user", "get-store-customers-by-page-with-app", params, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    ResponseException.checkResponse(response);
                    List<CustomerListBean> customers = GsonUtils.fromJson(
                            new JSONObject(response).optString("customers", "[]"),
                            new TypeToken<List<CustomerListBean>>() {
                            }.getType());
                    CustomerDao.getInstance(context).saveCustomers(customers);
                    finish(callback, null);
                } catch (ResponseException e) {
                    finish(callback, e.getMessage());
                } catch (Exception e) {
                    // Any other failure, such as a JSON or database error, is reported with the
                    // generic default message.
                    finish(callback, ToastUtil.DEFAULT_ERROR_MESSAGE);
                }
            }

            @Override
            public void onError(String message) {
                finish(callback, message);
            }
        });
    }

    /**
     * A null callback makes the sync fire-and-forget; a null message means success and skips
     * onMessage.
     */
    private static void finish(OperationCallback callback, String message) {
        if (callback == null) {
            return;
        }
        if (message != null) {
            callback.onMessage(message);
        }
        callback.onFinish();
    }
}
