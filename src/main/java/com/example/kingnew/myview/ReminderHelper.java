/*
 * Loads up to 1000 of the store's customers in one request and shows them in a dialog, one line
 * per customer with the name and the account value in yuan. An empty list gives a toast instead.
 * The caller's onDone runs first on both the success and the error path.
 */
package com.example.kingnew.myview;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The arrears reminder of the customer list: the enabled customers who owe the store, with what
 * they owe, in one dialog.
 */
public class ReminderHelper {

    public static void fetchReminders(final Context context, final Runnable onDone) {
        Map<String, Object> params = new HashMap<>();
        // The store comes from GlobalData, so it must be set before this is called.
        params.put("storeId", GlobalData.storeId);
        params.put("keyword", "");
        params.put("status", 1);
        params.put("balanceFilter", -1);
        params.put("address", "");
        params.put("offset", 0);
        params.put("pageSize", 1000);
        ApiClient.request("user", "get-store-customers-by-page-with-app", params, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                // onDone runs before the answer is checked, so the caller's waiting state ends
                // even when parsing fails or no dialog shows.
                onDone.run();
                try {
                    // An error answer throws ResponseException, whose message becomes the toast;
                    // any other failure, such as a missing customers array, gives the default
                    // message.
                    ResponseException.checkResponse(response);
                    JSONArray customers = new JSONObject(response).getJSONArray("customers");
                    if (customers.length() == 0) {
                        ToastUtil.show(context, "暂无欠款客户");
                        return;
                    }
                    StringBuilder text = new StringBuilder();
                    for (int i = 0; i < customers.length(); i++) {
                        JSONObject c = customers.getJSONObject(i);
                        // Each customer is one line, and the trailing newline of the last line is
                        // trimmed before the dialog shows the text.
                        text.append(c.optString("customerName")).append("  欠款 ")
                                .append(c.optString("account")).append(" 元\n");
                    }
                    new AlertDialog.Builder(context).setTitle("欠款提醒").setMessage(text.toString().trim())
                            .setPositiveButton("知道了", null).show();
                } catch (ResponseException e) {
                    ToastUtil.show(context, e.getMessage());
                } catch (Exception e) {
                    ToastUtil.show(context, ToastUtil.DEFAULT_ERROR_MESSAGE);
                }
            }

            @Override
            public void onError(String message) {
                onDone.run();
                ToastUtil.show(context, message);
            }
        });
    }
}
