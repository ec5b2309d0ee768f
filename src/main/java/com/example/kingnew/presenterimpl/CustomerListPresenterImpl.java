/*
 * Sends the customer list screen's three requests to the "user" module and turns each answer into
 * one success or failure call on the CustomerListView. Page loads are numbered in lastQuery, so
 * when a reload overlaps an older page request, only the newest one's answer or error reaches the
 * view. The status toggle hands the view the bean, its new status and the row position so that one
 * row can be redrawn. setView must come before any request, since every callback uses the view.
 */
package com.example.kingnew.presenterimpl;

import android.content.Context;

import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.javabean.CustomerListBean;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.present.PresenterCustomerList;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.viewinterface.CustomerListView;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The customer list through the "user" module: one page of the store's customers with the
 * totals, the walk-in customer, and a customer's enabled state.
 */
public class CustomerListPresenterImpl implements PresenterCustomerList {

    private final Context context;
    private CustomerListView view;
    /** The number of the newest page request; only its answer reaches the view. */
    private int lastQuery;

    public CustomerListPresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void setView(CustomerListView view) {
        this.view = view;
    }

    @Override
    public void onGetCustomerListByPage(String keyword, int status, int balanceFilter, String address,
                                        ArrayList<String> crops, int offset, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("storeId", GlobalData.storeId);
        // Null keyword, address and crops are sent as an empty string or an empty list, so the
        // server always gets every filter key.
        params.put("keyword", keyword == null ? "" : keyword);
        params.put("status", status);
        params.put("balanceFilter", balanceFilter);
        params.put("address", address == null ? "" : address);
        params.put("crops", crops == null ? new ArrayList<String>() : crops);
        params.put("offset", offset);
        params.put("pageSize", pageSize);
        // Numbered before sending. If a first page (1) and a reload (2) are both in flight,
        // lastQuery is 2, and the answer to 1 is ignored however late it comes.
        final int query = ++lastQuery;
        ApiClient.request("user", "get-store-customers-by-page-with-app", params, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                // An answer to a request that a newer one (a reload) has replaced is dropped.
                if (query != lastQuery) {
                    return;
                }
                try {
                    ResponseException.checkResponse(response, context);
                    // The page is an object whose customers array is read as text, with "[]" when
                    // it is missing, so an absent array gives an empty list. Missing totals and a
                    // missing count read as 0, and a missing scatteredHidden reads as false.
                    JSONObject page = new JSONObject(response);
                    List<CustomerListBean> list = GsonUtils.fromJson(page.optString("customers", "[]"),
                            new TypeToken<List<CustomerListBean>>() {
                            }.getType());
                    view.onCustomerPageLoaded(page.optBoolean("scatteredHidden"), page.optLong("count"),
                            page.optDouble("totalBalance", 0), page.optDouble("totalArrears", 0), list);
                } catch (ResponseException e) {
                    view.onLoadFailed(e.getMessage());
                } catch (Exception e) {
                    // Any other failure, such as a body that is not a JSON object, shows the
                    // default message.
                    view.onLoadFailed(ToastUtil.DEFAULT_ERROR_MESSAGE);
                }
            }

            @Override
            public void onError(String message) {
                // A stale request's network error is dropped, just as its answer would be.
                if (query == lastQuery) {
                    view.onLoadFailed(ToastUtil.getMessageOrDefault(message, ToastUtil.DEFAULT_ERROR_MESSAGE));
                }
            }
        });
    }

    @Override
    public void onAddNewScatteredCustomer() {
        Map<String, Object> params = new HashMap<>();
        params.put("storeId", GlobalData.storeId);
        ApiClient.request("user", "add-scattered-customer-with-app", params, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    ResponseException.checkResponse(response, context);
                    // The answer body itself is read as the new walk-in customer and handed to the
                    // view as saved.
                    view.onCustomerSaved(GsonUtils.fromJsonClass(response, CustomerListBean.class));
                } catch (ResponseException e) {
                    view.onAddFailed(e.getMessage());
                } catch (Exception e) {
                    view.onAddFailed(ToastUtil.DEFAULT_ERROR_MESSAGE);
                }
            }

            @Override
            public void onError(String message) {
                view.onAddFailed(ToastUtil.getMessageOrDefault(message, ToastUtil.DEFAULT_ERROR_MESSAGE));
            }
        });
    }

    /** Stops an enabled customer (status 1 to 0) and re-enables any other. */
    @Override
    public void onModifyStatus(final CustomerListBean bean, final int position) {
        // Only 1 counts as enabled: 1 becomes 0, while 0 or any other value becomes 1. The bean is
        // not changed here; the view gets the new status to apply.
        final int status = bean.getStatus() == 1 ? 0 : 1;
        Map<String, Object> params = new HashMap<>();
        params.put("storeId", GlobalData.storeId);
        params.put("customerId", bean.getCustomerId());
        params.put("status", status);
        ApiClient.request("user", "update-customer-status-with-app", params, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    ResponseException.checkResponse(response, context);
                    // Called only after the server accepted the change, so the row at the caller's
                    // position is redrawn with the confirmed status.
                    view.onStatusModified(bean, status, position);
                } catch (ResponseException e) {
                    view.onModifyFailed(e.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                view.onModifyFailed(ToastUtil.getMessageOrDefault(message, ToastUtil.DEFAULT_ERROR_MESSAGE));
            }
        });
    }
}
